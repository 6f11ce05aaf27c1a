/*
 * Shows the device passed in the intent extra "Infrared": its display name as the title and an
 * online or offline text. When the boolean extra ShowAll is true, the serial number and status are
 * added on their own lines. If the device extra is missing, the screen closes at once.
 */
package cn.calvito.lskj.activity.security.infrared;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.R;
import cn.calvito.lskj.utils.DeviceNameUtils;

/**
 * An infrared security sensor (extra Infrared): its name and online state; with ShowAll also its
 * serial number and status.
 */
public class InfraredActivity extends Activity {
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
        DeviceInfo device = (DeviceInfo) getIntent().getSerializableExtra("Infrared");
        // Without a device, finish and return so nothing below reads a null device.
        if (device == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_heard_title)).setText(DeviceNameUtils.getDeviceName(this, device));
        // Only an online value of exactly 1 counts as online; any other value shows the offline
        // text.
        String state = getString(device.getOnLine() == 1 ? R.string.online_txt3 : R.string.offline_txt3);
        if (getIntent().getBooleanExtra("ShowAll", false)) {
            // With ShowAll the text becomes three lines: the state, then the serial number, then
            // the status.
            state += "\n" + device.getSn() + "\n" + device.getStatus();
        }
        ((TextView) findViewById(R.id.tv_infrared_state)).setText(state);
    }
}
