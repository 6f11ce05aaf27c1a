package cn.calvito.le_android_sdk.common;

import android.app.Application;

/**
 * The application object, reachable from the SDK, with the signed-in user: id and token.
 */
public class SdkApplication extends Application {
    public static SdkApplication instance;
    /** Whether the gateway screens offer the members' rights (remote access) at all. */
    public static boolean remoteEnabled = true;
    /** The gateways speak the new share protocol (GatewayApi.requestAccess). */
    public static boolean isNewVersion;
    /** The home on the LAN: current gateway, sub-devices, gateway lists (see LanData). */
    public static final cn.calvito.le_android_sdk.LAN.LanData data = cn.calvito.le_android_sdk.LAN.LanData.getInstance();
    public volatile cn.calvito.le_android_sdk.entity.GatewayInfo currentGateway;
    public final java.util.List<cn.calvito.le_android_sdk.entity.DeviceInfo> deviceList = data.deviceList;
    /** The current gateway's scenes, as the app last read them. */
    public final java.util.List<cn.calvito.le_android_sdk.entity.SceneInfo> sceneList = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The device lists by kind: security sensors, controls, others; the gateways have no more kinds. */
    public final java.util.List<cn.calvito.le_android_sdk.entity.DeviceInfo> firstDeviceList = data.securityDevices, secondDeviceList = data.controlDevices,
            thirdDeviceList = data.otherDevices, fourthDeviceList = java.util.Collections.emptyList(), fifthDeviceList = fourthDeviceList,
            sixthDeviceList = fourthDeviceList, seventhDeviceList = fourthDeviceList, eighthDeviceList = fourthDeviceList;

    /** Read as a field: Context already has a (hidden) int getUserId(). */
    public String userId = "";
    private String token = "";
    /** The LAN session with the current gateway, while one is open. */
    public volatile cn.calvito.le_android_sdk.LAN.LanSession activeSession;

    public static SdkApplication getInstance() {
        return instance;
    }

    public static android.content.Context getAppContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    public static SdkApplication getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    /** The signed-in account (the user's id), "" when none. */
    public String getLoginAccount() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }
}
