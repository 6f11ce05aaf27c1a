/*
 * Stand-in for the Tuya Home SDK 3.x (com.tuya.smart), which no registry serves: a call that returns nothing.
 */
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
