package cn.calvito.le_android_sdk.LAN;

import cn.calvito.le_android_sdk.entity.DeviceInfo;

/** Sends a control string to a sub-device of the current gateway, through LanManager's one sender. */
public class LanDeviceController {
    private static final LanDeviceController instance = new LanDeviceController();

    public static LanDeviceController getInstance() {
        return instance;
    }

    public boolean sendCommand(DeviceInfo device, String control) {
        return LanManager.getInstance().sendControl(device, control);
    }
}
