package lib.base.common.util;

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
}
