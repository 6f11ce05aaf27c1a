package cn.calvito.le_android_sdk.LAN;

import android.content.Context;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.LAN.callback.GatewayScanCallback;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

/**
 * The LAN side as the home's other modules reach it: gateway search and a gateway's scenes
 * switched on and off, over the gateway's session in InfrareCenter.
 */
public class LanManager {
    private static final LanManager instance = new LanManager();

    public static LanManager getInstance() {
        return instance;
    }

    public static LanManager getInstance(Context context) {
        return instance;
    }

    public void scanGateways(GatewayScanCallback callback, boolean isRefresh) {
        GatewaySearcher.getInstance().search(callback, isRefresh);
    }

    /** sceneNum: the scene's slot as two hex digits. */
    public boolean turnOnScene(GatewayInfo gateway, String sceneNum) {
        return send(gateway, "/C009/" + sceneNum + "-1");
    }

    public boolean turnOffScene(GatewayInfo gateway, String sceneNum) {
        return send(gateway, "/C009/" + sceneNum + "-0");
    }

    private boolean send(GatewayInfo gateway, String cmd) {
        InfrareInfo info = gateway == null ? null : InfrareCenter.getInstance().getInfrareInfo(gateway.getId());
        return InfrareCenter.getInstance().sendCommand(info, cmd);
    }
}
