/*
 * Stand-in for the Tuya Home SDK 3.x (com.tuya.smart), which no registry serves: a cloud call's result.
 */
package com.tuya.smart.home.sdk.callback;

public interface ITuyaResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMsg);
}
