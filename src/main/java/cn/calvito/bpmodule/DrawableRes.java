/*
 * Re-exports the app's drawable ids for the home module, so its code names page indicator and bar
 * images through this class.
 */
package cn.calvito.bpmodule;

import cn.calvito.lskj.R;

/**
 * Drawable ids of the home module.
 */
public final class DrawableRes {
    public static final int ic_page_indicator = R.drawable.ic_page_indicator;
    public static final int ic_page_indicator_focused = R.drawable.ic_page_indicator_focused;
    public static final int ic_bar_480px = R.drawable.ic_bar_480px;
    public static final int ic_bar_480px_2 = R.drawable.ic_bar_480px_2;
    public static final int ic_bar_480px_3 = R.drawable.ic_bar_480px_3;
}
