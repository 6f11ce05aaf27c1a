package com.jalbebex.jbsmartpro;

/** The speaker-lamp module's style resources (aliases of the generated R). */
public final class StyleRes {
    public static final int CustomDialog = R.style.CustomDialog;
}
