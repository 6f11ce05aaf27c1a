/*
 * Sets the window's status bar colour from either a colour resource or a theme attribute. Below
 * Android 5.0, where setStatusBarColor does not exist, it does nothing.
 */
package cn.calvito.tools;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

/**
 * Colours the status bar with a colour resource or a theme attribute that holds one.
 */
public class StatusBarUtils {
    public static void setColor(Activity activity, int resId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int color;
        // The resource type name tells an attribute from a colour. An attribute is resolved
        // through the activity's theme, following references, and its data is used as the colour.
        if ("attr".equals(activity.getResources().getResourceTypeName(resId))) {
            TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(resId, value, true);
            color = value.data;
        } else {
            color = ContextCompat.getColor(activity, resId);
        }
        activity.getWindow().setStatusBarColor(color);
    }
}
