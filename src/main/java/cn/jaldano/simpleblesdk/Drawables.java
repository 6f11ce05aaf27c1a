/*
 * Holds a flat table of named int constants, one per drawable name, for other code to pass around
 * or compare against. The values rise strictly in declaration order and none repeats. Most fields
 * get their value in the declaration itself. Nineteen are declared blank and filled in by the
 * static block at the end. The two kinds act differently at compile time and at class
 * initialization, so the way a field is declared matters as much as its number.
 */
package cn.jaldano.simpleblesdk;

/**
 * The class has no instance state or methods; everything is a static final int read by name. Java
 * has no unsigned int, so every value here has to stay at or below Integer.MAX_VALUE, 2147483647.
 * The largest, 2131232073 on zhongjiqi_on, is about 15.4 million below that limit. A value raised
 * past that point would not compile as an int literal.
 */
public final class Drawables {
    /**
     * A field like this, static final with a constant initializer, is a constant variable under
     * the Java language rules. The compiler copies 2131230726 straight into any class that reads
     * abc_ab_share_pack_mtrl_alpha, so changing the number here does nothing to already compiled
     * callers until they are rebuilt. Reading such a field also does not trigger initialization of
     * Drawables, because no field access happens at run time.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_mtrl_alpha = 2131230766;
    public static final int abc_list_focused_holo = 2131230767;
    public static final int abc_list_longpressed_holo = 2131230768;
    public static final int abc_list_pressed_holo_dark = 2131230769;
    public static final int abc_list_pressed_holo_light = 2131230770;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
    public static final int abc_list_selector_background_transition_holo_light = 2131230772;
    public static final int abc_list_selector_disabled_holo_dark = 2131230773;
    public static final int abc_list_selector_disabled_holo_light = 2131230774;
    public static final int abc_list_selector_holo_dark = 2131230775;
    public static final int abc_list_selector_holo_light = 2131230776;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
    public static final int abc_popup_background_mtrl_mult = 2131230778;
    public static final int abc_ratingbar_indicator_material = 2131230779;
    public static final int abc_ratingbar_material = 2131230780;
    public static final int abc_ratingbar_small_material = 2131230781;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
    public static final int abc_seekbar_thumb_material = 2131230787;
    public static final int abc_seekbar_tick_mark_material = 2131230788;
    public static final int abc_seekbar_track_material = 2131230789;
    public static final int abc_spinner_mtrl_am_alpha = 2131230790;
    public static final int abc_spinner_textfield_background_material = 2131230791;
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
    public static final int abc_textfield_default_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_material = 2131230807;
    /**
     * The values do not run without a break from one name to the next. abc_vector_test is
     * 2131230808 and the next field, app_new_update_bg, is 2131230838, thirty higher. Callers must
     * not step from one constant to another by adding an offset and expect to land on a field of
     * this class.
     */
    public static final int abc_vector_test = 2131230808;
    public static final int app_new_update_bg = 2131230838;
    public static final int avd_hide_password = 2131230842;
    public static final int avd_show_password = 2131230843;
    public static final int base_bg_oval_null = 2131230867;
    public static final int base_cb_togglebutton_off = 2131230868;
    public static final int base_cb_togglebutton_on = 2131230869;
    /**
     * Declared blank, so it is not a constant variable; its value comes from the static block. It
     * gets 2131230870 there, and base_ic_device_select gets 2131230871. That fills the gap between
     * base_cb_togglebutton_on at 2131230869 and base_ic_door_contact_bg at 2131230872, so the
     * declaration order still matches the numeric order.
     */
    public static final int base_ic_device_dis_select;
    public static final int base_ic_device_select;
    /**
     * From here through base_selector_white_item_bg the values climb by one per line, 2131230872
     * up to 2131230902. The two blank fields that follow carry on that run, at 2131230903 and
     * 2131230904 from the static block.
     */
    public static final int base_ic_door_contact_bg = 2131230872;
    public static final int base_ic_down_arrow = 2131230873;
    public static final int base_ic_down_icon = 2131230874;
    public static final int base_ic_finish = 2131230875;
    public static final int base_ic_pop_add_bg = 2131230876;
    public static final int base_ic_right_arrow = 2131230877;
    public static final int base_ic_select_appliance = 2131230878;
    public static final int base_ic_select_appliance_white = 2131230879;
    public static final int base_ic_select_area_a = 2131230880;
    public static final int base_ic_select_area_b = 2131230881;
    public static final int base_ic_select_curtain = 2131230882;
    public static final int base_ic_select_curtain_white = 2131230883;
    public static final int base_ic_select_light_a = 2131230884;
    public static final int base_ic_select_light_b = 2131230885;
    public static final int base_ic_select_secen_a = 2131230886;
    public static final int base_ic_select_secen_b = 2131230887;
    public static final int base_ic_select_switch = 2131230888;
    public static final int base_ic_select_switch_white = 2131230889;
    public static final int base_ic_select_type_bg = 2131230890;
    public static final int base_ic_setting_white_128px = 2131230891;
    public static final int base_item_bg_normal = 2131230892;
    public static final int base_item_bg_press = 2131230893;
    public static final int base_selector_btn_bg = 2131230894;
    public static final int base_selector_btn_s_bg = 2131230895;
    public static final int base_selector_cb_togglebutton_bg = 2131230896;
    public static final int base_selector_item_bg = 2131230897;
    public static final int base_selector_item_btn_bg = 2131230898;
    public static final int base_selector_round_button = 2131230899;
    public static final int base_selector_select_checkbox_bg = 2131230900;
    public static final int base_selector_select_time_checkbox_bg = 2131230901;
    public static final int base_selector_white_item_bg = 2131230902;
    /**
     * Blank final, like base_shape_bg_delete on the next line. Any read of either field in another
     * class compiles to a real field access, not an inlined number. That access forces Drawables
     * to initialize and run its static block first, so the value seen is always the assigned one
     * and never the int default of zero.
     */
    public static final int base_shape_bg_blue;
    public static final int base_shape_bg_delete;
    public static final int base_shape_bg_grey = 2131230905;
    public static final int base_shape_btn_add_bg = 2131230906;
    public static final int base_shape_btn_grey_s_bg = 2131230907;
    public static final int base_shape_btn_them_s_bg = 2131230908;
    public static final int base_shape_btn_type_bind_switch_bg = 2131230909;
    public static final int base_shape_btn_type_unbind_switch_bg = 2131230910;
    public static final int base_shape_divider = 2131230911;
    public static final int base_shape_grey_bg = 2131230912;
    public static final int base_shape_grey_s_bg = 2131230913;
    public static final int base_shape_line_dash = 2131230914;
    public static final int base_shape_rectangle_bg = 2131230915;
    public static final int base_shape_round_dialog_bg = 2131230916;
    public static final int base_shape_search_bg = 2131230917;
    public static final int base_voice_white_128px = 2131230918;
    public static final int base_white_item_bg_normal = 2131230919;
    /**
     * This group's values rise with gaps of one to eleven between neighbours. For example,
     * btn_add_code is 2131230951 and btn_bc_a is 2131230954. Two constants whose names differ only
     * in an _a or _b suffix sit next to each other here, such as btn_bc_a and btn_bc_b.
     */
    public static final int btn_add_code = 2131230951;
    public static final int btn_bc_a = 2131230954;
    public static final int btn_bc_b = 2131230955;
    public static final int btn_birthday_a = 2131230956;
    public static final int btn_birthday_b = 2131230957;
    public static final int btn_br = 2131230960;
    public static final int btn_br_a = 2131230961;
    public static final int btn_delete = 2131230965;
    public static final int btn_dr = 2131230968;
    public static final int btn_dr_a = 2131230969;
    public static final int btn_fanlamp_a = 2131230970;
    public static final int btn_fanlamp_b = 2131230971;
    public static final int btn_gm_a = 2131230978;
    public static final int btn_gm_b = 2131230979;
    public static final int btn_gr = 2131230980;
    public static final int btn_gr_a = 2131230981;
    public static final int btn_gr_b = 2131230982;
    public static final int btn_home_a = 2131230983;
    public static final int btn_home_b = 2131230984;
    public static final int btn_journey_a = 2131230995;
    public static final int btn_journey_b = 2131230996;
    public static final int btn_kc = 2131230997;
    public static final int btn_kc_a = 2131230998;
    public static final int btn_leave_a = 2131230999;
    public static final int btn_leave_b = 2131231000;
    /**
     * Blank, as is btn_lightrgb_a below. The static block sets them to 2131231001 and 2131231002,
     * between btn_leave_b at 2131231000 and btn_lightrgb_b at 2131231003. Since neither is a
     * compile-time constant, neither can appear as a case label in a switch. btn_lightrgb_b, which
     * has an initializer, can.
     */
    public static final int btn_light;
    public static final int btn_lightrgb_a;
    public static final int btn_lightrgb_b = 2131231003;
    public static final int btn_lr = 2131231006;
    public static final int btn_lr_a = 2131231007;
    public static final int btn_manager = 2131231010;
    public static final int btn_mb = 2131231011;
    public static final int btn_mb_a = 2131231012;
    public static final int btn_movie_a = 2131231014;
    public static final int btn_movie_b = 2131231015;
    public static final int btn_party_a = 2131231020;
    public static final int btn_party_b = 2131231021;
    public static final int btn_read_a = 2131231025;
    public static final int btn_read_b = 2131231026;
    public static final int btn_receive_a = 2131231027;
    public static final int btn_receive_b = 2131231028;
    public static final int btn_romantic_a = 2131231029;
    public static final int btn_romantic_b = 2131231030;
    public static final int btn_safe_a = 2131231031;
    public static final int btn_safe_b = 2131231032;
    public static final int btn_sb = 2131231034;
    public static final int btn_sb_a = 2131231035;
    public static final int btn_security_lights_a = 2131231036;
    public static final int btn_security_lights_b = 2131231037;
    public static final int btn_sleep_a = 2131231039;
    public static final int btn_sleep_b = 2131231040;
    public static final int btn_small_a = 2131231041;
    public static final int btn_small_b = 2131231042;
    public static final int btn_suckle_a = 2131231043;
    public static final int btn_suckle_b = 2131231044;
    public static final int btn_switch_a = 2131231045;
    public static final int btn_switch_b = 2131231046;
    /**
     * From btn_use_1_a to btn_use_9_b the values form one unbroken run from 2131231047 to
     * 2131231064. Within that run, btn_use_N_a equals 2131231047 + 2*(N-1) and btn_use_N_b is one
     * more. For N = 9 that gives 2131231063 and 2131231064, which matches the fields. The pattern
     * holds only inside this run.
     */
    public static final int btn_use_1_a = 2131231047;
    public static final int btn_use_1_b = 2131231048;
    public static final int btn_use_2_a = 2131231049;
    public static final int btn_use_2_b = 2131231050;
    public static final int btn_use_3_a = 2131231051;
    public static final int btn_use_3_b = 2131231052;
    public static final int btn_use_4_a = 2131231053;
    public static final int btn_use_4_b = 2131231054;
    public static final int btn_use_5_a = 2131231055;
    public static final int btn_use_5_b = 2131231056;
    public static final int btn_use_6_a = 2131231057;
    public static final int btn_use_6_b = 2131231058;
    public static final int btn_use_7_a = 2131231059;
    public static final int btn_use_7_b = 2131231060;
    public static final int btn_use_8_a = 2131231061;
    public static final int btn_use_8_b = 2131231062;
    public static final int btn_use_9_a = 2131231063;
    public static final int btn_use_9_b = 2131231064;
    /**
     * After btn_use_9_b at 2131231064 the next value jumps by three, to 2131231067. This is one of
     * many places where adjacent fields are not numerically adjacent.
     */
    public static final int btn_ws_a = 2131231067;
    public static final int btn_ws_b = 2131231068;
    public static final int delete_white = 2131231129;
    /**
     * These five design_ fields run from 2131231130 to 2131231134 without a break. They follow
     * delete_white at 2131231129 and carry on to design_snackbar_background at 2131231135.
     */
    public static final int design_bottom_navigation_item_background = 2131231130;
    public static final int design_fab_background = 2131231131;
    public static final int design_ic_visibility = 2131231132;
    public static final int design_ic_visibility_off = 2131231133;
    public static final int design_password_eye = 2131231134;
    public static final int design_snackbar_background = 2131231135;
    public static final int fab_bg_mini = 2131231147;
    public static final int fab_bg_normal = 2131231148;
    public static final int fab_label_background = 2131231149;
    public static final int gw_updatetitle = 2131231171;
    public static final int ic_add_72px = 2131231188;
    public static final int ic_appliance_a = 2131231197;
    public static final int ic_appliance_b = 2131231198;
    public static final int ic_area_default_a = 2131231199;
    public static final int ic_area_default_b = 2131231200;
    public static final int ic_back_icon = 2131231203;
    public static final int ic_backup_256px = 2131231209;
    public static final int ic_bar_480px = 2131231210;
    public static final int ic_bar_480px_2 = 2131231211;
    public static final int ic_bar_480px_3 = 2131231212;
    public static final int ic_base_back_icon = 2131231213;
    public static final int ic_btn_normal_bg = 2131231215;
    public static final int ic_btn_press_bg = 2131231216;
    /**
     * Blank, along with ic_button_off and ic_button_on on the next two lines. The static block
     * gives them 2131231217, 2131231218 and 2131231219 in that order. That keeps them after
     * ic_btn_press_bg at 2131231216 and before ic_check_white_48dp at 2131231224.
     */
    public static final int ic_button_nor;
    public static final int ic_button_off;
    public static final int ic_button_on;
    public static final int ic_check_white_48dp = 2131231224;
    public static final int ic_clear_white_48dp = 2131231225;
    public static final int ic_cloud_fail_128px = 2131231226;
    public static final int ic_cloud_success_128px = 2131231227;
    public static final int ic_curtain_a = 2131231228;
    public static final int ic_curtain_b = 2131231229;
    public static final int ic_dashboard_black_24dp = 2131231230;
    public static final int ic_delete = 2131231231;
    public static final int ic_delete_red_128px = 2131231233;
    public static final int ic_delete_white_72 = 2131231234;
    public static final int ic_devcies_header2 = 2131231236;
    public static final int ic_device_dis_select = 2131231237;
    public static final int ic_device_select = 2131231238;
    public static final int ic_dialog_btn_ll_bg = 2131231239;
    public static final int ic_dialog_btn_ll_l_off_bg = 2131231240;
    public static final int ic_dialog_btn_ll_l_on_bg = 2131231241;
    public static final int ic_dialog_btn_ll_r_off_bg = 2131231242;
    public static final int ic_dialog_btn_ll_r_on_bg = 2131231243;
    public static final int ic_down_arrow_base = 2131231250;
    public static final int ic_error_outline_white_48dp = 2131231260;
    public static final int ic_gas_warn_a = 2131231264;
    public static final int ic_gas_warn_b = 2131231265;
    public static final int ic_gw_update_red_128px = 2131231273;
    public static final int ic_help_grey_48px = 2131231274;
    public static final int ic_help_white_48px = 2131231276;
    public static final int ic_home_black_24dp = 2131231277;
    public static final int ic_home_top_menu_128px = 2131231278;
    public static final int ic_info_outline_white_48dp = 2131231281;
    public static final int ic_infrared_info_256px = 2131231285;
    public static final int ic_invis = 2131231293;
    public static final int ic_item_yk_icon = 2131231295;
    public static final int ic_left_backup_icon = 2131231300;
    public static final int ic_left_plugin_icon = 2131231302;
    public static final int ic_left_yk_icon = 2131231303;
    public static final int ic_light_voice_warn_a = 2131231304;
    public static final int ic_light_voice_warn_b = 2131231305;
    public static final int ic_menpai_b6_off = 2131231311;
    public static final int ic_menpai_b6_on = 2131231312;
    public static final int ic_menu_3_dot_128px = 2131231313;
    public static final int ic_menu_3_dot_128px_black = 2131231314;
    public static final int ic_more_128px_2 = 2131231323;
    public static final int ic_new_switch_off = 2131231324;
    public static final int ic_new_switch_on = 2131231325;
    public static final int ic_next = 2131231326;
    public static final int ic_notifications_black_24dp = 2131231328;
    public static final int ic_other_device_a = 2131231332;
    public static final int ic_other_device_b = 2131231333;
    public static final int ic_page_indicator = 2131231334;
    public static final int ic_page_indicator_focused = 2131231335;
    /**
     * Blank, filled with 2131231339 in the static block. The next field, ic_pen_32px_white, is
     * 2131231340, so the grey and white variants stay consecutive even though only one of them is
     * a constant variable.
     */
    public static final int ic_pen_32px_grey;
    public static final int ic_pen_32px_white = 2131231340;
    public static final int ic_pen_48px_white = 2131231341;
    public static final int ic_refresh_32px = 2131231356;
    public static final int ic_refresh_64px = 2131231357;
    public static final int ic_refresh_white_64px = 2131231359;
    public static final int ic_rember_btn = 2131231360;
    public static final int ic_rember_btn_db = 2131231361;
    public static final int ic_reset_256px = 2131231362;
    public static final int ic_reset_white_128px = 2131231363;
    public static final int ic_scene_default_a = 2131231371;
    public static final int ic_scene_default_b = 2131231372;
    public static final int ic_security_gas_on = 2131231374;
    public static final int ic_select_security_a = 2131231388;
    public static final int ic_select_security_b = 2131231389;
    public static final int ic_setting_bule_128px = 2131231396;
    public static final int ic_share_btn = 2131231397;
    public static final int ic_share_btn_db = 2131231398;
    /**
     * Blank, as are ic_switch_256px and ic_switch_b. The static block sets 2131231404, 2131231405
     * and 2131231406. The following ic_switch_light_off at 2131231407 continues the sequence, so
     * these three sit between ic_share_btn_db at 2131231398 and that field.
     */
    public static final int ic_switch;
    public static final int ic_switch_256px;
    public static final int ic_switch_b;
    public static final int ic_switch_light_off = 2131231407;
    public static final int ic_switch_light_on = 2131231408;
    public static final int ic_switch_other_off = 2131231411;
    public static final int ic_switch_other_on = 2131231412;
    public static final int ic_temp_humsd = 2131231415;
    public static final int ic_temp_humsd_b = 2131231416;
    public static final int ic_toobar_browser = 2131231419;
    public static final int ic_tool_bar_copy = 2131231420;
    public static final int ic_toolbar_menu = 2131231421;
    public static final int ic_tough_switch_all_off = 2131231422;
    public static final int ic_tough_switch_all_on = 2131231423;
    public static final int ic_tough_switch_icon_off = 2131231424;
    public static final int ic_tough_switch_icon_on = 2131231425;
    /**
     * Blank, like ic_tough_switch_on_256px below. The static block sets them to 2131231427 and
     * 2131231429, with no field of this class at 2131231428. Both lie between
     * ic_tough_switch_icon_on at 2131231425 and ic_valve_a at 2131231435.
     */
    public static final int ic_tough_switch_off_256px;
    public static final int ic_tough_switch_on_256px;
    public static final int ic_valve_a = 2131231435;
    public static final int ic_valve_b = 2131231436;
    public static final int ic_vis = 2131231437;
    public static final int ic_warning_outline_white = 2131231443;
    public static final int ic_warning_white_48dp = 2131231444;
    public static final int ic_wb_incandescent_black_24dp = 2131231447;
    public static final int ic_yuba_a = 2131231462;
    public static final int ic_yuba_b = 2131231463;
    public static final int icon_camera = 2131231471;
    public static final int icon_darker = 2131231475;
    public static final int icon_gas = 2131231479;
    public static final int icon_passive = 2131231492;
    public static final int icon_righter = 2131231501;
    public static final int icon_smoke = 2131231506;
    public static final int icon_snow = 2131231507;
    public static final int icon_sunny = 2131231508;
    public static final int icon_water = 2131231517;
    public static final int infrared_switch_bg = 2131231534;
    public static final int light_seekbar = 2131231544;
    /**
     * The md_ fields here run from 2131231590 to 2131231602 without a gap. The next field,
     * mobilephone, is 2131231604.
     */
    public static final int md_btn_selected = 2131231590;
    public static final int md_btn_selected_dark = 2131231591;
    public static final int md_btn_selector = 2131231592;
    public static final int md_btn_selector_dark = 2131231593;
    public static final int md_btn_selector_ripple = 2131231594;
    public static final int md_btn_selector_ripple_dark = 2131231595;
    public static final int md_btn_shape = 2131231596;
    public static final int md_item_selected = 2131231597;
    public static final int md_item_selected_dark = 2131231598;
    public static final int md_nav_back = 2131231599;
    public static final int md_selector = 2131231600;
    public static final int md_selector_dark = 2131231601;
    public static final int md_transparent = 2131231602;
    public static final int mobilephone = 2131231604;
    public static final int navigation_empty_icon = 2131231614;
    public static final int notification_action_background = 2131231615;
    public static final int notification_bg = 2131231616;
    public static final int notification_bg_low = 2131231617;
    public static final int notification_bg_low_normal = 2131231618;
    public static final int notification_bg_low_pressed = 2131231619;
    public static final int notification_bg_normal = 2131231620;
    public static final int notification_bg_normal_pressed = 2131231621;
    public static final int notification_icon_background = 2131231622;
    public static final int notification_template_icon_bg = 2131231623;
    public static final int notification_template_icon_low_bg = 2131231624;
    public static final int notification_tile_bg = 2131231625;
    public static final int notify_panel_notification_icon_bg = 2131231626;
    public static final int other_device_off = 2131231629;
    public static final int other_device_on = 2131231630;
    public static final int password_close = 2131231632;
    public static final int profile = 2131231647;
    public static final int ptr_rotate_arrow = 2131231651;
    public static final int rotate = 2131231670;
    public static final int roundrect = 2131231671;
    public static final int scan_light = 2131231673;
    public static final int scrubber_control_disabled_holo = 2131231677;
    public static final int scrubber_control_focused_holo = 2131231678;
    public static final int scrubber_control_normal_holo = 2131231679;
    public static final int scrubber_control_pressed_holo = 2131231680;
    /**
     * Blank, set to 2131231684 in the static block. That is four above
     * scrubber_control_pressed_holo at 2131231680 and one below seek_light at 2131231685.
     */
    public static final int seek_arc_control_selector;
    public static final int seek_light = 2131231685;
    public static final int seek_warm = 2131231686;
    public static final int selector_color_1 = 2131231704;
    public static final int selector_color_2 = 2131231705;
    public static final int selector_color_3 = 2131231706;
    public static final int selector_color_4 = 2131231707;
    /**
     * Blank, and so is selector_security_right further down, while the left and mid variants
     * between them have initializers. After the static block runs, the four selector_security
     * fields read 2131231710, 2131231711, 2131231712 and 2131231713 in declaration order. Only the
     * middle two are inlined into callers at compile time.
     */
    public static final int selector_security_both;
    public static final int selector_security_left = 2131231711;
    public static final int selector_security_mid = 2131231712;
    /**
     * Blank, given 2131231713 by the static block, one above selector_security_mid. The next
     * field, shape_area_edit_bg, jumps to 2131231735.
     */
    public static final int selector_security_right;
    public static final int shape_area_edit_bg = 2131231735;
    public static final int shape_bg_blue = 2131231737;
    public static final int shape_bg_blue_left = 2131231739;
    public static final int shape_bg_blue_mid = 2131231740;
    public static final int shape_bg_blue_right = 2131231741;
    public static final int shape_bg_main_right = 2131231746;
    public static final int shape_bg_red = 2131231749;
    public static final int shape_bg_white = 2131231751;
    public static final int shape_blue_seek_bg = 2131231755;
    public static final int shape_bottom_round_dialog_bg = 2131231756;
    public static final int shape_btn_grey_bg = 2131231759;
    public static final int shape_btn_ll_bg = 2131231760;
    public static final int shape_cct_ll_bg = 2131231763;
    public static final int shape_cct_ll_dir_bg = 2131231764;
    public static final int shape_dialog_rgb_mode_default = 2131231776;
    public static final int shape_dialog_rgb_mode_press = 2131231777;
    public static final int shape_green_seek_bg = 2131231782;
    /**
     * Blank, set to 2131231786 in the static block. It sits between shape_green_seek_bg at
     * 2131231782 and shape_main_button_bg at 2131231788.
     */
    public static final int shape_lamp_status_bg;
    public static final int shape_main_button_bg = 2131231788;
    public static final int shape_no_fill_blue = 2131231789;
    public static final int shape_no_fill_blue_left = 2131231790;
    public static final int shape_no_fill_blue_mid = 2131231791;
    public static final int shape_no_fill_blue_right = 2131231792;
    /**
     * The shape_oval_color fields alternate plain and _select names in consecutive values,
     * 2131231793 through 2131231800. shape_oval_color_N is 2131231793 + 2*(N-1) and its _select
     * partner is one more, for N from 1 to 4.
     */
    public static final int shape_oval_color_1 = 2131231793;
    public static final int shape_oval_color_1_select = 2131231794;
    public static final int shape_oval_color_2 = 2131231795;
    public static final int shape_oval_color_2_select = 2131231796;
    public static final int shape_oval_color_3 = 2131231797;
    public static final int shape_oval_color_3_select = 2131231798;
    public static final int shape_oval_color_4 = 2131231799;
    public static final int shape_oval_color_4_select = 2131231800;
    public static final int shape_oval_color_green = 2131231801;
    public static final int shape_oval_color_red = 2131231802;
    public static final int shape_oval_time_color = 2131231803;
    public static final int shape_oval_time_dis_color = 2131231804;
    public static final int shape_red_seek_bg = 2131231808;
    public static final int shape_round_dialog_bg = 2131231809;
    public static final int shape_update_dialog_top_bg = 2131231817;
    public static final int sim_ic_splash_bg = 2131231843;
    public static final int sim_selector_dialog_color = 2131231844;
    public static final int sim_selector_dialog_off = 2131231845;
    public static final int sim_selector_dialog_on = 2131231846;
    public static final int sim_selector_dialog_rgb_mode = 2131231847;
    public static final int sim_switch_bg = 2131231848;
    public static final int simpleble_icon = 2131231849;
    public static final int toast_frame = 2131231913;
    public static final int tooltip_frame_dark = 2131231914;
    public static final int tooltip_frame_light = 2131231915;
    public static final int water_purifier_128px = 2131231951;
    /**
     * zhongjiqi_off at 2131232072 and zhongjiqi_on at 2131232073 are the two largest values in the
     * class. They are 121 above water_purifier_128px at 2131231951.
     */
    public static final int zhongjiqi_off = 2131232072;
    public static final int zhongjiqi_on = 2131232073;

