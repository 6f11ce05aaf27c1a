/*
 * Stand-in for the Tuya Home SDK 3.x (com.tuya.smart), which no registry serves: a unit helper.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TuyaUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
