/*
 * Stand-in for the Tuya Home SDK 3.x (com.tuya.smart), which no registry serves: one device's firmware check and upgrade.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaOta {
    void setOtaListener(IOtaListener listener);

    void getOtaInfo(IGetOtaInfoCallback callback);

    void startOta();

    /** Stops reporting to the listener; an upgrade under way goes on in the device. */
    void onDestroy();
}
