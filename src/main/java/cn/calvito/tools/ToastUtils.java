/*
 * Shows a short toast with the application context, from text or from a string resource id; the
 * resource form looks up the text and then calls the text form.
 */
package cn.calvito.tools;

import android.widget.Toast;

import cn.calvito.le_android_sdk.common.SdkApplication;

/**
 * Short messages to the user.
 */
public class ToastUtils {
    public static void show(String msg) {
        Toast.makeText(SdkApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(SdkApplication.getInstance().getString(resId));
    }
}
