/*
 * Stand-in for the Tuya Home SDK 3.x (com.tuya.smart), which no registry serves: a user a device is shared with
 * (getMemeberId is the SDK's own spelling).
 */
package com.tuya.smart.home.sdk.bean;

public class SharedUserInfoBean {
    private final long memeberId;
    private final String remarkName;
    private final String mobile;

    public SharedUserInfoBean(long memeberId, String remarkName, String mobile) {
        this.memeberId = memeberId;
        this.remarkName = remarkName;
        this.mobile = mobile;
    }

    public long getMemeberId() {
        return memeberId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getMobile() {
        return mobile;
    }
}
