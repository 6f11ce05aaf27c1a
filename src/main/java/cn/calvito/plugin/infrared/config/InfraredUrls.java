/*
 * Holds the addresses of the infrared code-library HTTP endpoints as mutable static strings. Four
 * of the five end with "id=", so callers append an id. A static block replaces the host and port
 * in all five when a system property is set.
 */
package cn.calvito.plugin.infrared.config;

public class InfraredUrls {

    public static String urlElectricType = "http://203.0.113.10:8080/cgi-bin/t.cgi?cmd=ele_type";
    public static String urlDeviceBrand = "http://203.0.113.10:8080/cgi-bin/t.cgi?cmd=device_brand&id=";
    public static String urlDeviceCount = "http://203.0.113.10:8080/cgi-bin/t.cgi?cmd=device_count&id=";
    public static String urlDeviceKey = "http://203.0.113.10:8080/cgi-bin/t.cgi?cmd=device_key&id=";
    public static String urlKeyValue = "http://203.0.113.10:8080/cgi-bin/t.cgi?cmd=key_val&id=";

    /** The system property infrared.codelib.host (host:port) points these at another server. */
    static {
        // The property is read once, when the class initialises, so setting it later does not
        // change these fields.
        String host = System.getProperty("infrared.codelib.host");
        if (host != null) {
            urlElectricType = urlElectricType.replace("203.0.113.10:8080", host);
            urlDeviceBrand = urlDeviceBrand.replace("203.0.113.10:8080", host);
            urlDeviceCount = urlDeviceCount.replace("203.0.113.10:8080", host);
            urlDeviceKey = urlDeviceKey.replace("203.0.113.10:8080", host);
            urlKeyValue = urlKeyValue.replace("203.0.113.10:8080", host);
        }
    }

}
