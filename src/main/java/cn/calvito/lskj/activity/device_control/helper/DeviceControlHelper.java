/*
 * Wraps one device dialog and tracks whether it is up: show sets showing, and the dismiss listener
 * clears it however the dialog closes. updateDevice passes fresh device data into the dialog.
 */
package cn.calvito.lskj.activity.device_control.helper;

import android.content.DialogInterface;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.dialogs.BaseDeviceDialog;

/**
 * The open control dialog of one device; showing while it is on screen.
 */
public class DeviceControlHelper {
    public boolean showing;
    private final BaseDeviceDialog dialog;

    public DeviceControlHelper(BaseDeviceDialog dialog) {
        this.dialog = dialog;
        // A dialog keeps one dismiss listener, so setting another one on it later would leave
        // showing stuck at true.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                showing = false;
            }
        });
    }

    public void show() {
        dialog.show();
        showing = true;
    }

    public void updateDevice(DeviceInfo device) {
        dialog.bindDevice(device);
    }

    public BaseDeviceDialog getDialog() {
        return dialog;
    }
}
