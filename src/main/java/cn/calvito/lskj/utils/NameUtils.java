package cn.calvito.lskj.utils;

import cn.calvito.le_android_sdk.LAN.LanManager;

/**
 * Device names and the data codes that change the device lists.
 */
public class NameUtils {
    /**
     * A name the gateway can keep: not blank, letters (any script), digits, spaces and "_" only
     * (the command frames use "-", "/" and control characters as separators).
     */
    public static boolean isValidName(String name) {
        return name != null && !name.trim().isEmpty() && name.matches("[\\p{L}\\p{N}_ ]+");
    }

    /** The data codes after which the device lists are to be read again. */
    public static boolean isRefreshType(int code) {
        return code == LanManager.CODE_LIST || code == LanManager.CODE_ADDED || code == LanManager.CODE_DELETED
                || code == LanManager.CODE_STATE || code == LanManager.CODE_REFRESHED;
    }
}
