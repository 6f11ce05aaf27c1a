/*
 * Stand-in for the Tuya Home SDK 3.x (com.tuya.smart), which no registry serves: a home call's result.
 */
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;

public interface ITuyaHomeResultCallback {
    void onSuccess(HomeBean bean);

    void onError(String errorCode, String errorMsg);
}
