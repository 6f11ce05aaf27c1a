package cn.calvito.le_android_sdk.LAN;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

/**
 * What the app knows of the home on the LAN: the current gateway, its sub-devices (all of them,
 * the security sensors of type "C0" and the controls of type "0C") and the gateway lists of the
 * last scan. LanManager keeps it up to date from the gateway's answers; the screens read it.
 */
public class LanData {
    private static final LanData instance = new LanData();

    public volatile GatewayInfo gateway;
    public final List<DeviceInfo> deviceList = new CopyOnWriteArrayList<>();
    /** The sub-devices as last saved from the gateway's list (the same list as deviceList). */
    public final List<DeviceInfo> savedDevices = deviceList;
    /** The sub-devices as the gateway reports them now (the same list as deviceList). */
    public final List<DeviceInfo> currentDevices = deviceList;
    public final List<DeviceInfo> securityDevices = new CopyOnWriteArrayList<>();
    public final List<DeviceInfo> controlDevices = new CopyOnWriteArrayList<>();
    public final List<GatewayInfo> gatewayList = new CopyOnWriteArrayList<>();
    public final List<GatewayInfo> localGatewayList = new CopyOnWriteArrayList<>();
    public final List<GatewayInfo> remoteGatewayList = new CopyOnWriteArrayList<>();

    public static LanData getInstance() {
        return instance;
    }

    /** The gateway the screens work on; SdkApplication.currentGateway follows it. */
    public void setGateway(GatewayInfo gateway) {
        this.gateway = gateway;
        if (SdkApplication.instance != null) {
            SdkApplication.instance.currentGateway = gateway;
        }
    }

    public String getToken() {
        return SdkApplication.instance == null ? "" : SdkApplication.instance.getToken();
    }

    /** Replaces the device list and sorts the devices into security and control lists. */
    public synchronized void setDevices(List<DeviceInfo> devices) {
        deviceList.clear();
        deviceList.addAll(devices);
        regroup();
    }

    synchronized void regroup() {
        securityDevices.clear();
        controlDevices.clear();
        for (DeviceInfo d : deviceList) {
            if ("C0".equals(d.getType())) {
                securityDevices.add(d);
            } else if ("0C".equals(d.getType())) {
                controlDevices.add(d);
            }
        }
    }
}