    static {
        // The static block runs once, when Drawables is initialized. Java requires each blank
        // static final field to be assigned exactly once, and each of the nineteen blank fields
        // above gets one assignment here. Removing a line, or assigning a field twice, stops the
        // class from compiling. The lines follow the order of the blank declarations, and their
        // values rise in that order from 2131230870 to 2131231786.
        base_ic_device_dis_select = 2131230870;
        base_ic_device_select = 2131230871;
        base_shape_bg_blue = 2131230903;
        base_shape_bg_delete = 2131230904;
        btn_light = 2131231001;
        btn_lightrgb_a = 2131231002;
        ic_button_nor = 2131231217;
        ic_button_off = 2131231218;
        ic_button_on = 2131231219;
        ic_pen_32px_grey = 2131231339;
        ic_switch = 2131231404;
        ic_switch_256px = 2131231405;
        ic_switch_b = 2131231406;
        // These two tough-switch values differ by two, 2131231427 and 2131231429, unlike most
        // neighbouring pairs in this block, which differ by one.
        ic_tough_switch_off_256px = 2131231427;
        ic_tough_switch_on_256px = 2131231429;
        seek_arc_control_selector = 2131231684;
        selector_security_both = 2131231710;
        selector_security_right = 2131231713;
        // Last assignment, and the largest value the static block sets. Once this line has run,
        // every field of the class holds its final value.
        shape_lamp_status_bg = 2131231786;
    }
}
