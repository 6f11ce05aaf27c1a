package cn.calvito.plugin.infrared.config;

public class InfraredUrls {

    /**
     * Every URL except ele_type ends in "id=", and the caller appends the id directly.
     */
    public static String urlElectricType = "http://203.0.113.10:8080/cgi-bin/t.cgi?cmd=ele_type";
    public static String urlDeviceBrand = "http://203.0.113.10:8080/cgi-bin/t.cgi?cmd=device_brand&id=";
    public static String urlDeviceCount = "http://203.0.113.10:8080/cgi-bin/t.cgi?cmd=device_count&id=";
    public static String urlDeviceKey = "http://203.0.113.10:8080/cgi-bin/t.cgi?cmd=device_key&id=";
    public static String urlKeyValue = "http://203.0.113.10:8080/cgi-bin/t.cgi?cmd=key_val&id=";

}
