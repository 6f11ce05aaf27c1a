package cn.calvito.lskj.utils;

import android.content.Context;

/** Whether the app is in use: the screen going off pauses it, on resumes it. */
public class AppLifecycle {
    private static final AppLifecycle instance = new AppLifecycle();
    public boolean resumed = true;

    public static AppLifecycle getInstance(Context context) {
        return instance;
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }
}
