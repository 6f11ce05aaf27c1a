/*
 * Reads the device brand and model from android.os.Build and returns an empty string in place of
 * null for either.
 */
package common.device.util;

import android.os.Build;

/**
 * The phone's maker and model.
 */
public class DeviceInfo2 {
    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
