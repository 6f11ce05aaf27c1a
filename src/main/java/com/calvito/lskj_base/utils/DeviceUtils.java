package com.calvito.lskj_base.utils;

import java.util.ArrayList;
import java.util.List;

import cn.calvito.le_android_sdk.entity.DeviceInfo;

/**
 * Device list helpers.
 */
public class DeviceUtils {
    /** A list of its own with the devices, for an adapter to hold while the source changes. */
    public static List<DeviceInfo> toDeviceList(List<DeviceInfo> devices) {
        return devices == null ? new ArrayList<DeviceInfo>() : new ArrayList<>(devices);
    }
}
