/*
 * Shows short toasts through one reused Toast: the first call creates it from the application
 * context, and later calls swap its text and reset its duration, so a new message replaces the one
 * on screen instead of queueing behind it.
 */
package cn.calvito.lskj.utils;

import android.widget.Toast;

import cn.calvito.le_android_sdk.common.SdkApplication;

public class ToastUtils {

    private static Toast toast = null;

    public static void showToastRes(int res) {
        if (toast == null) {
            toast = Toast.makeText(SdkApplication.instance, res, Toast.LENGTH_SHORT);
        } else {
            toast.setText(res);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showToast(String res) {
        if (toast == null) {
            toast = Toast.makeText(SdkApplication.instance, res, Toast.LENGTH_SHORT);
        } else {
            toast.setText(res);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
