package cn.calvito.le_android_sdk.LAN;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.LAN.callback.GatewayScanCallback;
import cn.calvito.le_android_sdk.NET.api.GatewayApi;

/**
 * Brings the gateway list up to date: update re-reads the cloud's bind states and asks each
 * connected gateway for the rights again; reload also searches the LAN again.
 */
public class LanGatewayManager {
    private static final LanGatewayManager instance = new LanGatewayManager();

    public static LanGatewayManager getInstance() {
        return instance;
    }

    public void update(GatewayScanCallback callback, boolean isRefresh) {
        GatewayApi.refresh();
        for (InfrareInfo info : InfrareCenter.getInstance().getInfrareList()) {
            if (InfrareCenter.getInstance().isConnected(info)) {
                info.queryPower();
            }
        }
        if (callback != null) {
            GatewaySearcher.getInstance().search(callback, isRefresh);
        }
    }

    public void reload(GatewayScanCallback callback, boolean isRefresh) {
        GatewayApi.refresh();
        GatewaySearcher.getInstance().search(callback, isRefresh);
    }
}
