/*
 * Stores settings in the settings preferences file of the SdkApplication context, fetching that
 * file on every call. put chooses the typed editor method by the value's runtime type and stores
 * anything else as its string form.
 */
package cn.calvito.tools;

import android.content.Context;
import android.content.SharedPreferences;

import cn.calvito.le_android_sdk.common.SdkApplication;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class PreferenceHelper {
    private static final PreferenceHelper instance = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return instance;
    }

    /**
     * Fetched per call rather than in the constructor, which runs when the class loads.
     */
    private SharedPreferences prefs() {
        return SdkApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor e = prefs().edit();
        if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else {
            // Float and null land here too, stored as text such as "1.5" or "null".
            e.putString(key, String.valueOf(value));
        }
        e.apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
