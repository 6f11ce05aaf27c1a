package cn.calvito.le_android_sdk.LAN;

import cn.calvito.le_android_sdk.entity.DeviceInfo;

/**
 * What the device dialogs send through: a control string, the on/off state, the colour.
 * LanManager is the one implementation.
 */
public interface LanSender {
    boolean sendControl(DeviceInfo device, String control);

    boolean sendState(DeviceInfo device);

    boolean sendColor(DeviceInfo device);
}
