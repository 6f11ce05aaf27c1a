package cn.calvito.le_android_sdk.LAN;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

/** Sends a control string to a sub-device of the current gateway: "/C002/sn-type-control". */
public class LanDeviceController {
    private static final LanDeviceController instance = new LanDeviceController();

    public static LanDeviceController getInstance() {
        return instance;
    }

    public boolean sendCommand(DeviceInfo device, String control) {
        GatewayInfo gw = LanData.getInstance().gateway;
        InfrareCenter c = InfrareCenter.getInstance();
        return gw != null && c.sendCommand(c.getInfrareInfo(gw.getId()), "/C002/" + device.getSn() + "-" + device.getType() + "-" + control);
    }
}
