package com.jalbebex.jbsmartpro;

/** The speaker-lamp module's color resources (aliases of the generated R). */
public final class ColorIds {
    public static final int muaic_item_select = R.color.muaic_item_select;
    public static final int theme_color = R.color.theme_color;
}
