package cn.calvito.le_android_sdk.LAN;

import cn.calvito.le_android_sdk.LAN.callback.GatewayScanCallback;

/**
 * After a gateway has been given the Wi-Fi: searches the LAN for it (a new gateway joins the list
 * and its session opens) and hands the result to the callback.
 */
public class LEWifiConfigThreadPool {
    private static final LEWifiConfigThreadPool instance = new LEWifiConfigThreadPool();

    public static LEWifiConfigThreadPool getInstance() {
        return instance;
    }

    public void start(GatewayScanCallback callback, boolean isRefresh) {
        GatewaySearcher.getInstance().search(callback, isRefresh);
    }
}
