/*
 * Base for the door contact screen. onCreate reads the DeviceInfo from the TARGET_DEVICES extra,
 * lets the subclass bind its views through initView, then fills in the name and online state and
 * wires the ok button to save. save checks the edited name, sends the rename through LanManager
 * and then closes.
 */
package cn.calvito.lskj.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanManager;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.R;
import cn.calvito.lskj.utils.NameUtils;
import lib.base.common.util.IpUtils;

/**
 * The door contact screen's frame: shows the device of the extra TARGET_DEVICES (name, online
 * state) in the layout the subclass binds, and saves the edited name with the ok button.
 */
public abstract class BaseDoorContactActivity extends Activity {
    protected Activity context;
    protected DeviceInfo device;

    protected abstract void initView(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_door_contact);
        device = (DeviceInfo) getIntent().getSerializableExtra("TARGET_DEVICES");
        // initView runs before the null check, so subclasses are called even when device is null
        // and must not rely on it.
        initView(getWindow().getDecorView());
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a device there is nothing to show or rename, so the screen closes at once; back
        // is wired before this.
        if (device == null) {
            finish();
            return;
        }
        // A name of "?" is shown as an empty field.
        String name = IpUtils.getDeviceName(device);
        ((EditText) findViewById(R.id.activity_door_contact_name_edit)).setText("?".equals(name) ? "" : name);
        ((TextView) findViewById(R.id.tv_door_contact_state)).setText(device.getOnLine() == 1 ? R.string.online_txt3 : R.string.offline_txt3);
        findViewById(R.id.activity_door_contact_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** Renames the device on the gateway when the name passes the checks, then closes. */
    private void save() {
        EditText edit = findViewById(R.id.activity_door_contact_name_edit);
        String name = edit.getText().toString();
        // The 15 limit counts bytes in the platform's default charset, not characters; in UTF-8,
        // five three-byte characters already reach 15.
        if (name.getBytes().length > 15 || !NameUtils.isValidName(name)) {
            edit.requestFocus();
            edit.setError(getString(R.string.hint_rename_error));
            return;
        }
        // The stored name gets a leading "0" before it goes to the gateway.
        device.setName("0" + name);
        // The device object from the intent is changed in place and sent, and the screen closes
        // without waiting for an answer.
        LanManager.getInstance().renameDevice(device);
        finish();
    }
}
