/*
 * Reads the display metrics of the given context's resources for the screen width in pixels and
 * for converting dp to pixels.
 */
package cn.calvito.tools;

import android.content.Context;

/**
 * Sizes of the screen.
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, returned as 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
