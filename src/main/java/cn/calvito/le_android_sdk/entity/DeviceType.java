package cn.calvito.le_android_sdk.entity;

/**
 * The kinds of sub-device a gateway reports: the type code, and for security sensors the
 * sub-type the device's status carries.
 */
public enum DeviceType {
    SECURITY("C0", ""),
    CONTROL("0C", ""),
    SOMKE("C0", "05"),
    GAS("C0", "06");

    private final String type;
    private final String subType;

    DeviceType(String type, String subType) {
        this.type = type;
        this.subType = subType;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }
}
