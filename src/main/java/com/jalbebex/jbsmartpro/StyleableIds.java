package com.jalbebex.jbsmartpro;

/** The speaker-lamp module's styleable resources (aliases of the generated R). */
public final class StyleableIds {
    public static final int[] RoundnessView = R.styleable.RoundnessView;
    public static final int RoundnessView_wheel_color = R.styleable.RoundnessView_wheel_color;
    public static final int RoundnessView_wheel_radius = R.styleable.RoundnessView_wheel_radius;
}
