package cn.calvito.le_android_sdk.LAN;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceType;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

/**
 * What the app knows of the home on the LAN: the current gateway, its sub-devices (all of them,
 * the security sensors of type "C0", the controls of type "0C" and the others) and the gateway lists of the
 * last scan. LanManager keeps it up to date from the gateway's answers; the screens read it.
 */
public class LanData {
    private static final LanData instance = new LanData();

    public volatile GatewayInfo gateway;
    public final List<DeviceInfo> deviceList = new CopyOnWriteArrayList<>();
    public final List<DeviceInfo> securityDevices = new CopyOnWriteArrayList<>();
    public final List<DeviceInfo> controlDevices = new CopyOnWriteArrayList<>();
    /** The other sub-devices (repeaters and the like): neither security sensor nor control. */
    public final List<DeviceInfo> otherDevices = new CopyOnWriteArrayList<>();
    /** The other devices as last saved from the gateway's list (the same list as otherDevices). */
    public final List<DeviceInfo> savedDevices = otherDevices;
    /** The other devices as the gateway reports them now (the same list as otherDevices). */
    public final List<DeviceInfo> currentDevices = otherDevices;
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

    public synchronized void regroup() {
        securityDevices.clear();
        controlDevices.clear();
        otherDevices.clear();
        for (DeviceInfo d : deviceList) {
            if (DeviceType.SECURITY.getType().equals(d.getType())) {
                securityDevices.add(d);
            } else if (DeviceType.CONTROL.getType().equals(d.getType())) {
                controlDevices.add(d);
            } else {
                otherDevices.add(d);
            }
        }
    }
}
