package com.jalbebex.jbsmartpro;

/** The speaker-lamp module's anim resources (aliases of the generated R). */
public final class AnimIds {
    public static final int tips = R.anim.tips;
}
