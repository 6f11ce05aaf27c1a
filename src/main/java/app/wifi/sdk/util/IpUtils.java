package app.wifi.sdk.util;

/**
 * Address text: InetAddress.toString() gives "host/1.2.3.4" or "/1.2.3.4"; the address part is kept.
 */
public class IpUtils {
    public static String formatAddress(String address) {
        if (address == null) {
            return "";
        }
        int slash = address.lastIndexOf('/');
        return slash >= 0 ? address.substring(slash + 1) : address;
    }
}
