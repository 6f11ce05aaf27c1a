/*
 * Stand-in for the Tuya Home SDK 3.x (com.tuya.smart), which no registry serves: one firmware module's versions
 * (upgradeStatus 1: a newer version can be installed).
 */
package com.tuya.smart.android.device.bean;

public class UpgradeInfoBean {
    private final String typeDesc;
    private final String currentVersion;
    private final String version;
    private final int upgradeStatus;

    public UpgradeInfoBean(String typeDesc, String currentVersion, String version, int upgradeStatus) {
        this.typeDesc = typeDesc;
        this.currentVersion = currentVersion;
        this.version = version;
        this.upgradeStatus = upgradeStatus;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getVersion() {
        return version;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }
}
