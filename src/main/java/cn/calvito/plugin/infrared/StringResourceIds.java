/*
 * Holds fixed int ids of Android string resources for the infrared plugin, one public static final
 * field per resource name. The literal fields are listed in ASCII order of their names, with _
 * sorting before letters, and their values rise in that same order from 2131689625 to 2131691794,
 * with gaps between and inside groups. Because these values are literals, each one resolves to the
 * named text only while the app's compiled resource table gives that name the same id. The last
 * field instead reads its value from the R class of this package. The class is final and holds
 * nothing but these constants.
 */
package cn.calvito.plugin.infrared;

/**
 * String resource ids used by the infrared plugin.
 */
public final class StringResourceIds {
    /**
     * As compile-time constants, these literal fields are copied into each class that reads them
     * when that class is compiled, so a changed value here reaches callers only after they are
     * recompiled. The abc_ group runs without gaps from 2131689625 to 2131689653, 29 fields for 29
     * values, so each id is the first plus its position: abc_search_hint, the twenty-first, is
     * 2131689625 + 20 = 2131689645.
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
    /**
     * The jump from 2131689653 to 2131689662 skips eight values, so once a group ends, no id can
     * be worked out from the field before it.
     */
    public static final int action_settings = 2131689662;
    /**
     * The app_ fields are scattered (2131689906, 2131689963, then 2131690000 upward), and only the
     * code error and code success pair, 2131690043 and 2131690044, sit next to each other.
     */
    public static final int app_codeformat_error = 2131689906;
    public static final int app_go_to_open = 2131689963;
    public static final int app_name = 2131690000;
    public static final int app_no_right_to_open_float = 2131690009;
    public static final int app_not_open = 2131690011;
    public static final int app_right_code_error = 2131690043;
    public static final int app_right_code_success = 2131690044;
    public static final int appbar_scrolling_view_behavior = 2131690092;
    public static final int az_input_hot_key = 2131690109;
    /**
     * The base_ run is unbroken: 38 fields hold 2131690111 through 2131690148, so base_lamp_txt,
     * the twenty-first, is 2131690111 + 20 = 2131690131.
     */
    public static final int base_all_lamp = 2131690111;
    public static final int base_area_txt = 2131690112;
    public static final int base_cancel = 2131690113;
    public static final int base_cancel_default = 2131690114;
    public static final int base_cancelled = 2131690115;
    public static final int base_cant_find_link_target = 2131690116;
    public static final int base_curtain_txt = 2131690117;
    /**
     * In name order base_delete_txt would fall between base_curtain_txt and base_dialog_ok, but
     * their ids 2131690117 and 2131690118 are adjacent and leave no literal value between them;
     * the last field of the class takes that name through R instead.
     */
    public static final int base_dialog_ok = 2131690118;
    public static final int base_finish = 2131690119;
    public static final int base_found = 2131690120;
    public static final int base_go_to_open = 2131690121;
    public static final int base_goto_apple = 2131690122;
    public static final int base_goto_lemesh_infrared = 2131690123;
    /**
     * The six base_hint_no_ fields form one unbroken stretch, 2131690124 to 2131690129.
     */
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
    public static final int base_rename_txt = 2131690136;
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
    /**
     * bind_no_power at 2131690152 follows base_version at 2131690148, so the three values between
     * them have no field in this class.
     */
    public static final int bind_no_power = 2131690152;
    public static final int bottom_sheet_behavior = 2131690161;
    public static final int character_counter_pattern = 2131690177;
    public static final int cloes_txt = 2131690187;
    /**
     * The nine cube_ptr_ fields are consecutive, 2131690214 to 2131690222, ordered by the text
     * after the prefix.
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
    /**
     * From here to the infrared_ fields the ids are sparse: dialog_canlce_txt is 2131690248, and
     * the next one, dialog_hint_login_hint, is 2131690287, 39 higher.
     */
    public static final int delete_succe = 2131690231;
    public static final int dialog_canlce_txt = 2131690248;
    public static final int dialog_hint_login_hint = 2131690287;
    public static final int dialog_hint_login_tilte = 2131690288;
    public static final int dialog_ok = 2131690294;
    public static final int dialog_update_fail_content = 2131690314;
    public static final int finish_txt = 2131690392;
    /**
     * The gateway_ fields hold 2131690418 and then 2131690421 to 2131690423, so gateway_update and
     * gateway_update_failed are three apart, not one.
     */
    public static final int gateway_update = 2131690418;
    public static final int gateway_update_failed = 2131690421;
    public static final int gateway_update_success = 2131690422;
    public static final int gateway_updating = 2131690423;
    public static final int has_new_firmware = 2131690447;
    public static final int hello_blank_fragment = 2131690456;
    public static final int hello_world = 2131690457;
    /**
     * The hint_ fields lie far apart, from 2131690501 up to 2131690659; hint_txt at 2131690650 is
     * 96 above hint_is_lasted at 2131690554.
     */
    public static final int hint_click_again_to_delete = 2131690501;
    public static final int hint_delete_fail_plz_wait = 2131690513;
    public static final int hint_gateway_no_the_new = 2131690527;
    public static final int hint_is_lasted = 2131690554;
    public static final int hint_txt = 2131690650;
    public static final int hint_update_fail = 2131690659;
    /**
     * hitn_deleting_plz_wait sorts after every hint_ name, so its 2131690668 comes after all of
     * theirs.
     */
    public static final int hitn_deleting_plz_wait = 2131690668;
    /**
     * infirared_hint_binding and infrare_get_power sort before the infrared_ names, and their ids,
     * 2131690687 and 2131690688, lead straight into the first value of that run.
     */
    public static final int infirared_hint_binding = 2131690687;
    public static final int infrare_get_power = 2131690688;
    /**
     * The infrared_ run spans 2131690689 to 2131690881, 193 possible values held by 189 fields.
     * The four missing values are 2131690715, 2131690792, 2131690793 and 2131690841, so past each
     * of those points a field's id is no longer the run's first value plus its position.
     */
    public static final int infrared_a_name_remote = 2131690689;
    public static final int infrared_action = 2131690690;
    public static final int infrared_add = 2131690691;
    public static final int infrared_add_desc_1 = 2131690692;
    public static final int infrared_add_desc_2 = 2131690693;
    public static final int infrared_add_desc_3 = 2131690694;
    public static final int infrared_add_desc_4 = 2131690695;
    public static final int infrared_add_led_flash = 2131690696;
    public static final int infrared_add_scene_title = 2131690697;
    public static final int infrared_add_success = 2131690698;
    public static final int infrared_add_this_remote = 2131690699;
    public static final int infrared_add_timer = 2131690700;
    public static final int infrared_add_title = 2131690701;
    public static final int infrared_add_wifi_info = 2131690702;
    public static final int infrared_add_wifi_name = 2131690703;
    public static final int infrared_add_wifi_pwd = 2131690704;
    public static final int infrared_air_in_error_mode = 2131690705;
    public static final int infrared_auto = 2131690706;
    public static final int infrared_back = 2131690707;
    public static final int infrared_bind_fail = 2131690708;
    public static final int infrared_bind_hint_desc = 2131690709;
    public static final int infrared_bind_success = 2131690710;
    public static final int infrared_brightness = 2131690711;
    public static final int infrared_canlce = 2131690712;
    public static final int infrared_change_temp = 2131690713;
    public static final int infrared_channe = 2131690714;
    /**
     * infrared_config_fail is 2131690716, two above infrared_channe at 2131690714, because
     * 2131690715 is the first gap in this run.
     */
    public static final int infrared_config_fail = 2131690716;
    public static final int infrared_config_success = 2131690717;
    public static final int infrared_confim = 2131690718;
    public static final int infrared_connected = 2131690719;
    public static final int infrared_control = 2131690720;
    public static final int infrared_custom = 2131690721;
    public static final int infrared_delete = 2131690722;
    public static final int infrared_dialog_mode = 2131690723;
    public static final int infrared_dialog_power = 2131690724;
    public static final int infrared_dialog_temp = 2131690725;
    public static final int infrared_dialog_wind_dir = 2131690726;
    public static final int infrared_dialog_wind_speed = 2131690727;
    public static final int infrared_dis_connected = 2131690728;
    public static final int infrared_down = 2131690729;
    public static final int infrared_edit_success = 2131690730;
    public static final int infrared_exit = 2131690731;
    public static final int infrared_exp = 2131690732;
    public static final int infrared_fan_head = 2131690733;
    public static final int infrared_fan_light = 2131690734;
    public static final int infrared_fast_in = 2131690735;
    public static final int infrared_finish = 2131690736;
    public static final int infrared_fir = 2131690737;
    public static final int infrared_get_other_code = 2131690738;
    public static final int infrared_high = 2131690739;
    public static final int infrared_hint_adding = 2131690740;
    public static final int infrared_hint_bind_state = 2131690741;
    public static final int infrared_hint_infrare_no_exist = 2131690742;
    public static final int infrared_hint_most_10_scene = 2131690743;
    /**
     * Between the first and second gaps each field is one above the one before, so
     * infrared_hint_name, 28 fields after infrared_config_fail, is 2131690716 + 28 = 2131690744.
     */
    public static final int infrared_hint_name = 2131690744;
    public static final int infrared_hint_no_power = 2131690745;
    public static final int infrared_hint_offline = 2131690746;
    public static final int infrared_hint_refresh_change = 2131690747;
    public static final int infrared_hour = 2131690748;
    public static final int infrared_i_see = 2131690749;
    public static final int infrared_input_key = 2131690750;
    public static final int infrared_input_lable = 2131690751;
    public static final int infrared_input_name = 2131690752;
    public static final int infrared_key_back_fast = 2131690753;
    public static final int infrared_key_mode = 2131690754;
    public static final int infrared_key_next = 2131690755;
    public static final int infrared_key_stop = 2131690756;
    public static final int infrared_lable = 2131690757;
    public static final int infrared_lan = 2131690758;
    public static final int infrared_lan_and_offline = 2131690759;
    public static final int infrared_lan_and_online = 2131690760;
    /**
     * Each value is written out in full, so moving a line changes no id; the ascending order is
     * kept only by how the lines are arranged.
     */
    public static final int infrared_list_txt = 2131690761;
    public static final int infrared_load_scene_success = 2131690762;
    public static final int infrared_load_success = 2131690763;
    public static final int infrared_login_error_try_again = 2131690764;
    public static final int infrared_low = 2131690765;
    public static final int infrared_menu = 2131690766;
    public static final int infrared_mid = 2131690767;
    public static final int infrared_min = 2131690768;
    public static final int infrared_mode = 2131690769;
    public static final int infrared_mon = 2131690770;
    public static final int infrared_most_10_action = 2131690771;
    public static final int infrared_mute = 2131690772;
    public static final int infrared_name_not_too_long = 2131690773;
    public static final int infrared_name_remote = 2131690774;
    public static final int infrared_name_to_long = 2131690775;
    public static final int infrared_name_txt = 2131690776;
    public static final int infrared_named = 2131690777;
    public static final int infrared_nav_info = 2131690778;
    public static final int infrared_nav_remote = 2131690779;
    public static final int infrared_nav_scene = 2131690780;
    public static final int infrared_nav_timer = 2131690781;
    public static final int infrared_no_infrared_select = 2131690782;
    public static final int infrared_no_permission_to_view = 2131690783;
    public static final int infrared_no_remote_select = 2131690784;
    public static final int infrared_no_scene_select = 2131690785;
    public static final int infrared_not_5_g = 2131690786;
    public static final int infrared_not_connect_infrared = 2131690787;
    public static final int infrared_not_login_cant_open = 2131690788;
    public static final int infrared_not_open_remote = 2131690789;
    public static final int infrared_num_key = 2131690790;
    public static final int infrared_offline = 2131690791;
    /**
     * infrared_open_remote at 2131690794 follows infrared_offline at 2131690791, skipping
     * 2131690792 and 2131690793.
     */
    public static final int infrared_open_remote = 2131690794;
    public static final int infrared_open_scene = 2131690795;
    public static final int infrared_opencloes = 2131690796;
    public static final int infrared_pair_decs_0 = 2131690797;
    public static final int infrared_pair_remote = 2131690798;
    public static final int infrared_pari_desc_1 = 2131690799;
    public static final int infrared_pari_desc_2 = 2131690800;
    public static final int infrared_pari_get_key_value = 2131690801;
    public static final int infrared_pari_save_title = 2131690802;
    public static final int infrared_pause = 2131690803;
    public static final int infrared_per = 2131690804;
    public static final int infrared_picture = 2131690805;
    public static final int infrared_play = 2131690806;
    public static final int infrared_plz_add_action = 2131690807;
    public static final int infrared_plz_input_normal_name = 2131690808;
    public static final int infrared_plz_login = 2131690809;
    public static final int infrared_plz_select_action = 2131690810;
    public static final int infrared_plz_select_one = 2131690811;
    public static final int infrared_plz_select_one_key = 2131690812;
    public static final int infrared_plz_wait = 2131690813;
    public static final int infrared_power = 2131690814;
    public static final int infrared_ptj_cloes = 2131690815;
    public static final int infrared_ptj_computer = 2131690816;
    public static final int infrared_ptj_fouces_reduce = 2131690817;
    public static final int infrared_ptj_fouse_add = 2131690818;
    public static final int infrared_ptj_open = 2131690819;
    public static final int infrared_ptj_signle = 2131690820;
    public static final int infrared_ptj_video = 2131690821;
    public static final int infrared_refresh_or_add = 2131690822;
    public static final int infrared_rember = 2131690823;
    public static final int infrared_remote_offline = 2131690824;
    public static final int infrared_remote_online = 2131690825;
    public static final int infrared_rename = 2131690826;
    public static final int infrared_repeat = 2131690827;
    public static final int infrared_sat = 2131690828;
    public static final int infrared_save = 2131690829;
    public static final int infrared_scene = 2131690830;
    public static final int infrared_scene_detail = 2131690831;
    public static final int infrared_select_action = 2131690832;
    public static final int infrared_select_infrared_title = 2131690833;
    public static final int infrared_select_one_remote = 2131690834;
    public static final int infrared_select_scene = 2131690835;
    public static final int infrared_select_type = 2131690836;
    public static final int infrared_select_what_to = 2131690837;
    public static final int infrared_send_a_cmd = 2131690838;
    public static final int infrared_send_fail = 2131690839;
    public static final int infrared_send_success = 2131690840;
    /**
     * infrared_set_air_state at 2131690842 skips 2131690841 after infrared_send_success; from here
     * to infrared_wind_speed the run is unbroken again, 39 steps up to 2131690881.
     */
    public static final int infrared_set_air_state = 2131690842;
    public static final int infrared_set_scene_name = 2131690843;
    public static final int infrared_share = 2131690844;
    public static final int infrared_start_config = 2131690845;
    public static final int infrared_stop = 2131690846;
    public static final int infrared_study_desc = 2131690847;
    public static final int infrared_sun = 2131690848;
    /**
     * The five infrared_sure_to_del_ fields are consecutive, 2131690849 to 2131690853.
     */
    public static final int infrared_sure_to_del_action = 2131690849;
    public static final int infrared_sure_to_del_remote = 2131690850;
    public static final int infrared_sure_to_del_scene = 2131690851;
    public static final int infrared_sure_to_del_study_code = 2131690852;
    public static final int infrared_sure_to_del_timer = 2131690853;
    public static final int infrared_temp = 2131690854;
    public static final int infrared_thu = 2131690855;
    public static final int infrared_time_txt = 2131690856;
    public static final int infrared_tip = 2131690857;
    public static final int infrared_title = 2131690858;
    public static final int infrared_try_again = 2131690859;
    public static final int infrared_try_again_txt = 2131690860;
    public static final int infrared_tue = 2131690861;
    public static final int infrared_turn_off = 2131690862;
    public static final int infrared_turn_on = 2131690863;
    /**
     * The infrared_type_ fields are eight consecutive ids, 2131690864 through 2131690871, ordered
     * by suffix: air, dvd, fans, iptv, other, pjt, stb, tv.
     */
    public static final int infrared_type_air = 2131690864;
    public static final int infrared_type_dvd = 2131690865;
    public static final int infrared_type_fans = 2131690866;
    public static final int infrared_type_iptv = 2131690867;
    public static final int infrared_type_other = 2131690868;
    public static final int infrared_type_pjt = 2131690869;
    public static final int infrared_type_stb = 2131690870;
    public static final int infrared_type_tv = 2131690871;
    /**
     * The unbind fields take 2131690872 to 2131690876; infrared_unbindint_hint_desc sorts after
     * infrared_unbinding_time_out because t follows g, which matches its higher id.
     */
    public static final int infrared_unbind_fail = 2131690872;
    public static final int infrared_unbind_success = 2131690873;
    public static final int infrared_unbinding = 2131690874;
    public static final int infrared_unbinding_time_out = 2131690875;
    public static final int infrared_unbindint_hint_desc = 2131690876;
    public static final int infrared_up = 2131690877;
    public static final int infrared_vol = 2131690878;
    public static final int infrared_wed = 2131690879;
    public static final int infrared_wind_dir = 2131690880;
    public static final int infrared_wind_speed = 2131690881;
    /**
     * The three lepv_ fields are consecutive, 2131691011 to 2131691013, after a jump of 130 from
     * infrared_wind_speed.
     */
    public static final int lepv_on_time = 2131691011;
    public static final int lepv_scan = 2131691012;
    public static final int lepv_scan_success = 2131691013;
    public static final int member_manage = 2131691081;
    /**
     * The five password_ and path_ fields are consecutive, 2131691182 to 2131691186.
     */
    public static final int password_toggle_content_description = 2131691182;
    public static final int path_password_eye = 2131691183;
    public static final int path_password_eye_mask_strike_through = 2131691184;
    public static final int path_password_eye_mask_visible = 2131691185;
    public static final int path_password_strike_through = 2131691186;
    /**
     * The nine permission_name_ fields are unbroken from 2131691190 to 2131691198, with three
     * unused values between them and the path_ fields.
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
     * The select_curtain_type fields run from 2131691320 to 2131691323: the plain name first, then
     * the both, left and right suffixes in name order.
     */
    public static final int select_curtain_type = 2131691320;
    public static final int select_curtain_type_both = 2131691321;
    public static final int select_curtain_type_left = 2131691322;
    public static final int select_curtain_type_right = 2131691323;
    public static final int status_bar_notification_info_overflow = 2131691522;
    /**
     * The four tcp_update_ fields hold consecutive ids 2131691533 to 2131691536.
     */
    public static final int tcp_update_error_plz_check = 2131691533;
    public static final int tcp_update_fail_txt = 2131691534;
    public static final int tcp_update_fial_content = 2131691535;
    public static final int tcp_update_finish_txt = 2131691536;
    public static final int toast_message = 2131691559;
    /**
     * The nine update_ fields are unbroken from 2131691698 to 2131691706, so update_now, the last
     * of them, is 2131691698 + 8.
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
     * voice_action_bright_to at 2131691754 sorts before every voice_chat_ name, and those names
     * start eight values later, at 2131691762.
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
    /**
     * voice_chat_device_all is 2131691774 rather than 2131691773 after voice_chat_curtain_all;
     * that skipped value is the only gap inside the voice_chat_ fields.
     */
    public static final int voice_chat_device_all = 2131691774;
    public static final int voice_chat_device_more = 2131691775;
    public static final int voice_chat_device_one = 2131691776;
    public static final int voice_chat_scene_all = 2131691777;
    public static final int voice_chat_socket_all = 2131691778;
    public static final int voice_chat_tough_all = 2131691779;
    /**
     * voice_not_open holds 2131691794, the highest literal in the class.
     */
    public static final int voice_not_open = 2131691794;
    /** InfraredStudyActivity's delete button; no number in this holder, so the generated R's. */
    public static final int base_delete_txt = R.string.base_delete_txt;
}
