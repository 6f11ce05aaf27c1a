package base.lib.common.utils;

import android.util.Log;

/**
 * The app's one log call.
 */
public class Logger {
    private static final String TAG = "lskj";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
