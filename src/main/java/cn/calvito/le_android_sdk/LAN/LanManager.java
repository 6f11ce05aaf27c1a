package cn.calvito.le_android_sdk.LAN;

import cn.calvito.le_android_sdk.LAN.callback.GatewayScanCallback;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

/** The gateway calls the widget services make: scan for gateways, scene on and off (SceneManager). */
public class LanManager {
    private static final LanManager instance = new LanManager();

    public static LanManager getInstance() {
        return instance;
    }

    public void scanGateways(GatewayScanCallback callback, boolean isRefresh) {
        GatewaySearcher.getInstance().search(callback, isRefresh);
    }

    public boolean turnOnScene(GatewayInfo gateway, String sceneNum) {
        return SceneManager.getInstance().turnOnScene(gateway, sceneNum);
    }

    public boolean turnOffScene(GatewayInfo gateway, String sceneNum) {
        return SceneManager.getInstance().turnOffScene(gateway, sceneNum);
    }
}
