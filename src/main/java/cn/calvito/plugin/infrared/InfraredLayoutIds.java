/*
 * A final table of named int constants, listed in alphabetical order of name with values that
 * strictly increase down the list. No two values are equal, so any of them can be used together as
 * distinct switch case labels. Their values are compiled into callers, which must be rebuilt if
 * one changes.
 */
package cn.calvito.plugin.infrared;

public final class InfraredLayoutIds {
    /**
     * The 27 abc_ entries run consecutively from 2131427328 to 2131427354.
     */
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout = 2131427330;
    public static final int abc_action_menu_layout = 2131427331;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material = 2131427333;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int abc_alert_dialog_title_material = 2131427338;
    public static final int abc_dialog_title_material = 2131427339;
    public static final int abc_expanded_menu_layout = 2131427340;
    public static final int abc_list_menu_item_checkbox = 2131427341;
    public static final int abc_list_menu_item_icon = 2131427342;
    public static final int abc_list_menu_item_layout = 2131427343;
    public static final int abc_list_menu_item_radio = 2131427344;
    public static final int abc_popup_menu_header_item_layout = 2131427345;
    public static final int abc_popup_menu_item_layout = 2131427346;
    public static final int abc_screen_content_include = 2131427347;
    public static final int abc_screen_simple = 2131427348;
    public static final int abc_screen_simple_overlay_action_mode = 2131427349;
    public static final int abc_screen_toolbar = 2131427350;
    public static final int abc_search_dropdown_item_icons_2line = 2131427351;
    public static final int abc_search_view = 2131427352;
    public static final int abc_select_dialog_material = 2131427353;
    public static final int abc_tooltip = 2131427354;
    /**
     * From here the values still rise with the names but are no longer consecutive, for example
     * 2131427387, then 2131427403, then 2131427471.
     */
    public static final int activity_debug = 2131427387;
    public static final int activity_infrare_list = 2131427403;
    public static final int activity_updategw = 2131427471;
    public static final int az_list_activity_main = 2131427483;
    public static final int az_list_item = 2131427484;
    public static final int base_appcompat_activity = 2131427485;
    public static final int base_dialog_code = 2131427487;
    public static final int base_dialog_loading = 2131427488;
    public static final int base_dialog_rename = 2131427489;
    public static final int base_dialog_select_curtain_type = 2131427490;
    public static final int base_dialog_switch_select_device = 2131427491;
    public static final int base_item_device_on_switch_list = 2131427492;
    public static final int base_update_dialog = 2131427494;
    public static final int camera = 2131427502;
    /**
     * The two cube_ptr_ values, 2131427505 and 2131427506, sit next to each other.
     */
    public static final int cube_ptr_classic_default_header = 2131427505;
    public static final int cube_ptr_simple_loading = 2131427506;
    /**
     * The 14 design_ entries run consecutively from 2131427509 to 2131427522.
     */
    public static final int design_bottom_navigation_item = 2131427509;
    public static final int design_bottom_sheet_dialog = 2131427510;
    public static final int design_layout_snackbar = 2131427511;
    public static final int design_layout_snackbar_include = 2131427512;
    public static final int design_layout_tab_icon = 2131427513;
    public static final int design_layout_tab_text = 2131427514;
    public static final int design_menu_item_action_area = 2131427515;
    public static final int design_navigation_item = 2131427516;
    public static final int design_navigation_item_header = 2131427517;
    public static final int design_navigation_item_separator = 2131427518;
    public static final int design_navigation_item_subheader = 2131427519;
    public static final int design_navigation_menu = 2131427520;
    public static final int design_navigation_menu_item = 2131427521;
    public static final int design_text_input_password_icon = 2131427522;
    /**
     * The three dialog_infrared_ entries are consecutive: 2131427553 to 2131427555.
     */
    public static final int dialog_infrared_scene_action_air_select = 2131427553;
    public static final int dialog_infrared_scene_action_key_select = 2131427554;
    public static final int dialog_infrared_study_ing = 2131427555;
    public static final int dialog_member_list = 2131427563;
    public static final int fragment_capture = 2131427600;
    public static final int include_viewpager = 2131427646;
    /**
     * The 21 infrared_ entries run consecutively from 2131427647 to 2131427667, right after
     * include_viewpager at 2131427646.
     */
    public static final int infrared_act_add_scene = 2131427647;
    public static final int infrared_act_air = 2131427648;
    public static final int infrared_act_dvd = 2131427649;
    public static final int infrared_act_fan = 2131427650;
    public static final int infrared_act_projection = 2131427651;
    public static final int infrared_act_study = 2131427652;
    public static final int infrared_act_timer = 2131427653;
    public static final int infrared_act_tv = 2131427654;
    public static final int infrared_activity_add = 2131427655;
    public static final int infrared_activity_debug = 2131427656;
    public static final int infrared_activity_info = 2131427657;
    public static final int infrared_activity_main = 2131427658;
    public static final int infrared_activity_remote_controler = 2131427659;
    public static final int infrared_activity_select_remote_brand = 2131427660;
    public static final int infrared_activity_select_remote_device = 2131427661;
    public static final int infrared_activity_select_remote_type = 2131427662;
    public static final int infrared_item = 2131427663;
    public static final int infrared_item_infrare_controller = 2131427664;
    public static final int infrared_item_infrare_scene = 2131427665;
    public static final int infrared_item_infrare_timer = 2131427666;
    public static final int infrared_pop_add_bg = 2131427667;
    /**
     * The three item_infrared_ entries run 2131427702 to 2131427704.
     */
    public static final int item_infrared_scene_action = 2131427702;
    public static final int item_infrared_select_hot_key = 2131427703;
    public static final int item_infrared_study_item = 2131427704;
    public static final int item_pre_explv_child = 2131427727;
    /**
     * The three itme_infrared_ entries run 2131427756 to 2131427758.
     */
    public static final int itme_infrared_air_scene = 2131427756;
    public static final int itme_infrared_remote_brand = 2131427757;
    public static final int itme_infrared_remote_type = 2131427758;
    public static final int layout_edit_text = 2131427763;
    public static final int layout_head = 2131427764;
    public static final int le_process_view = 2131427771;
    /**
     * The md_ values rise with the names but are not all consecutive, for example 2131427774 then
     * 2131427776.
     */
    public static final int md_dialog_basic = 2131427773;
    public static final int md_dialog_basic_check = 2131427774;
    public static final int md_dialog_custom = 2131427776;
    public static final int md_dialog_input = 2131427777;
    public static final int md_dialog_input_check = 2131427778;
    public static final int md_dialog_list = 2131427779;
    public static final int md_dialog_list_check = 2131427780;
    public static final int md_dialog_progress = 2131427781;
    public static final int md_dialog_progress_indeterminate = 2131427782;
    public static final int md_dialog_progress_indeterminate_horizontal = 2131427783;
    public static final int md_listitem = 2131427784;
    public static final int md_listitem_multichoice = 2131427785;
    public static final int md_listitem_singlechoice = 2131427786;
    public static final int md_stub_actionbuttons = 2131427789;
    public static final int md_stub_progress = 2131427793;
    public static final int md_stub_progress_indeterminate = 2131427794;
    public static final int md_stub_progress_indeterminate_horizontal = 2131427795;
    public static final int md_stub_titleframe = 2131427796;
    public static final int md_stub_titleframe_lesspadding = 2131427797;
    /**
     * The 15 notification_ entries run consecutively from 2131427801 to 2131427815.
     */
    public static final int notification_action = 2131427801;
    public static final int notification_action_tombstone = 2131427802;
    public static final int notification_media_action = 2131427803;
    public static final int notification_media_cancel_action = 2131427804;
    public static final int notification_template_big_media = 2131427805;
    public static final int notification_template_big_media_custom = 2131427806;
    public static final int notification_template_big_media_narrow = 2131427807;
    public static final int notification_template_big_media_narrow_custom = 2131427808;
    public static final int notification_template_custom_big = 2131427809;
    public static final int notification_template_icon_group = 2131427810;
    public static final int notification_template_lines_media = 2131427811;
    public static final int notification_template_media = 2131427812;
    public static final int notification_template_media_custom = 2131427813;
    public static final int notification_template_part_chronometer = 2131427814;
    public static final int notification_template_part_time = 2131427815;
    /**
     * The three pager_ entries run 2131427824 to 2131427826.
     */
    public static final int pager_infrared_scene = 2131427824;
    public static final int pager_infrared_timer = 2131427825;
    public static final int pager_remote_list = 2131427826;
    public static final int pop_show_upgrade_back = 2131427837;
    public static final int pop_show_upgrade_fail = 2131427838;
    public static final int refresh_foot = 2131427841;
    public static final int refresh_header = 2131427842;
    /**
     * The three select_dialog_ entries run 2131427844 to 2131427846.
     */
    public static final int select_dialog_item_material = 2131427844;
    public static final int select_dialog_multichoice_material = 2131427845;
    public static final int select_dialog_singlechoice_material = 2131427846;
    public static final int support_simple_spinner_dropdown_item = 2131427881;
    /**
     * This is the largest value in the table, 2131427883. That is 16055764 below Integer.MAX_VALUE
     * (2147483647), so every value here fits in an int.
     */
    public static final int toast_layout = 2131427883;
}
