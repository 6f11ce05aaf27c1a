/*
 * Opens an alert with a device's serial, type, status and online state when its view is
 * long-pressed. The static builder can also be called directly; the listener only holds the device
 * and passes it on with the view's context.
 */
package cn.calvito.lskj.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.R;
import cn.calvito.lskj.utils.DeviceNameUtils;

/**
 * The details of a device (name, serial, type, status, online), shown on a long press.
 */
public class DeviceDialogs implements View.OnLongClickListener {
    private final DeviceInfo device;

    public DeviceDialogs(DeviceInfo device) {
        this.device = device;
    }

    @Override
    public boolean onLongClick(View v) {
        showDeviceDialog(v.getContext(), device);
        // Returning true marks the long press as handled.
        return true;
    }

    public static AlertDialog showDeviceDialog(Context context, DeviceInfo device) {
        // An online flag of 1 shows the online text; any other value shows the offline text.
        String text = "SN: " + device.getSn() + "\nType: " + device.getType() + "\nStatus: " + device.getStatus()
                + "\n" + context.getString(device.getOnLine() == 1 ? R.string.online_txt3 : R.string.offline_txt3);
        // The title comes from DeviceNameUtils, so an unnamed device shows the unknown-name text
        // plus its formatted serial.
        return new AlertDialog.Builder(context)
                .setTitle(DeviceNameUtils.getDeviceName(context, device))
                .setMessage(text)
                .setPositiveButton(R.string.ok_txt, null)
                .show();
    }
}
