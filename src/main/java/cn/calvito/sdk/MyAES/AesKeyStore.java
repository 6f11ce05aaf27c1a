package cn.calvito.sdk.MyAES;

import android.content.Context;

/**
 * The access tokens of gateways shared with this phone, by device id.
 */
public class AesKeyStore {
    private static final String PREFS = "device_tokens";

    public static void saveDeviceToken(Context context, String deviceId, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(deviceId, token).apply();
    }

}
