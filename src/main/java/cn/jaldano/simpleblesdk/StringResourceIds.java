/*
 * Maps names to int string resource ids in two ways: most fields carry their value in the
 * declaration, while a set of base_ and sim_ fields is declared blank and filled in by the static
 * initializer when the class is first initialized. The two kinds behave differently for callers.
 * Initialized fields are constant expressions, copied into each class that reads them. The blank
 * ones are read from this class at run time. In both lists the values rise line by line, and the
 * two lists interleave, so a value's neighbours may sit in the other list. The class is final, has
 * no methods and holds only static ints.
 */
package cn.jaldano.simpleblesdk;

/**
 * 本模块的字符串资源ID。
 */
public final class StringResourceIds {
    /**
     * base_all_lamp opens the blank finals. Without an initializer it is not a constant
     * expression, so a reader fetches it from this class at run time, which first runs the static
     * block. Unlike the initialized fields further down, it cannot serve as a switch case label or
     * an annotation value. It receives 2131690111.
     */
    public final static int base_all_lamp;
    public final static int base_cancel;
    /**
     * base_dialog_ok gets 2131690118, between base_cancel_default at 2131690114 and base_finish at
     * 2131690119 in the other list. Together the base_ names from both lists fill every value from
     * 2131690111 to 2131690148 with no gap.
     */
    public final static int base_dialog_ok;
    /**
     * base_rename_txt, set to 2131690136, falls between the initialized base_refershing at
     * 2131690135 and base_reset_txt at 2131690137, an example of the two lists interleaving by
     * value.
     */
    public final static int base_rename_txt;
    /**
     * The blank sim_ fields run from sim_add_area at 2131691385 to sim_yes at 2131691504. The
     * initialized sim_ fields occupy values between them, e.g. sim_ali_iot_lamp at 2131691387
     * comes right after sim_add_device at 2131691386.
     */
    public final static int sim_add_area;
    public final static int sim_add_device;
    /**
     * sim_all_lamp is set to 2131691390, which lies between the initialized sim_all_devices at
     * 2131691389 and sim_all_open at 2131691391, so searching one list alone misses neighbours.
     */
    public final static int sim_all_lamp;
    public final static int sim_area_has_devices;
    public final static int sim_cancel;
    /**
     * sim_cant_add_room at 2131691398 and sim_delete_group_hint at 2131691404 have five
     * initialized fields between them, sim_cct_txt at 2131691399 through
     * sim_delete_ali_iot_success at 2131691403.
     */
    public final static int sim_cant_add_room;
    public final static int sim_delete_group_hint;
    public final static int sim_delete_txt;
    public final static int sim_device_cloes;
    public final static int sim_device_flash_3_times;
    public final static int sim_device_nums;
    public final static int sim_edit;
    public final static int sim_edit_what;
    public final static int sim_exit_edit;
    public final static int sim_exit_share_mode;
    public final static int sim_get_code_error;
    /**
     * sim_group_1 to sim_group_7 take the consecutive values 2131691417 to 2131691423, so
     * sim_group_n equals 2131691416 + n. For n = 3 that gives 2131691419, the value the static
     * block assigns to sim_group_3.
     */
    public final static int sim_group_1;
    public final static int sim_group_2;
    public final static int sim_group_3;
    public final static int sim_group_4;
    public final static int sim_group_5;
    public final static int sim_group_6;
    public final static int sim_group_7;
    /**
     * The seventeen sim_hint_ fields, from sim_hint_ble_cloes to sim_hint_unpair_device, form an
     * unbroken run from 2131691424 to 2131691440. No initialized field holds a value inside that
     * range.
     */
    public final static int sim_hint_ble_cloes;
    public final static int sim_hint_code_error_try_once;
    public final static int sim_hint_code_invalid;
    public final static int sim_hint_code_time;
    public final static int sim_hint_code_unusel;
    public final static int sim_hint_create_code;
    public final static int sim_hint_delete_device;
    public final static int sim_hint_deleting;
    public final static int sim_hint_error_code;
    public final static int sim_hint_getting_share;
    public final static int sim_hint_input_name;
    public final static int sim_hint_input_time;
    public final static int sim_hint_not_open_ble;
    public final static int sim_hint_not_right_time;
    public final static int sim_hint_open_ble;
    public final static int sim_hint_txt;
    public final static int sim_hint_unpair_device;
    /**
     * sim_is_pairing_device gets 2131691441. The initialized sim_jump_txt holds 2131691442, and
     * then the blank list resumes with the four sim_link_ fields at 2131691443 to 2131691446.
     */
    public final static int sim_is_pairing_device;
    public final static int sim_link_pair;
    public final static int sim_link_pair_stop;
    public final static int sim_link_unpair;
    public final static int sim_link_unpair_stop;
    /**
     * sim_open_ble is set to 2131691451, just above the four initialized fields sim_lowst_light
     * through sim_normal_lamp at 2131691447 to 2131691450.
     */
    public final static int sim_open_ble;
    public final static int sim_pair_device;
    public final static int sim_pair_device_re_power;
    public final static int sim_pair_device_step_one;
    public final static int sim_please_input_area_name;
    public final static int sim_plz_select_devices;
    public final static int sim_rename_device;
    /**
     * sim_reset_setp_1_1 holds 2131691460, one below sim_reset_step_1 at 2131691461. With the
     * names as written, setp sorts before step because e precedes t, which matches the rising
     * values.
     */
    public final static int sim_reset_setp_1_1;
    public final static int sim_reset_step_1;
    public final static int sim_reset_step_1_is_controled;
    public final static int sim_reset_step_1_no;
    public final static int sim_reset_step_1_not_sure;
    public final static int sim_reset_step_1_yes;
    public final static int sim_reset_step_2;
    public final static int sim_reset_step_2_dialog_title;
    public final static int sim_reset_step_2_ok;
    public final static int sim_reset_step_3;
    public final static int sim_reset_step_3_ok;
    public final static int sim_reset_success;
    /**
     * sim_reset_tmall_genie_title, at 2131691472, ends a run of thirteen reset fields that starts
     * at 2131691460. The initialized sim_rgb_txt follows at 2131691473.
     */
    public final static int sim_reset_tmall_genie_title;
    public final static int sim_scan_to_get_share;
    public final static int sim_scene_txt;
    public final static int sim_setting_txt;
    public final static int sim_sure;
    public final static int sim_sure_delete_select_devices;
    public final static int sim_sure_to_del_area;
    /**
     * sim_tips gets 2131691489, between the initialized sim_switch_txt at 2131691488 and
     * sim_to_fast at 2131691490.
     */
    public final static int sim_tips;
    /**
     * sim_tv_infire_re_input at 2131691498 and sim_tv_infire_time_txt at 2131691501 fill the two
     * values the initialized sim_tv_infire_ fields leave open. As a result, all eleven
     * sim_tv_infire_ names cover 2131691491 to 2131691501 consecutively.
     */
    public final static int sim_tv_infire_re_input;
    public final static int sim_tv_infire_time_txt;
    /**
     * sim_yes gets 2131691504, the largest value among the blank finals. The initialized list goes
     * higher, up to 2131691807.
     */
    public final static int sim_yes;
    /**
     * This is the first initialized field. As a constant expression, its number is copied into
     * each class that reads it when that class is compiled. Changing a value here therefore does
     * not reach already compiled readers until they are rebuilt, and reading it does not
     * initialize this class.
     */
    public static final int abc_action_bar_home_description = 2131689625;
    public static final int abc_action_bar_up_description = 2131689626;
    public static final int abc_action_menu_overflow_description = 2131689627;
    public static final int abc_action_mode_done = 2131689628;
    public static final int abc_activity_chooser_view_see_all = 2131689629;
    public static final int abc_activitychooserview_choose_application = 2131689630;
    public static final int abc_capital_off = 2131689631;
    public static final int abc_capital_on = 2131689632;
    /**
     * The twelve abc_font_family_ fields take 2131689633 to 2131689644. The whole abc_ block, from
     * abc_action_bar_home_description to abc_toolbar_collapse_description, is 29 fields covering
     * 2131689625 to 2131689653 with no gap.
     */
    public static final int abc_font_family_body_1_material = 2131689633;
    public static final int abc_font_family_body_2_material = 2131689634;
    public static final int abc_font_family_button_material = 2131689635;
    public static final int abc_font_family_caption_material = 2131689636;
    public static final int abc_font_family_display_1_material = 2131689637;
    public static final int abc_font_family_display_2_material = 2131689638;
    public static final int abc_font_family_display_3_material = 2131689639;
    public static final int abc_font_family_display_4_material = 2131689640;
    public static final int abc_font_family_headline_material = 2131689641;
    public static final int abc_font_family_menu_material = 2131689642;
    public static final int abc_font_family_subhead_material = 2131689643;
    public static final int abc_font_family_title_material = 2131689644;
    public static final int abc_search_hint = 2131689645;
    public static final int abc_searchview_description_clear = 2131689646;
    public static final int abc_searchview_description_query = 2131689647;
    public static final int abc_searchview_description_search = 2131689648;
    public static final int abc_searchview_description_submit = 2131689649;
    public static final int abc_searchview_description_voice = 2131689650;
    public static final int abc_shareactionprovider_share_with = 2131689651;
    public static final int abc_shareactionprovider_share_with_application = 2131689652;
    public static final int abc_toolbar_collapse_description = 2131689653;
    /**
     * action_settings, at 2131689662, lies nine past the last abc_ value 2131689653. Values in
     * this list increase, but they are not contiguous.
     */
    public static final int action_settings = 2131689662;
    public static final int app_device_txt = 2131689918;
    public static final int app_go_to_open = 2131689963;
    public static final int app_group_txt = 2131689964;
    public static final int app_hint_loading = 2131689974;
    /**
     * app_name holds 2131690000. The app_ fields rise but are widely spaced, from app_device_txt
     * at 2131689918 to app_scene_txt at 2131690045.
     */
    public static final int app_name = 2131690000;
    public static final int app_no_right_to_open_float = 2131690009;
    public static final int app_not_open = 2131690011;
    public static final int app_press_again_to_exit = 2131690035;
    public static final int app_scene_txt = 2131690045;
    public static final int appbar_scrolling_view_behavior = 2131690092;
    public static final int base_area_txt = 2131690112;
    public static final int base_cancel_default = 2131690114;
    public static final int base_cancelled = 2131690115;
    public static final int base_cant_find_link_target = 2131690116;
    public static final int base_curtain_txt = 2131690117;
    public static final int base_finish = 2131690119;
    public static final int base_found = 2131690120;
    public static final int base_go_to_open = 2131690121;
    public static final int base_goto_apple = 2131690122;
    public static final int base_goto_lemesh_infrared = 2131690123;
    public static final int base_hint_no_area_to_select = 2131690124;
    public static final int base_hint_no_curtain_to_select = 2131690125;
    public static final int base_hint_no_lamps_to_select = 2131690126;
    public static final int base_hint_no_scene_to_select = 2131690127;
    public static final int base_hint_no_security_to_select = 2131690128;
    public static final int base_hint_no_switch_to_select = 2131690129;
    public static final int base_input_name = 2131690130;
    public static final int base_lamp_txt = 2131690131;
    public static final int base_no_right_to_open_float = 2131690132;
    public static final int base_offline = 2131690133;
    public static final int base_other_txt = 2131690134;
    public static final int base_refershing = 2131690135;
    public static final int base_reset_txt = 2131690137;
    public static final int base_save_txt = 2131690138;
    public static final int base_scan_code_get_right = 2131690139;
    public static final int base_scene_txt = 2131690140;
    public static final int base_security_txt = 2131690141;
    public static final int base_share = 2131690142;
    public static final int base_switch_txt = 2131690143;
    public static final int base_unkownname = 2131690144;
    public static final int base_update_dialog_1 = 2131690145;
    public static final int base_update_or_exit = 2131690146;
    public static final int base_update_txt = 2131690147;
    public static final int base_version = 2131690148;
    public static final int bottom_sheet_behavior = 2131690161;
    public static final int bright_txt = 2131690163;
    public static final int cct_txt = 2131690174;
    public static final int character_counter_pattern = 2131690177;
    public static final int cloes_txt = 2131690187;
    public static final int cold_txt = 2131690191;
    /**
     * The nine cube_ptr_ fields are consecutive, 2131690214 to 2131690222.
     */
    public static final int cube_ptr_hours_ago = 2131690214;
    public static final int cube_ptr_last_update = 2131690215;
    public static final int cube_ptr_minutes_ago = 2131690216;
    public static final int cube_ptr_pull_down = 2131690217;
    public static final int cube_ptr_pull_down_to_refresh = 2131690218;
    public static final int cube_ptr_refresh_complete = 2131690219;
    public static final int cube_ptr_refreshing = 2131690220;
    public static final int cube_ptr_release_to_refresh = 2131690221;
    public static final int cube_ptr_seconds_ago = 2131690222;
    public static final int dark_txt = 2131690225;
    public static final int delete_succe = 2131690231;
    public static final int dialog_canlce_txt = 2131690248;
    public static final int dialog_hint_login_hint = 2131690287;
    public static final int dialog_hint_login_tilte = 2131690288;
    public static final int dialog_ok = 2131690294;
    public static final int dialog_update_fail_content = 2131690314;
    public static final int finish_txt = 2131690392;
    public static final int gateway_update = 2131690418;
    public static final int gateway_update_failed = 2131690421;
    public static final int gateway_update_success = 2131690422;
    public static final int gateway_updating = 2131690423;
    public static final int has_new_firmware = 2131690447;
    public static final int hello_blank_fragment = 2131690456;
    public static final int hint_click_again_to_delete = 2131690501;
    public static final int hint_delete_fail_plz_wait = 2131690513;
    public static final int hint_gateway_no_the_new = 2131690527;
    public static final int hint_is_lasted = 2131690554;
    public static final int hint_txt = 2131690650;
    public static final int hint_update_fail = 2131690659;
    public static final int hitn_deleting_plz_wait = 2131690668;
    public static final int lepv_on_time = 2131691011;
    public static final int lepv_scan = 2131691012;
    public static final int lepv_scan_success = 2131691013;
    public static final int ling_txt = 2131691025;
    public static final int member_manage = 2131691081;
    /**
     * password_toggle_content_description at 2131691182 is followed directly by the four path_
     * fields at 2131691183 to 2131691186.
     */
    public static final int password_toggle_content_description = 2131691182;
    public static final int path_password_eye = 2131691183;
    public static final int path_password_eye_mask_strike_through = 2131691184;
    public static final int path_password_eye_mask_visible = 2131691185;
    public static final int path_password_strike_through = 2131691186;
    /**
     * The nine permission_name_ fields are consecutive, from calendar at 2131691190 to storage at
     * 2131691198.
     */
    public static final int permission_name_calendar = 2131691190;
    public static final int permission_name_camera = 2131691191;
    public static final int permission_name_contacts = 2131691192;
    public static final int permission_name_location = 2131691193;
    public static final int permission_name_microphone = 2131691194;
    public static final int permission_name_phone = 2131691195;
    public static final int permission_name_sensors = 2131691196;
    public static final int permission_name_sms = 2131691197;
    public static final int permission_name_storage = 2131691198;
    public static final int search_menu_title = 2131691309;
    /**
     * select_curtain_type at 2131691320 is followed by its _both, _left and _right variants at
     * 2131691321 to 2131691323.
     */
    public static final int select_curtain_type = 2131691320;
    public static final int select_curtain_type_both = 2131691321;
    public static final int select_curtain_type_left = 2131691322;
    public static final int select_curtain_type_right = 2131691323;
    /**
     * From here to sim_yellow_txt at 2131691503, the initialized sim_ fields skip values that the
     * blank sim_ fields take. For example, 2131691388 and 2131691389 are here, 2131691390 is
     * sim_all_lamp in the blank list, and 2131691391 is here again.
     */
    public static final int sim_ali_iot_lamp = 2131691387;
    public static final int sim_all_cloes = 2131691388;
    public static final int sim_all_devices = 2131691389;
    public static final int sim_all_open = 2131691391;
    public static final int sim_ble_not_suppot = 2131691393;
    public static final int sim_breath_txt = 2131691395;
    public static final int sim_bright_txt = 2131691396;
    public static final int sim_cct_txt = 2131691399;
    public static final int sim_delete_ali_iot_10s = 2131691400;
    public static final int sim_delete_ali_iot_content = 2131691401;
    public static final int sim_delete_ali_iot_lamp_title = 2131691402;
    public static final int sim_delete_ali_iot_success = 2131691403;
    public static final int sim_dialog_control = 2131691409;
    public static final int sim_dialog_not_control = 2131691410;
    public static final int sim_exit_app = 2131691413;
    public static final int sim_jump_txt = 2131691442;
    public static final int sim_lowst_light = 2131691447;
    public static final int sim_mid_light = 2131691448;
    public static final int sim_music_txt = 2131691449;
    public static final int sim_normal_lamp = 2131691450;
    public static final int sim_rename = 2131691457;
    public static final int sim_reset_app = 2131691459;
    public static final int sim_rgb_txt = 2131691473;
    public static final int sim_select_delete_lamp_type = 2131691476;
    public static final int sim_share_id_mode = 2131691478;
    public static final int sim_share_setting_create_code = 2131691479;
    public static final int sim_share_setting_refresh_mode = 2131691480;
    public static final int sim_sub_txt = 2131691481;
    /**
     * sim_switch_2_txt through sim_switch_4_txt take 2131691485 to 2131691487. sim_switch_txt
     * comes after them at 2131691488, since the digits sort before t.
     */
    public static final int sim_switch_2_txt = 2131691485;
    public static final int sim_switch_3_txt = 2131691486;
    public static final int sim_switch_4_txt = 2131691487;
    public static final int sim_switch_txt = 2131691488;
    public static final int sim_to_fast = 2131691490;
    public static final int sim_tv_infire_high = 2131691491;
    public static final int sim_tv_infire_light_day = 2131691492;
    public static final int sim_tv_infire_light_deep_night = 2131691493;
    public static final int sim_tv_infire_light_night = 2131691494;
    public static final int sim_tv_infire_light_time = 2131691495;
    public static final int sim_tv_infire_low = 2131691496;
    public static final int sim_tv_infire_mid = 2131691497;
    public static final int sim_tv_infire_sen = 2131691499;
    public static final int sim_tv_infire_time = 2131691500;
    public static final int sim_white_txt = 2131691502;
    public static final int sim_yellow_txt = 2131691503;
    public static final int status_bar_notification_info_overflow = 2131691522;
    /**
     * The four tcp_update_ fields are consecutive, 2131691533 to 2131691536.
     */
    public static final int tcp_update_error_plz_check = 2131691533;
    public static final int tcp_update_fail_txt = 2131691534;
    public static final int tcp_update_fial_content = 2131691535;
    public static final int tcp_update_finish_txt = 2131691536;
    public static final int toast_message = 2131691559;
    /**
     * The six update_error_ fields take 2131691698 to 2131691703. update_new_conent,
     * update_no_power_txt and update_now continue the run at 2131691704 to 2131691706.
     */
    public static final int update_error_connect_fail = 2131691698;
    public static final int update_error_no_connect = 2131691699;
    public static final int update_error_no_connect_txt = 2131691700;
    public static final int update_error_no_power = 2131691701;
    public static final int update_error_no_same_lan = 2131691702;
    public static final int update_error_no_same_lan_txt = 2131691703;
    public static final int update_new_conent = 2131691704;
    public static final int update_no_power_txt = 2131691705;
    public static final int update_now = 2131691706;
    /**
     * The voice_ values are not contiguous. voice_action_bright_to is at 2131691754, the
     * voice_chat_ fields begin at 2131691762, and they jump from 2131691772 for
     * voice_chat_curtain_all to 2131691774 for voice_chat_device_all.
     */
    public static final int voice_action_bright_to = 2131691754;
    public static final int voice_chat_action_bright_less = 2131691762;
    public static final int voice_chat_action_bright_more = 2131691763;
    public static final int voice_chat_action_cct = 2131691764;
    public static final int voice_chat_action_cct_mid = 2131691765;
    public static final int voice_chat_action_cct_w = 2131691766;
    public static final int voice_chat_action_cct_y = 2131691767;
    public static final int voice_chat_action_cloes = 2131691768;
    public static final int voice_chat_action_open = 2131691769;
    public static final int voice_chat_action_rgb = 2131691770;
    public static final int voice_chat_area_all = 2131691771;
    public static final int voice_chat_curtain_all = 2131691772;
    public static final int voice_chat_device_all = 2131691774;
    public static final int voice_chat_device_more = 2131691775;
    public static final int voice_chat_device_one = 2131691776;
    public static final int voice_chat_scene_all = 2131691777;
    public static final int voice_chat_socket_all = 2131691778;
    public static final int voice_chat_tough_all = 2131691779;
    public static final int voice_not_open = 2131691794;
    /**
     * warm_txt, at 2131691807, is the largest value in the class.
     */
    public static final int warm_txt = 2131691807;

