package com.calvito.lskj_base.base;

/**
 * A gateway share QR code of the new protocol: the gateway and the share code.
 */
public class NewQRcode {
    private String gwId;
    private String result;

    public String getGwId() {
        return gwId;
    }

    public String getResult() {
        return result;
    }
}
