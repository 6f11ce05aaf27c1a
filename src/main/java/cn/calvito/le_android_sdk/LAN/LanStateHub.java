/*
 * A thin front over two singletons: listener registration goes to LanDataCenter's listener set and
 * the gateway choice goes to LanManager, so the hub holds nothing but its own instance.
 */
package cn.calvito.le_android_sdk.LAN;

import android.content.Context;

import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

/** Listeners of the gateways' data codes (LanDataCenter); setGateway chooses the current gateway (code 995). */
public class LanStateHub {
    private static final LanStateHub instance = new LanStateHub();

    /**
     * The context is not used; every caller gets the same instance, created when the class loads.
     */
    public static LanStateHub getInstance(Context context) {
        return instance;
    }

    public void register(LanDataListener l) {
        LanDataCenter.getInstance().addDataListener(l);
    }

    public void unregister(LanDataListener l) {
        LanDataCenter.getInstance().removeDataListener(l);
    }

    public void setGateway(GatewayInfo gateway) {
        LanManager.getInstance().setGateway(gateway);
    }
}
