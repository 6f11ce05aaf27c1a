package cn.calvito.plugin.infrared;

/**
 * Drawables of the remote list and remote screens, with the generated R's numbers (DrawableIds
 * and InfraredRes hold the type and scene icons).
 */
public final class DrawableResourceIds {
    public static final int ic_pen_32px_white = R.drawable.ic_pen_32px_white;
    public static final int shape_oval_color_green = R.drawable.shape_oval_color_green;
    public static final int shape_oval_color_red = R.drawable.shape_oval_color_red;
    public static final int ic_cloud_fail_128px = R.drawable.ic_cloud_fail_128px;
    public static final int ic_cloud_success_128px = R.drawable.ic_cloud_success_128px;
}
