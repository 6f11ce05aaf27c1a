package cn.calvito.lskj.activity.device_control.helper;

import android.app.Activity;

import cn.calvito.le_android_sdk.LAN.LanManager;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.dialogs.RgbColorDialog;
import cn.calvito.lskj.activity.dialogs.SecurityLightDialog;
import cn.calvito.lskj.activity.dialogs.SingleSubDialog;

/**
 * The control dialog for a control device, chosen by what its control string reports: a colour
 * (places 12..17) makes it an RGB light, a security-light byte (places 20..21) a security light,
 * else a plain switch.
 */
public class DeviceControlFactory {
    public static DeviceControlHelper create(Activity activity, LanManager sender, DeviceInfo device) {
        String control = device.getControlStr32();
        if (control == null || control.length() < 32) {
            return null;
        }
        if (control.charAt(12) != 'X') {
            return new DeviceControlHelper(new RgbColorDialog(activity, sender, device, true, true, false));
        }
        if (control.charAt(20) != 'X') {
            return new DeviceControlHelper(new SecurityLightDialog(activity, sender, device));
        }
        return new DeviceControlHelper(new SingleSubDialog(activity, sender, device, true, false));
    }
}
