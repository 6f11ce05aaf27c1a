package cn.calvito.sdk.MyAES;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The gateways' session keys, kept on the phone under the gateway id.
 */
public class KeyStoreHelper {
    private static KeyStoreHelper instance;
    private final SharedPreferences prefs;

    private KeyStoreHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("gateway_keys", Context.MODE_PRIVATE);
    }

    public static synchronized KeyStoreHelper getInstance(Context context) {
        if (instance == null) {
            instance = new KeyStoreHelper(context);
        }
        return instance;
    }

    public void put(String gatewayId, String key) {
        prefs.edit().putString(gatewayId, key).apply();
    }

    public String get(String gatewayId) {
        return prefs.getString(gatewayId, null);
    }

    /** True when a key was kept for the gateway. */
    public boolean remove(String gatewayId) {
        boolean had = prefs.contains(gatewayId);
        prefs.edit().remove(gatewayId).apply();
        return had;
    }
}
