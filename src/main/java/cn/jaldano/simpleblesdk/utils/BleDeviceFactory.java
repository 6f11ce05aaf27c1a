package cn.jaldano.simpleblesdk.utils;

import cn.jaldano.simpleblesdk.bean.BaseSimpleBleDevice;
import cn.jaldano.simpleblesdk.bean.BleSensorDevice;
import cn.jaldano.simpleblesdk.bean.BleSwitchDevice;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;

/**
 * The device class for the type byte of a status frame (byte 8): lamps are 0x01 (WY), 0x03 (RGB)
 * and 0x08 (RGB+CCT), as SimpleBleDevice.parse reads them; TYPE_SWITCH and TYPE_SENSOR are the
 * switch and the PIR sensor; any other type is taken for a lamp.
 */
public class BleDeviceFactory {
    public static final int TYPE_SWITCH = 0x04;
    public static final int TYPE_SENSOR = 0x05;

    public static BaseSimpleBleDevice create(byte typeByte) {
        switch (typeByte & 0xff) {
            case TYPE_SWITCH:
                return new BleSwitchDevice();
            case TYPE_SENSOR:
                return new BleSensorDevice();
            default:
                return new SimpleBleDevice();
        }
    }
}
