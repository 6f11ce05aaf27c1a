package cn.jaldano.simpleblesdk.utils;

import cn.jaldano.simpleblesdk.bean.BaseSimpleBleDevice;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;

/**
 * The device object for the type byte of a status frame (byte 8). The only type codes the module
 * shows are the lamps' (0x01 WY, 0x03 RGB, 0x08 RGB+CCT, read by SimpleBleDevice.parse); no code
 * in it names the switch's or the sensor's type, so every status frame makes a lamp.
 */
public class BleDeviceFactory {
    public static BaseSimpleBleDevice create(byte typeByte) {
        return new SimpleBleDevice();
    }
}
