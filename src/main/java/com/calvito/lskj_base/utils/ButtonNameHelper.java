package com.calvito.lskj_base.utils;

import java.util.HashMap;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.tools.CacheManager;

/**
 * The names the user gave the buttons of a multi-button switch, kept per device (by MAC) and
 * button number (0..3) under the cache key "MAC@0n".
 */
public class ButtonNameHelper {
    public static HashMap<Integer, String> getButtonNames(DeviceInfo device) {
        HashMap<Integer, String> names = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            String key = device.getMac() + "@0" + i;
            if (CacheManager.getInstance().contains(key)) {
                names.put(i, CacheManager.getInstance().getString(key));
            }
        }
        return names;
    }
}
