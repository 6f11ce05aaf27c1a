package cn.calvito.plugin.infrared;

/**
 * The infrared plugin's drawables (also imported as DrawableIds and InfraredRes): no first-commit
 * holder gives their numbers, so they are the generated R's.
 */
public final class DrawableResourceIds {
    public static final int ic_pen_32px_white = R.drawable.ic_pen_32px_white;
    public static final int shape_oval_color_green = R.drawable.shape_oval_color_green;
    public static final int shape_oval_color_red = R.drawable.shape_oval_color_red;
    public static final int ic_cloud_fail_128px = R.drawable.ic_cloud_fail_128px;
    public static final int ic_cloud_success_128px = R.drawable.ic_cloud_success_128px;
    public static final int yk_tv = R.drawable.yk_tv;
    public static final int yk_stb = R.drawable.yk_stb;
    public static final int yk_dvd = R.drawable.yk_dvd;
    public static final int yk_fan = R.drawable.yk_fan;
    public static final int yk_air = R.drawable.yk_air;
    public static final int yk_box = R.drawable.yk_box;
    public static final int ic_projector_white_128px = R.drawable.ic_projector_white_128px;
    public static final int infrared_air_scen_cool = R.drawable.infrared_air_scen_cool;
    public static final int infrared_air_scen_healthy = R.drawable.infrared_air_scen_healthy;
    public static final int infrared_air_scen_work = R.drawable.infrared_air_scen_work;
    public static final int infrared_air_scen__power = R.drawable.infrared_air_scen__power;
}
