package cn.calvito.le_android_sdk.common;

import android.app.Application;

/**
 * The application object, reachable from the SDK.
 */
public class SdkApplication extends Application {
    public static SdkApplication instance;

    public static SdkApplication getInstance() {
        return instance;
    }

    public static android.content.Context getAppContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
