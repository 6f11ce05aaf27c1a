/*
 * Copies the drawable ids used by the infrared screens from this package's R into plain constants,
 * one per drawable, under the same names.
 */
package cn.calvito.plugin.infrared;

/**
 * Drawables of the infrared screens, with the generated R's numbers.
 */
public final class DrawableIds {
    /**
     * Each value is whatever R assigns at build time, so renaming a drawable means renaming it
     * here too.
     */
    public static final int yk_tv = R.drawable.yk_tv;
    public static final int yk_stb = R.drawable.yk_stb;
    public static final int yk_dvd = R.drawable.yk_dvd;
    public static final int yk_fan = R.drawable.yk_fan;
    public static final int yk_air = R.drawable.yk_air;
    public static final int yk_box = R.drawable.yk_box;
    public static final int ic_projector_white_128px = R.drawable.ic_projector_white_128px;
    public static final int base_ic_pop_add_bg = R.drawable.base_ic_pop_add_bg;
}
