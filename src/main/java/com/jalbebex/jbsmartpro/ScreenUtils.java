package com.jalbebex.jbsmartpro;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes for the speaker-lamp dialogs. */
public class ScreenUtils {
    /** The screen's width in pixels. */
    public static int getMaxWigthPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
