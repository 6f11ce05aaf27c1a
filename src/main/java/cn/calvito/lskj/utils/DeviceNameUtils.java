package cn.calvito.lskj.utils;

import android.content.Context;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.R;
import lib.base.common.util.IpUtils;

/**
 * The name to show for a device: the one the user gave it, else "unknown" and its serial's end.
 */
public class DeviceNameUtils {
    public static String getDeviceName(Context context, DeviceInfo device) {
        String name = IpUtils.getDeviceName(device);
        if ("?".equals(name)) {
            name = context.getString(R.string.unkownname) + IpUtils.formatSn(device.getSn());
        }
        return name;
    }
}
