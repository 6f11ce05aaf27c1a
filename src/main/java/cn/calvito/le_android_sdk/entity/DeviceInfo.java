/*
 * Holds one gateway sub-device's reported state as plain fields on top of the name from
 * LeBaseInfo. Identity rests on the serial number alone, so equals and hashCode let lists and maps
 * find a device by sn whatever its other fields hold.
 */
package cn.calvito.le_android_sdk.entity;

/**
 * A sub-device of a gateway, known by its serial number.
 */
public class DeviceInfo extends LeBaseInfo {
    private String sn;
    private String type;
    private String sub;
    private String mode;
    private String status;
    /** The device's 32-character control string as the gateway reports it ("X": not used). */
    private String controlStr32 = "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX";
    /**
     * BaseDoorContactActivity shows the device as online when this is 1 and offline for any other
     * value.
     */
    private int onLine;
    private String mac;
    private int rgbValue;

    public String getControlStr32() { return controlStr32; }
    public void setControlStr32(String controlStr32) { this.controlStr32 = controlStr32; }
    public int getOnLine() { return onLine; }
    public void setOnLine(int onLine) { this.onLine = onLine; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public int getRGB_Value() { return rgbValue; }
    public void setRGB_Value(int rgbValue) { this.rgbValue = rgbValue; }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both sides carry the same non-null sn; with a null sn this device equals
        // nothing.
        return o instanceof DeviceInfo && sn != null && sn.equals(((DeviceInfo) o).sn);
    }

    @Override
    public int hashCode() {
        // Matches equals: devices with the same sn hash alike, and a null sn hashes to 0.
        return sn == null ? 0 : sn.hashCode();
    }
}
