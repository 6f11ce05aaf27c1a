/*
 * Shows the success screen on the shared layout. The title says that the gateway was added, the
 * state line shows the IP extra, and back closes the screen.
 */
package cn.calvito.lskj.activity.add.gateway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.calvito.lskj.R;

/**
 * The gateway is on the Wi-Fi: says so, with its address (extra IP) when known.
 */
public class AddGatewaySuccessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_infrared);
        ((TextView) findViewById(R.id.tv_heard_title)).setText(R.string.add_gateway_success);
        // A missing IP extra clears the state line instead of leaving the layout's text.
        String ip = getIntent().getStringExtra("IP");
        ((TextView) findViewById(R.id.tv_infrared_state)).setText(ip == null ? "" : ip);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
