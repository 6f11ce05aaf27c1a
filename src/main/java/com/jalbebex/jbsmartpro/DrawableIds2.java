package com.jalbebex.jbsmartpro;

/** The speaker-lamp module's drawable resources (aliases of the generated R). */
public final class DrawableIds2 {
    public static final int btn_circle = R.drawable.btn_circle;
    public static final int btn_listing = R.drawable.btn_listing;
    public static final int btn_pause_dark = R.drawable.btn_pause_dark;
    public static final int btn_play_dark = R.drawable.btn_play_dark;
    public static final int btn_repeatone = R.drawable.btn_repeatone;
}
