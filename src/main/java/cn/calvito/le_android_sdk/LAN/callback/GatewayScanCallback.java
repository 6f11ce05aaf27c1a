package cn.calvito.le_android_sdk.LAN.callback;

import java.util.ArrayList;

import cn.calvito.le_android_sdk.entity.GatewayInfo;

/**
 * The end of a gateway search: every known gateway, those that answered on the LAN this time,
 * and those known only through the cloud. Called on the search thread.
 */
public interface GatewayScanCallback {
    void onGatewaysFound(ArrayList<GatewayInfo> all, ArrayList<GatewayInfo> local, ArrayList<GatewayInfo> remote);
}
