/*
 * Keeps app values in the cache_manager preferences through one lazily made instance tied to the
 * SdkApplication context. put picks the editor method from the value's runtime type and stores
 * anything else, null included, as its string form. The getters return fixed defaults for missing
 * keys. Callers cannot tell a stored -1 or false from an absent key without contains.
 */
package cn.calvito.tools;

import android.content.Context;
import android.content.SharedPreferences;

import cn.calvito.le_android_sdk.common.SdkApplication;

/**
 * The app's key-value cache, kept in shared preferences. A missing string reads "unKown", a missing
 * number -1.
 */
public class CacheManager {
    /**
     * Made on the first getInstance call; synchronized so two threads cannot create two instances.
     */
    private static CacheManager instance;
    private final SharedPreferences preferences;

    private CacheManager(Context context) {
        preferences = context.getSharedPreferences("cache_manager", Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager(SdkApplication.getInstance());
        }
        return instance;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // String.valueOf turns null into the text "null" and a Double into decimal text.
            // Reading such a key with getInt would throw ClassCastException.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background and returns at once, while the new value is
        // readable from this instance immediately.
        editor.apply();
    }

    /**
     * The value under key read as the type named: "String", "Integer", "Long" or "Boolean".
     */
    public Object get(String key, String type) {
        // Any type name other than the three listed reads the value as a String.
        switch (type) {
            case "Integer":
                return getInt(key);
            case "Long":
                return getLong(key);
            case "Boolean":
                return getBoolean(key);
            default:
                return getString(key);
        }
    }

    public String getString(String key) {
        return preferences.getString(key, "unKown");
    }

    public int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    public long getLong(String key) {
        return preferences.getLong(key, -1);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
