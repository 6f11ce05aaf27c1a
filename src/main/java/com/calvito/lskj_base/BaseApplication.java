package com.calvito.lskj_base;

import android.content.Context;
import android.os.Vibrator;

import cn.calvito.le_android_sdk.common.SdkApplication;

/**
 * The base library's application object: the same one as SdkApplication's.
 */
public class BaseApplication extends SdkApplication {
    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** A short buzz when the user sends a command to a device. */
    public void playClickFeedback() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            try {
                vibrator.vibrate(20);
            } catch (SecurityException e) {
                // no VIBRATE permission: no buzz
            }
        }
    }
}