    static {
        // This static initializer runs once during class initialization, before any blank final
        // above can be read. Java requires each of those blank finals to be assigned exactly once
        // here, so dropping or repeating an assignment fails compilation.
        base_all_lamp = 2131690111;
        base_cancel = 2131690113;
        base_dialog_ok = 2131690118;
        base_rename_txt = 2131690136;
        // The sim_ assignments follow declaration order and rise from 2131691385. Each is an
        // independent literal, so reordering them would not change any field's value.
        sim_add_area = 2131691385;
        sim_add_device = 2131691386;
        sim_all_lamp = 2131691390;
        sim_area_has_devices = 2131691392;
        sim_cancel = 2131691397;
        sim_cant_add_room = 2131691398;
        sim_delete_group_hint = 2131691404;
        sim_delete_txt = 2131691405;
        sim_device_cloes = 2131691406;
        sim_device_flash_3_times = 2131691407;
        sim_device_nums = 2131691408;
        sim_edit = 2131691411;
        sim_edit_what = 2131691412;
        sim_exit_edit = 2131691414;
        sim_exit_share_mode = 2131691415;
        sim_get_code_error = 2131691416;
        sim_group_1 = 2131691417;
        sim_group_2 = 2131691418;
        sim_group_3 = 2131691419;
        sim_group_4 = 2131691420;
        sim_group_5 = 2131691421;
        sim_group_6 = 2131691422;
        sim_group_7 = 2131691423;
        sim_hint_ble_cloes = 2131691424;
        sim_hint_code_error_try_once = 2131691425;
        sim_hint_code_invalid = 2131691426;
        sim_hint_code_time = 2131691427;
        sim_hint_code_unusel = 2131691428;
        sim_hint_create_code = 2131691429;
        sim_hint_delete_device = 2131691430;
        sim_hint_deleting = 2131691431;
        sim_hint_error_code = 2131691432;
        sim_hint_getting_share = 2131691433;
        sim_hint_input_name = 2131691434;
        sim_hint_input_time = 2131691435;
        sim_hint_not_open_ble = 2131691436;
        sim_hint_not_right_time = 2131691437;
        sim_hint_open_ble = 2131691438;
        sim_hint_txt = 2131691439;
        sim_hint_unpair_device = 2131691440;
        sim_is_pairing_device = 2131691441;
        sim_link_pair = 2131691443;
        sim_link_pair_stop = 2131691444;
        sim_link_unpair = 2131691445;
        sim_link_unpair_stop = 2131691446;
        sim_open_ble = 2131691451;
        sim_pair_device = 2131691452;
        sim_pair_device_re_power = 2131691453;
        sim_pair_device_step_one = 2131691454;
        sim_please_input_area_name = 2131691455;
        sim_plz_select_devices = 2131691456;
        sim_rename_device = 2131691458;
        // sim_reset_setp_1_1 through sim_reset_tmall_genie_title receive 2131691460 to 2131691472
        // in the same order as their declarations.
        sim_reset_setp_1_1 = 2131691460;
        sim_reset_step_1 = 2131691461;
        sim_reset_step_1_is_controled = 2131691462;
        sim_reset_step_1_no = 2131691463;
        sim_reset_step_1_not_sure = 2131691464;
        sim_reset_step_1_yes = 2131691465;
        sim_reset_step_2 = 2131691466;
        sim_reset_step_2_dialog_title = 2131691467;
        sim_reset_step_2_ok = 2131691468;
        sim_reset_step_3 = 2131691469;
        sim_reset_step_3_ok = 2131691470;
        sim_reset_success = 2131691471;
        sim_reset_tmall_genie_title = 2131691472;
        sim_scan_to_get_share = 2131691474;
        sim_scene_txt = 2131691475;
        sim_setting_txt = 2131691477;
        sim_sure = 2131691482;
        sim_sure_delete_select_devices = 2131691483;
        sim_sure_to_del_area = 2131691484;
        sim_tips = 2131691489;
        sim_tv_infire_re_input = 2131691498;
        sim_tv_infire_time_txt = 2131691501;
        // sim_yes is the last assignment. After it the block completes, and all blank finals hold
        // their values for any reader.
        sim_yes = 2131691504;
    }
}
