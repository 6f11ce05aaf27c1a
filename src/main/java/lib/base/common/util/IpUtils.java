package lib.base.common.util;

import cn.calvito.le_android_sdk.entity.DeviceInfo;

/**
 * Conversions of address and id text.
 */
public class IpUtils {
    /** Each hex digit as four binary digits, e.g. "A1" -> "10100001". */
    public static String hexToBinary(String hex) {
        StringBuilder sb = new StringBuilder();
        for (char c : hex.toCharArray()) {
            String bits = Integer.toBinaryString(Character.digit(c, 16));
            sb.append("0000".substring(bits.length())).append(bits);
        }
        return sb.toString();
    }

    /** Two hex digits (upper case) for 0..255. */
    public static String intToHex(int value) {
        String hex = Integer.toHexString(value & 0xFF).toUpperCase();
        return hex.length() < 2 ? "0" + hex : hex;
    }

    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /** n "X" characters: the places of a control string the device leaves as they are. */
    public static String padding(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('X');
        }
        return sb.toString();
    }

    /** The name the user gave the device (after its "0" mark), or "?" when it has none. */
    public static String getDeviceName(DeviceInfo device) {
        String name = device.getName();
        if (name == null || name.length() < 2 || name.charAt(0) != '0') {
            return "?";
        }
        return name.substring(1);
    }

    /** The last four characters of a serial number, for a default name. */
    public static String formatSn(String sn) {
        if (sn == null) {
            return "";
        }
        return sn.length() > 4 ? sn.substring(sn.length() - 4) : sn;
    }
}
