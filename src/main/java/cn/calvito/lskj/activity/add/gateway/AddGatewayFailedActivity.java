/*
 * Shows the failure screen on the shared layout. The title says that adding failed, the state line
 * switches to the retry hint only when the isChange extra is true, and back closes the screen.
 */
package cn.calvito.lskj.activity.add.gateway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.calvito.lskj.R;

/**
 * Adding the gateway failed; with isChange the hint also asks to check the Wi-Fi and try again.
 */
public class AddGatewayFailedActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_infrared);
        ((TextView) findViewById(R.id.tv_heard_title)).setText(R.string.add_gateway_failed);
        // A missing extra counts as false and leaves the layout's own state text.
        if (getIntent().getBooleanExtra("isChange", false)) {
            ((TextView) findViewById(R.id.tv_infrared_state)).setText(R.string.add_gateway_retry);
        }
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
