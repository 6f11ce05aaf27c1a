/*
 * Stand-in for the Tuya Home SDK 3.x (com.tuya.smart), which no registry serves: a device in a home.
 */
package com.tuya.smart.sdk.bean;

public class DeviceBean {
    private final String devId;

    public DeviceBean(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
