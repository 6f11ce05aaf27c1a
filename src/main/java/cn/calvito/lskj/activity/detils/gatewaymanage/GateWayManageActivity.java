/*
 * Shows the gateway held in MyApplication.dataManager: its title as the heading and its id on the
 * state line. It then asks the cloud for the bind state with the SDK's token and appends the
 * answer or the error message below the id. Without a current gateway the screen closes at once.
 */
package cn.calvito.lskj.activity.detils.gatewaymanage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.calvito.le_android_sdk.NET.api.GatewayApi;
import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.R;

/**
 * The current gateway and whether it is bound to an account in the cloud.
 */
public class GateWayManageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_infrared);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GatewayInfo gateway = MyApplication.dataManager.gateway;
        if (gateway == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_heard_title)).setText(gateway.getTitle());
        final TextView state = findViewById(R.id.tv_infrared_state);
        state.setText(gateway.getId());
        // The reply arrives later through the callback; until then the state line shows only the
        // id.
        GatewayApi.queryBindState(SdkApplication.getInstance().getToken(), gateway.getId(), new BaseHttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The bind state is judged by whether "true" appears anywhere in the raw reply
                // text, not by parsing it.
                state.append("\n" + getString(result.contains("true") ? R.string.gateway_bound : R.string.gateway_unbound));
            }

            @Override
            public void onError(AppException e) {
                state.append("\n" + e.getMessage());
            }
        });
    }
}
