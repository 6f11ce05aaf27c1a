/*
 * Holds int values, one per public static final field, with no methods or logic; the fields are
 * named for string resources and are read directly by other classes. Most fields are set inline
 * and so are compile-time constants, while app_hint_loading, app_group_txt and app_device_txt are
 * blank finals given their values in the static block at the end. The two kinds behave differently
 * for readers: inline values are copied into each reading class when it is compiled, while the
 * other three are fetched from this class at run time, after it has been initialized.
 */
package cn.calvito.bpmodule;

/**
 * String resource ids.
 * */
public final class StringIds {
    /**
     * Inline values like this one are compile-time constants, so javac copies the number into
     * every class that reads the field and reading it does not initialize StringIds; a changed
     * number only reaches other classes once they are recompiled.
     */
    public static final int app_name = 2131690000;
    public static final int app_scene_txt = 2131690045;
    /**
     * Blank final: Java requires exactly one assignment before class initialization finishes, and
     * the static block provides it; dropping that assignment or adding a second one is a compile
     * error.
     */
    public static final int app_hint_loading;
    /**
     * Like app_hint_loading, this gets its value only in the static block below.
     */
    public static final int app_group_txt;
    /**
     * Declaration order does not follow the numeric values (2131690231 here, then 2131689963 two
     * lines down), so finding a field by its number means searching the whole list.
     */
    public static final int delete_succe = 2131690231;
    public static final int app_device_txt;
    public static final int app_go_to_open = 2131689963;
    public static final int app_not_open = 2131690011;
    public static final int app_press_again_to_exit = 2131690035;
    public static final int app_no_right_to_open_float = 2131690009;
    public static final int toast_message = 2131691559;
    public static final int base_found = 2131690120;
    public static final int base_curtain_txt = 2131690117;
    public static final int base_dialog_ok = 2131690118;
    public static final int base_cancelled = 2131690115;
    public static final int base_scene_txt = 2131690140;
    public static final int base_update_txt = 2131690147;
    public static final int base_unkownname = 2131690144;
    public static final int dialog_ok = 2131690294;
    public static final int base_cancel = 2131690113;
    public static final int base_save_txt = 2131690138;
    public static final int base_update_dialog_1 = 2131690145;
    public static final int base_cancel_default = 2131690114;
    public static final int has_new_firmware = 2131690447;
    public static final int base_go_to_open = 2131690121;
    public static final int base_security_txt = 2131690141;
    public static final int dialog_hint_login_hint = 2131690287;
    public static final int dialog_hint_login_tilte = 2131690288;
    public static final int update_now = 2131691706;
    public static final int base_hint_no_switch_to_select = 2131690129;
    public static final int update_new_conent = 2131691704;
    public static final int gateway_update = 2131690418;
    public static final int update_error_no_connect_txt = 2131691700;
    public static final int update_error_no_same_lan_txt = 2131691703;
    public static final int dialog_update_fail_content = 2131690314;
    public static final int hint_update_fail = 2131690659;
    public static final int base_share = 2131690142;
    public static final int base_switch_txt = 2131690143;
    public static final int base_version = 2131690148;
    public static final int base_refershing = 2131690135;
    public static final int base_lamp_txt = 2131690131;
    public static final int hitn_deleting_plz_wait = 2131690668;
    public static final int hint_delete_fail_plz_wait = 2131690513;
    public static final int base_no_right_to_open_float = 2131690132;
    public static final int base_input_name = 2131690130;
    public static final int base_rename_txt = 2131690136;
    public static final int base_cant_find_link_target = 2131690116;
    public static final int base_other_txt = 2131690134;
    public static final int base_offline = 2131690133;
    public static final int voice_not_open = 2131691794;
    /**
     * The voice_chat_ fields run from 2131691762 to 2131691779 but are declared out of numeric
     * order, so a new one cannot simply be appended by value.
     */
    public static final int voice_chat_action_cloes = 2131691768;
    public static final int voice_chat_action_open = 2131691769;
    public static final int voice_chat_tough_all = 2131691779;
    public static final int voice_chat_device_one = 2131691776;
    public static final int voice_chat_area_all = 2131691771;
    public static final int voice_chat_scene_all = 2131691777;
    public static final int voice_chat_device_all = 2131691774;
    public static final int voice_chat_device_more = 2131691775;
    public static final int voice_chat_curtain_all = 2131691772;
    public static final int voice_chat_socket_all = 2131691778;
    public static final int voice_chat_action_bright_more = 2131691763;
    public static final int voice_chat_action_bright_less = 2131691762;
    public static final int voice_action_bright_to = 2131691754;
    public static final int voice_chat_action_rgb = 2131691770;
    public static final int voice_chat_action_cct = 2131691764;
    public static final int voice_chat_action_cct_mid = 2131691765;
    public static final int voice_chat_action_cct_y = 2131691767;
    public static final int voice_chat_action_cct_w = 2131691766;
    public static final int base_reset_txt = 2131690137;
    public static final int base_goto_apple = 2131690122;
    public static final int base_finish = 2131690119;
    public static final int finish_txt = 2131690392;
    public static final int base_hint_no_curtain_to_select = 2131690125;
    public static final int base_hint_no_scene_to_select = 2131690127;
    public static final int base_hint_no_lamps_to_select = 2131690126;
    public static final int base_hint_no_area_to_select = 2131690124;
    public static final int base_hint_no_security_to_select = 2131690128;
    public static final int base_all_lamp = 2131690111;
    public static final int member_manage = 2131691081;
    public static final int base_goto_lemesh_infrared = 2131690123;
    public static final int base_area_txt = 2131690112;
    public static final int lepv_scan_success = 2131691013;
    public static final int lepv_on_time = 2131691011;
    public static final int lepv_scan = 2131691012;
    public static final int select_curtain_type = 2131691320;
    public static final int select_curtain_type_both = 2131691321;
    public static final int select_curtain_type_left = 2131691322;
    public static final int select_curtain_type_right = 2131691323;
    public static final int cloes_txt = 2131690187;
    public static final int base_scan_code_get_right = 2131690139;
    public static final int base_update_or_exit = 2131690146;
    public static final int hint_txt = 2131690650;
    public static final int hint_gateway_no_the_new = 2131690527;
    public static final int hint_is_lasted = 2131690554;
    /**
     * The update_error_ fields take 2131691698 to 2131691703, declared in an order unrelated to
     * those values.
     */
    public static final int update_error_no_power = 2131691701;
    public static final int update_error_no_connect = 2131691699;
    public static final int update_error_connect_fail = 2131691698;
    public static final int update_no_power_txt = 2131691705;
    public static final int update_error_no_same_lan = 2131691702;
    public static final int dialog_canlce_txt = 2131690248;
    public static final int hint_click_again_to_delete = 2131690501;
    public static final int gateway_updating = 2131690423;
    public static final int gateway_update_success = 2131690422;
    public static final int gateway_update_failed = 2131690421;
    public static final int cube_ptr_last_update = 2131690215;
    public static final int tcp_update_fail_txt = 2131691534;
    public static final int tcp_update_fial_content = 2131691535;
    public static final int tcp_update_finish_txt = 2131691536;
    public static final int tcp_update_error_plz_check = 2131691533;
    public static final int appbar_scrolling_view_behavior = 2131690092;
    public static final int bottom_sheet_behavior = 2131690161;
    public static final int character_counter_pattern = 2131690177;
    /**
     * Together with cube_ptr_last_update, declared further up at 2131690215, the cube_ptr_ fields
     * fill 2131690214 through 2131690222 with no gap.
     */
    public static final int cube_ptr_hours_ago = 2131690214;
    public static final int cube_ptr_minutes_ago = 2131690216;
    public static final int cube_ptr_seconds_ago = 2131690222;
    public static final int cube_ptr_pull_down = 2131690217;
    public static final int cube_ptr_pull_down_to_refresh = 2131690218;
    public static final int cube_ptr_refresh_complete = 2131690219;
    public static final int cube_ptr_refreshing = 2131690220;
    public static final int cube_ptr_release_to_refresh = 2131690221;
    public static final int status_bar_notification_info_overflow = 2131691522;
    public static final int search_menu_title = 2131691309;
    /**
     * The path_password_ fields hold 2131691183 to 2131691186 in declaration order, directly after
     * password_toggle_content_description at 2131691182.
     */
    public static final int path_password_eye = 2131691183;
    public static final int path_password_eye_mask_strike_through = 2131691184;
    public static final int path_password_eye_mask_visible = 2131691185;
    public static final int path_password_strike_through = 2131691186;
    public static final int password_toggle_content_description = 2131691182;
    /**
     * The nine permission_name_ fields cover 2131691190 to 2131691198 with no gaps, though they
     * are listed in a different order from their values.
     */
    public static final int permission_name_sms = 2131691197;
    public static final int permission_name_microphone = 2131691194;
    public static final int permission_name_storage = 2131691198;
    public static final int permission_name_phone = 2131691195;
    public static final int permission_name_sensors = 2131691196;
    public static final int permission_name_location = 2131691193;
    public static final int permission_name_contacts = 2131691192;
    public static final int permission_name_calendar = 2131691190;
    public static final int permission_name_camera = 2131691191;
    /**
     * The abc_ fields are consecutive: each is one more than the field before, from 2131689625
     * here to 2131689653 for abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 2131689625;
    public static final int abc_action_bar_up_description = 2131689626;
    public static final int abc_action_menu_overflow_description = 2131689627;
    public static final int abc_action_mode_done = 2131689628;
    public static final int abc_activity_chooser_view_see_all = 2131689629;
    public static final int abc_activitychooserview_choose_application = 2131689630;
    public static final int abc_capital_off = 2131689631;
    public static final int abc_capital_on = 2131689632;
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
    public static final int hello_blank_fragment = 2131690456;
    public static final int action_settings = 2131689662;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Runs once, when the class is first initialized, for example on the first read of one of
        // these three fields. Because these values are not constant expressions, these fields
        // cannot serve as switch case labels or annotation values, unlike the inline fields above.
        app_device_txt = 2131689918;
        app_group_txt = 2131689964;
        app_hint_loading = 2131689974;
    }
}
