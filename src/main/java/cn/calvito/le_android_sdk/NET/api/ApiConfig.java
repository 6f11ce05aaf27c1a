package cn.calvito.le_android_sdk.NET.api;

/**
 * Where the maker's cloud is: the system property le.cloud.url, by default the stand-in cloud's
 * address on this machine.
 */
public final class ApiConfig {
    private ApiConfig() {
    }

    public static String baseUrl() {
        return System.getProperty("le.cloud.url", "http://127.0.0.1:8090");
    }
}
