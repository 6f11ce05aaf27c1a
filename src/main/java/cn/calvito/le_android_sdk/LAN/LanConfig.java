package cn.calvito.le_android_sdk.LAN;

/**
 * Where gateway discovery goes. The LAN broadcast address by default; the system property
 * le.gateway.host (for example 127.0.0.1) sends it to one host instead, le.gateway.port to
 * another port, le.gateway.search.ms sets how long a search listens.
 */
public final class LanConfig {
    public static final String SEARCH = "LE_SEARCH";
    public static final String FOUND = "LE_GW";

    private LanConfig() {
    }

    public static String host() {
        return System.getProperty("le.gateway.host", "255.255.255.255");
    }

    public static int port() {
        return Integer.getInteger("le.gateway.port", 48899);
    }

    public static int searchMillis() {
        return Integer.getInteger("le.gateway.search.ms", 2000);
    }
}
