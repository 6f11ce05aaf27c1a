/*
 * A final table of named int constants with no behavior. Because each is a compile-time constant,
 * callers compile the value in directly, so changing a value here takes effect only once those
 * callers are recompiled.
 */
package cn.calvito.plugin.infrared;

public final class InfraredDimenIds {
    /**
     * Values rise from 2131361792 to 2131361805 in the same order as the names, and no two are
     * equal.
     */
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int app_bar_elevation_anim_duration = 2131361795;
    public static final int bottom_sheet_slide_duration = 2131361796;
    public static final int cancel_button_image_alpha = 2131361797;
    public static final int config_tooltipAnimTime = 2131361798;
    public static final int design_snackbar_text_max_lines = 2131361799;
    public static final int hide_password_duration = 2131361801;
    public static final int name_len = 2131361802;
    public static final int remote_name_len = 2131361803;
    public static final int show_password_duration = 2131361804;
    public static final int status_bar_notification_info_maxnum = 2131361805;
}
