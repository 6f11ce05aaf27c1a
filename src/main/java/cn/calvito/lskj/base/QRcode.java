package cn.calvito.lskj.base;

/**
 * A gateway share QR code of the old protocol: the gateway (device) and the share code.
 */
public class QRcode {
    private String device_id;
    private String sharecode;

    public String getDevice_id() {
        return device_id;
    }

    public String getSharecode() {
        return sharecode;
    }
}
