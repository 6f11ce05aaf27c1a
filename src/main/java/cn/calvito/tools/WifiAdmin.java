/*
 * Reads the current Wi-Fi connection through the system WifiManager. It returns the network name
 * without its surrounding quotes, or the access point's BSSID.
 */
package cn.calvito.tools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi network the phone is on.
 */
public class WifiAdmin {
    private final WifiManager wifiManager;

    public WifiAdmin(Context context) {
        // Uses the application context so the stored manager does not hold on to an activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The SSID without its quotes, or null when not connected. */
    public String getWifiConnectedSsid() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // A network id of -1 means no configured network is connected, so null is returned then.
        if (info == null || info.getSSID() == null || info.getNetworkId() == -1) {
            return null;
        }
        String ssid = info.getSSID();
        // Android wraps a UTF-8 SSID in double quotes. The length check keeps a lone quote
        // character from giving substring an invalid range.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public String getWifiConnectedBssid() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Returns an empty string, not null, when there is no connection info or BSSID.
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }
}
