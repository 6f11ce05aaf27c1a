package cn.jaldano.simpleblesdk.utils;

import java.util.Arrays;

import cn.calvito.sdk.MyAES.HexUtils;

/**
 * Device addresses and keys as bytes and hex text.
 */
public class MacUtils {
    /** Upper-case hex, the bytes joined by separator. */
    public static String bytesToHex(byte[] bytes, String separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0 && separator != null) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    /** Hex text ("AABBCCDD", separators ':' allowed) to bytes. */
    public static byte[] hexToBytes(String hex) {
        return HexUtils.hexToBytes(hex.replace(":", ""));
    }

    public static boolean bytesEquals(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /** A new array, last byte first. */
    public static byte[] reverseBytes(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = bytes[bytes.length - 1 - i];
        }
        return out;
    }
}
