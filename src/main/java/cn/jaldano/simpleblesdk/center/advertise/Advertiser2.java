package cn.jaldano.simpleblesdk.center.advertise;

import cn.jaldano.simpleblesdk.beacon.cache.ScanPacketCache;

/**
 * @Description: 用来适配不同的广播方式，目前主要是uribeacon方式和BLE广播
 */

public abstract class Advertiser2 {
    /**
     * 广播实现接口
     *
     * @param duration 广播时长
     * @param temp     广播包列表
     */
    public abstract void broadcast(int duration, byte[]... temp);
    /**
     * Sends one cached packet in place of whatever was pending.
     */
    public abstract void sendImmediately(ScanPacketCache cache);
}
