/*
 * Stand-in for the Tuya Home SDK 3.x (com.tuya.smart), which no registry serves: the SDK's entry
 * point. Every call goes to the stand-in cloud (com.tuya.stub.TuyaCloud), which keeps the homes,
 * shares and firmware and answers on the main thread.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.stub.TuyaCloud;

public class TuyaHomeSdk {
    public static ITuyaOta newOTAInstance(String devId) {
        return TuyaCloud.get().new Ota(devId);
    }

    public static TuyaCloud.DeviceShare getDeviceShareInstance() {
        return TuyaCloud.get().new DeviceShare();
    }

    public static TuyaCloud.Device newDeviceInstance(String devId) {
        return TuyaCloud.get().new Device(devId);
    }

    public static TuyaCloud.HomeManager getHomeManagerInstance() {
        return TuyaCloud.get().new HomeManager();
    }

    public static TuyaCloud.Home newHomeInstance(long homeId) {
        return TuyaCloud.get().new Home(homeId);
    }
}
