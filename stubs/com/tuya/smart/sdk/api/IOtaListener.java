/*
 * Stand-in for the Tuya Home SDK 3.x (com.tuya.smart), which no registry serves: firmware upgrade events (type is the firmware module).
 */
package com.tuya.smart.sdk.api;

public interface IOtaListener {
    void onSuccess(int type);

    void onFailure(int type, String code, String error);

    void onProgress(int type, int progress);
}
