package com.jalbebex.jbsmartpro;

/** The speaker-lamp module's dimen resources (aliases of the generated R). */
public final class DimenIds {
    public static final int color_view_width = R.dimen.color_view_width;
}
