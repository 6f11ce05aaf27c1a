/*
 * Holds a fixed table of 510 named int constants and nothing else: there are no methods, no
 * mutable state and no initialisation code. Each value is a compile-time constant expression, so
 * the compiler copies the number into every class that reads it, and reading one does not
 * initialise this class. A changed value therefore reaches callers only when they are recompiled.
 * All 510 values are distinct and rise strictly from top to bottom, so any set of them can share
 * one switch without a duplicate case label.
 */
package cn.calvito.plugin.infrared;

/**
 * Declared final and holding only static members, so it is never extended and callers read values
 * through the class name without an instance. Renaming an entry breaks every reference at compile
 * time. Renumbering one compiles silently and leaves the old number inlined in classes built
 * earlier, so the values are the part that needs the most care when editing.
 */
public final class ResourceIds {
    /**
     * ALT holds the smallest value, 2131296256, and wrap_content at the end holds the largest,
     * 2131298887, so any two entries differ by at most 2631 and subtracting one from another never
     * overflows. Adding two entries does overflow: ALT + ALT is 4262592512 in exact arithmetic,
     * which wraps to -32374784 as an int.
     */
    public static final int ALT = 2131296256;
    /**
     * The uppercase names ALT to SYM come before all lowercase names because entries are sorted by
     * character code, and the values increase in that same order. Keeping that rise intact means a
     * new entry takes a number between those of its sorted neighbours.
     */
    public static final int CTRL = 2131296257;
    public static final int FUNCTION = 2131296258;
    public static final int META = 2131296259;
    public static final int SHIFT = 2131296260;
    /**
     * SYM is 2131296262, two above SHIFT, so 2131296261 is held by no entry. Gaps like this run
     * through the whole table, so stepping by one from an entry reaches the next name only inside
     * runs that are contiguous.
     */
    public static final int SYM = 2131296262;
    /**
     * action0 sits 11 above SYM, so the numbers 2131296263 to 2131296272 match no name in this
     * class.
     */
    public static final int action0 = 2131296273;
    public static final int action_bar = 2131296276;
    public static final int action_bar_activity_content = 2131296277;
    public static final int action_bar_container = 2131296278;
    public static final int action_bar_root = 2131296280;
    public static final int action_bar_spinner = 2131296281;
    public static final int action_bar_subtitle = 2131296282;
    public static final int action_bar_title = 2131296283;
    public static final int action_container = 2131296286;
    public static final int action_context_bar = 2131296287;
    public static final int action_divider = 2131296289;
    public static final int action_image = 2131296293;
    public static final int action_menu_divider = 2131296294;
    public static final int action_menu_presenter = 2131296295;
    /**
     * action_menu_divider (2131296294) through action_mode_close_button (2131296298) are five
     * consecutive numbers, so within that block each entry is exactly one above the entry before
     * it.
     */
    public static final int action_mode_bar = 2131296296;
    public static final int action_mode_bar_stub = 2131296297;
    public static final int action_mode_close_button = 2131296298;
    public static final int action_text = 2131296306;
    public static final int actions = 2131296307;
    public static final int activity_chooser_view_content = 2131296313;
    public static final int add = 2131296348;
    public static final int add_scene_name_edit = 2131296357;
    public static final int alertTitle = 2131296371;
    public static final int always = 2131296382;
    public static final int async = 2131296401;
    public static final int auto = 2131296405;
    public static final int auto_focus = 2131296406;
    public static final int back = 2131296407;
    public static final int beginning = 2131296416;
    public static final int blocking = 2131296433;
    public static final int bottom = 2131296441;
    public static final int bottom_navigation = 2131296443;
    public static final int brightness = 2131296447;
    /**
     * btn_add (2131296453) and btn_reduce (2131296536) are 83 apart because many btn_ names sort
     * between them, so the reduce value cannot be reached by offsetting from the add value.
     */
    public static final int btn_add = 2131296453;
    public static final int btn_add_scene = 2131296461;
    public static final int btn_add_scene_action = 2131296462;
    public static final int btn_add_time = 2131296463;
    public static final int btn_channels = 2131296473;
    public static final int btn_curtain_type_ok = 2131296482;
    public static final int btn_dialog_cloes = 2131296484;
    public static final int btn_end_learn = 2131296488;
    public static final int btn_exit = 2131296489;
    public static final int btn_infrared_next = 2131296509;
    public static final int btn_infrared_send = 2131296510;
    public static final int btn_next = 2131296513;
    /**
     * btn_num_0 through btn_num_9 take ten consecutive values, 2131296515 to 2131296524, so for a
     * digit d from 0 to 9 the constant equals btn_num_0 + d. For example, 2131296515 + 7 =
     * 2131296522, which is btn_num_7. With d = 10 the sum lands on btn_ok (2131296525), and with d
     * = -1 it gives 2131296514, which no entry holds, so d must be range-checked before
     * offsetting.
     */
    public static final int btn_num_0 = 2131296515;
    public static final int btn_num_1 = 2131296516;
    public static final int btn_num_2 = 2131296517;
    public static final int btn_num_3 = 2131296518;
    public static final int btn_num_4 = 2131296519;
    public static final int btn_num_5 = 2131296520;
    public static final int btn_num_6 = 2131296521;
    public static final int btn_num_7 = 2131296522;
    public static final int btn_num_8 = 2131296523;
    public static final int btn_num_9 = 2131296524;
    public static final int btn_ok = 2131296525;
    /**
     * btn_other1 to btn_other3 are 2131296528 to 2131296530, so btn_other1 + (n - 1) picks
     * btn_otherN for n from 1 to 3. With n = 4 the result is 2131296531, which is btn_power. The
     * run then continues unbroken through btn_query_time at 2131296534.
     */
    public static final int btn_other1 = 2131296528;
    public static final int btn_other2 = 2131296529;
    public static final int btn_other3 = 2131296530;
    public static final int btn_power = 2131296531;
    public static final int btn_prev = 2131296532;
    public static final int btn_query_scene = 2131296533;
    public static final int btn_query_time = 2131296534;
    public static final int btn_reduce = 2131296536;
    public static final int btn_rename = 2131296537;
    public static final int btn_save_air = 2131296540;
    public static final int btn_select_ok = 2131296553;
    public static final int btn_select_reset = 2131296554;
    public static final int btn_send_password = 2131296558;
    public static final int btn_start_learn = 2131296563;
    public static final int btn_temp_add = 2131296565;
    /**
     * btn_temp_add (2131296565) and btn_temp_reduce (2131296567) are 2 apart. By contrast,
     * ch_add/ch_reduce, focus_add/focus_reduce and vol_add/vol_reduce each differ by 1. Pairing
     * code therefore has to name both constants instead of computing one as the other plus 1.
     */
    public static final int btn_temp_reduce = 2131296567;
    public static final int btn_turn_off = 2131296571;
    public static final int btn_turn_on = 2131296572;
    public static final int btn_tv_mode = 2131296575;
    public static final int btn_tv_speed = 2131296576;
    public static final int btn_tv_wind_dir = 2131296578;
    public static final int btn_yes = 2131296584;
    public static final int buttonPanel = 2131296585;
    public static final int cancel = 2131296593;
    public static final int cancel_action = 2131296594;
    public static final int card_remote = 2131296598;
    public static final int catalog = 2131296600;
    /**
     * cbLoopViewPager (2131296601) precedes every cb_ entry because a capital L has a lower
     * character code than the underscore. The cb_ group starts 28 higher, at 2131296629.
     */
    public static final int cbLoopViewPager = 2131296601;
    public static final int cb_infrared_auto_remote = 2131296629;
    public static final int cb_item_deveice_edit_list_select = 2131296637;
    public static final int cb_item_tag = 2131296639;
    public static final int cb_timer_state = 2131296652;
    /**
     * The seven cb_week_ entries fill 2131296660 to 2131296666 in the alphabetical order of their
     * suffixes: fir, mon, sat, sun, thu, tue, wed. So cb_week_mon is cb_week_fir + 1 and
     * cb_week_wed is cb_week_fir + 6; an index added to cb_week_fir follows that spelling order.
     */
    public static final int cb_week_fir = 2131296660;
    public static final int cb_week_mon = 2131296661;
    public static final int cb_week_sat = 2131296662;
    public static final int cb_week_sun = 2131296663;
    public static final int cb_week_thu = 2131296664;
    public static final int cb_week_tue = 2131296665;
    public static final int cb_week_wed = 2131296666;
    public static final int center = 2131296677;
    public static final int ch_add = 2131296680;
    public static final int ch_reduce = 2131296681;
    public static final int checkbox = 2131296683;
    public static final int chronometer = 2131296684;
    public static final int circular = 2131296689;
    public static final int civ_infrared_remote_icon = 2131296692;
    public static final int collapseActionView = 2131296702;
    public static final int computer = 2131296716;
    public static final int container = 2131296720;
    public static final int contentPanel = 2131296722;
    public static final int coordinator = 2131296727;
    public static final int country_lvcountry = 2131296728;
    public static final int custom = 2131296735;
    public static final int customPanel = 2131296736;
    public static final int cv_timer = 2131296738;
    /**
     * decode, decode_failed, decode_succeeded, decor_content_parent and default_activity_button
     * take 2131296742 to 2131296746 without a gap. The two decode_ results sit together, failed
     * first, in the same order as encode_failed and encode_succeeded at 2131296877 and 2131296878.
     */
    public static final int decode = 2131296742;
    public static final int decode_failed = 2131296743;
    public static final int decode_succeeded = 2131296744;
    public static final int decor_content_parent = 2131296745;
    public static final int default_activity_button = 2131296746;
    /**
     * The five design_ entries are contiguous, so a value v is one of them exactly when 2131296751
     * <= v <= 2131296755.
     */
    public static final int design_bottom_sheet = 2131296751;
    public static final int design_menu_item_action_area = 2131296752;
    public static final int design_menu_item_action_area_stub = 2131296753;
    public static final int design_menu_item_text = 2131296754;
    public static final int design_navigation_view = 2131296755;
    public static final int dialog = 2131296774;
    public static final int dialog_add_device_name_txt = 2131296778;
    public static final int dialog_loading_hint_txt = 2131296814;
    public static final int disableHome = 2131296859;
    public static final int down = 2131296865;
    public static final int dynamic = 2131296869;
    public static final int edit_query = 2131296873;
    /**
     * edit_wifi_name (2131296875) through end_padder (2131296880) are six entries with no gap
     * between them. edit_query at 2131296873 leaves 2131296874 held by no entry.
     */
    public static final int edit_wifi_name = 2131296875;
    public static final int edit_wifi_password = 2131296876;
    public static final int encode_failed = 2131296877;
    public static final int encode_succeeded = 2131296878;
    public static final int end = 2131296879;
    public static final int end_padder = 2131296880;
    public static final int et_edit_text = 2131296896;
    public static final int et_infrared_cmd = 2131296900;
    public static final int et_name = 2131296902;
    public static final int exit = 2131296910;
    public static final int expand_activities_button = 2131296913;
    public static final int expanded_menu = 2131296914;
    public static final int fill = 2131296919;
    public static final int filter_edit = 2131296922;
    public static final int fixed = 2131296926;
    public static final int fl_zxing_container = 2131296931;
    public static final int focus_add = 2131296940;
    public static final int focus_reduce = 2131296941;
    public static final int forever = 2131296949;
    public static final int ftn_infrared_add_action = 2131296962;
    public static final int ghost_view = 2131296977;
    public static final int go_to_apple = 2131296979;
    public static final int gone = 2131296980;
    /**
     * The gv_ entries are 2131296989, then 2131296991 to 2131296993, then 2131296995. A single
     * range check over this group would therefore also accept 2131296990 and 2131296994, which no
     * entry holds.
     */
    public static final int gv_air_scene = 2131296989;
    public static final int gv_infrared_remote_controler = 2131296991;
    public static final int gv_infrared_remote_type = 2131296992;
    public static final int gv_infrared_study = 2131296993;
    public static final int gv_select = 2131296995;
    /**
     * gw_led_fast is the first value at or above 2131297000; it is 5 above gv_select (2131296995).
     * gw_led_slow follows at 2131297001.
     */
    public static final int gw_led_fast = 2131297000;
    public static final int gw_led_slow = 2131297001;
    public static final int home = 2131297026;
    public static final int homeAsUp = 2131297027;
    public static final int horizontal = 2131297037;
    public static final int icon = 2131297042;
    public static final int icon_flayout = 2131297043;
    public static final int icon_group = 2131297044;
    public static final int ifRoom = 2131297045;
    public static final int image = 2131297054;
    public static final int info = 2131297081;
    public static final int invisible = 2131297086;
    public static final int italic = 2131297089;
    public static final int item_gateway_wifi_cb = 2131297138;
    /**
     * The three item_pre_child_ entries run 2131297156 to 2131297158, ordered img, nikename,
     * userid by name.
     */
    public static final int item_pre_child_img = 2131297156;
    public static final int item_pre_child_nikename = 2131297157;
    public static final int item_pre_child_userid = 2131297158;
    public static final int item_touch_helper_previous_elevation = 2131297176;
    public static final int iv_action_delete = 2131297189;
    public static final int iv_action_send = 2131297190;
    public static final int iv_arrow = 2131297197;
    public static final int iv_close = 2131297203;
    public static final int iv_control_cloud = 2131297207;
    public static final int iv_control_delete = 2131297208;
    public static final int iv_control_sate = 2131297210;
    public static final int iv_delete_timer = 2131297216;
    public static final int iv_edit_delete = 2131297230;
    public static final int iv_edit_pass = 2131297232;
    public static final int iv_feedback = 2131297233;
    public static final int iv_gateway_update = 2131297237;
    /**
     * The three iv_item_deveice_list_ entries are consecutive, 2131297253 to 2131297255, ordered
     * deveice_icon, line_down, line_up.
     */
    public static final int iv_item_deveice_list_deveice_icon = 2131297253;
    public static final int iv_item_deveice_list_line_down = 2131297254;
    public static final int iv_item_deveice_list_line_up = 2131297255;
    public static final int iv_scene_delete = 2131297276;
    public static final int iv_top = 2131297295;
    public static final int iv_update_help = 2131297313;
    public static final int largeLabel = 2131297321;
    public static final int launch_product_query = 2131297324;
    public static final int layout_edit_llayout = 2131297326;
    public static final int left = 2131297337;
    /**
     * line1 and line3 hold consecutive values, 2131297380 and 2131297381, so the digit in these
     * names is not an offset. line1 + 2 is 2131297382, which no entry holds, and linearLayout
     * comes next at 2131297383.
     */
    public static final int line = 2131297379;
    public static final int line1 = 2131297380;
    public static final int line3 = 2131297381;
    public static final int linearLayout = 2131297383;
    public static final int linearLayout2 = 2131297384;
    public static final int listMode = 2131297397;
    public static final int list_item = 2131297407;
    /**
     * ll_air, ll_air_other, ll_air_scene and ll_air_temp are four consecutive values starting at
     * 2131297434.
     */
    public static final int ll_air = 2131297434;
    public static final int ll_air_other = 2131297435;
    public static final int ll_air_scene = 2131297436;
    public static final int ll_air_temp = 2131297437;
    public static final int ll_close = 2131297447;
    /**
     * ll_infrared_step_two equals ll_infrared_step_one plus 1 (2131297467 + 1 = 2131297468).
     */
    public static final int ll_infrared_step_one = 2131297467;
    public static final int ll_infrared_step_two = 2131297468;
    public static final int ll_timer_select_action = 2131297488;
    public static final int ll_top = 2131297489;
    public static final int llayout_base_appcompat_content = 2131297503;
    public static final int llayout_deveice_list = 2131297511;
    /**
     * llyout_infrared_control_normal, llyout_infrared_control_number and loPageTurningPoint occupy
     * 2131297556 to 2131297558. Then lskj_tv_open_remote jumps 19 ahead to 2131297577.
     */
    public static final int llyout_infrared_control_normal = 2131297556;
    public static final int llyout_infrared_control_number = 2131297557;
    public static final int loPageTurningPoint = 2131297558;
    public static final int lskj_tv_open_remote = 2131297577;
    public static final int lv_dialog_member = 2131297588;
    /**
     * The six lv_infrared entries, from lv_infrared to lv_infrared_timer, run from 2131297593 to
     * 2131297598 without a gap. lv_select follows 11 later, at 2131297609.
     */
    public static final int lv_infrared = 2131297593;
    public static final int lv_infrared_action_list = 2131297594;
    public static final int lv_infrared_brand = 2131297595;
    public static final int lv_infrared_remote_controler = 2131297596;
    public static final int lv_infrared_scene = 2131297597;
    public static final int lv_infrared_timer = 2131297598;
    public static final int lv_select = 2131297609;
    public static final int masked = 2131297635;
    /**
     * The md_ entries form three runs: 2131297636 to 2131297638, then 2131297653 to 2131297658,
     * then 2131297661 to 2131297667. A range check across the whole md_ group would accept gaps of
     * 14 and 2 numbers that no entry holds.
     */
    public static final int md_buttonDefaultNegative = 2131297636;
    public static final int md_buttonDefaultNeutral = 2131297637;
    public static final int md_buttonDefaultPositive = 2131297638;
    public static final int md_content = 2131297653;
    public static final int md_contentListViewFrame = 2131297654;
    public static final int md_contentRecyclerView = 2131297655;
    public static final int md_contentScrollView = 2131297656;
    public static final int md_control = 2131297657;
    public static final int md_customViewFrame = 2131297658;
    public static final int md_icon = 2131297661;
    public static final int md_label = 2131297662;
    public static final int md_minMax = 2131297663;
    public static final int md_promptCheckbox = 2131297664;
    public static final int md_root = 2131297665;
    public static final int md_title = 2131297666;
    public static final int md_titleFrame = 2131297667;
    public static final int media_actions = 2131297668;
    public static final int menu = 2131297669;
    /**
     * menu_infrared_add through menu_infrared_main_add are 2131297671 to 2131297673, two above
     * menu at 2131297669, so 2131297670 belongs to no entry.
     */
    public static final int menu_infrared_add = 2131297671;
    public static final int menu_infrared_list = 2131297672;
    public static final int menu_infrared_main_add = 2131297673;
    public static final int message = 2131297679;
    public static final int middle = 2131297681;
    public static final int mini = 2131297683;
    public static final int mode = 2131297685;
    public static final int multiply = 2131297701;
    public static final int mute = 2131297719;
    public static final int mvp_home = 2131297720;
    /**
     * navigation_header_container through navigation_timer fill 2131297729 to 2131297736 with no
     * gap. A value v is one of these eight exactly when 2131297729 <= v <= 2131297736. The next
     * value, 2131297737, is never.
     */
    public static final int navigation_header_container = 2131297729;
    public static final int navigation_infrared_scene = 2131297730;
    public static final int navigation_infrared_timer = 2131297731;
    public static final int navigation_main_main = 2131297732;
    public static final int navigation_main_remote = 2131297733;
    public static final int navigation_remote = 2131297734;
    public static final int navigation_scene = 2131297735;
    public static final int navigation_timer = 2131297736;
    public static final int never = 2131297737;
    public static final int none = 2131297742;
    public static final int normal = 2131297743;
    public static final int notification_background = 2131297745;
    public static final int notification_main_column = 2131297746;
    public static final int notification_main_column_container = 2131297747;
    public static final int npb = 2131297750;
    /**
     * num_line_1 to num_line_4 are 2131297753 to 2131297756, so num_line_1 + (n - 1) gives
     * num_line_n for n from 1 to 4. With n = 5 the result is 2131297757, which is oc.
     */
    public static final int num_line_1 = 2131297753;
    public static final int num_line_2 = 2131297754;
    public static final int num_line_3 = 2131297755;
    public static final int num_line_4 = 2131297756;
    public static final int oc = 2131297757;
    public static final int ok = 2131297759;
    public static final int open_cloes = 2131297775;
    public static final int packed = 2131297784;
    public static final int parallax = 2131297785;
    public static final int parent = 2131297786;
    public static final int parentPanel = 2131297787;
    public static final int parent_matrix = 2131297788;
    public static final int pb_infrared_add_config = 2131297791;
    public static final int pb_process = 2131297792;
    public static final int percent = 2131297793;
    public static final int pin = 2131297802;
    public static final int pop_add_infrared_info = 2131297818;
    public static final int pop_add_right = 2131297819;
    public static final int pop_add_wifi_device = 2131297822;
    public static final int power = 2131297830;
    public static final int power_off = 2131297835;
    public static final int power_on = 2131297836;
    public static final int preview_view = 2131297843;
    /**
     * preview_view and the three process_ entries make a run of four, 2131297843 to 2131297846.
     */
    public static final int process_bg_img = 2131297844;
    public static final int process_img = 2131297845;
    public static final int process_txt = 2131297846;
    public static final int progress_circular = 2131297849;
    public static final int progress_horizontal = 2131297852;
    /**
     * The five ptr_classic_ entries and the four later ptr_ entries run together from 2131297862
     * to 2131297870, nine consecutive numbers.
     */
    public static final int ptr_classic_header_rotate_view = 2131297862;
    public static final int ptr_classic_header_rotate_view_header_last_update = 2131297863;
    public static final int ptr_classic_header_rotate_view_header_text = 2131297864;
    public static final int ptr_classic_header_rotate_view_header_title = 2131297865;
    public static final int ptr_classic_header_rotate_view_progressbar = 2131297866;
    public static final int ptr_infrared = 2131297867;
    public static final int ptr_infrared_brand = 2131297868;
    public static final int ptr_infrared_remote = 2131297869;
    public static final int ptr_infrared_type = 2131297870;
    /**
     * pv_hour and pv_min are adjacent (2131297874, 2131297875). tv_hour (2131298612) and tv_min
     * (2131298685), by contrast, are 73 apart, so the hour/minute pairs do not share a spacing.
     */
    public static final int pv_hour = 2131297874;
    public static final int pv_min = 2131297875;
    public static final int quick_back = 2131297879;
    public static final int quick_go = 2131297880;
    public static final int quit = 2131297881;
    public static final int radio = 2131297882;
    /**
     * The rbtn_air_ entries run 2131297895 to 2131297902: four dir_ values, then four speed_
     * values. Within each group the order is auto, then the other suffixes alphabetically, so
     * rbtn_air_speed_low (2131297901) sits between high and mid. An index added to
     * rbtn_air_speed_auto follows that name order.
     */
    public static final int rbtn_air_dir_auto = 2131297895;
    public static final int rbtn_air_dir_down = 2131297896;
    public static final int rbtn_air_dir_high = 2131297897;
    public static final int rbtn_air_dir_mid = 2131297898;
    public static final int rbtn_air_speed_auto = 2131297899;
    public static final int rbtn_air_speed_high = 2131297900;
    public static final int rbtn_air_speed_low = 2131297901;
    public static final int rbtn_air_speed_mid = 2131297902;
    /**
     * rbtn_curtain_double, rbtn_curtain_left and rbtn_curtain_right are 2131297907 to 2131297909,
     * ordered by name.
     */
    public static final int rbtn_curtain_double = 2131297907;
    public static final int rbtn_curtain_left = 2131297908;
    public static final int rbtn_curtain_right = 2131297909;
    public static final int restart_preview = 2131297984;
    public static final int result = 2131297985;
    public static final int return_scan_result = 2131297986;
    /**
     * rg_dir (2131297989) and rg_speed (2131297997) are 8 apart, with rg_ names sorting between
     * them taking none of the numbers in this class.
     */
    public static final int rg_dir = 2131297989;
    public static final int rg_speed = 2131297997;
    public static final int right = 2131298000;
    public static final int right_icon = 2131298003;
    public static final int right_side = 2131298005;
    public static final int save_image_matrix = 2131298031;
    public static final int save_non_transition_alpha = 2131298032;
    public static final int save_scale_type = 2131298033;
    public static final int screen = 2131298053;
    /**
     * scroll through scrollable are 2131298054 to 2131298058. scrollView comes before scrollable
     * because uppercase V has a lower character code than lowercase a, an order that a
     * case-insensitive sort would reverse.
     */
    public static final int scroll = 2131298054;
    public static final int scrollIndicatorDown = 2131298055;
    public static final int scrollIndicatorUp = 2131298056;
    public static final int scrollView = 2131298057;
    public static final int scrollable = 2131298058;
    /**
     * The twelve search_ entries run 2131298062 to 2131298073 without a gap, so a value v is one
     * of them exactly when v minus 2131298062 lies from 0 to 11.
     */
    public static final int search_badge = 2131298062;
    public static final int search_bar = 2131298063;
    public static final int search_book_contents_failed = 2131298064;
    public static final int search_book_contents_succeeded = 2131298065;
    public static final int search_button = 2131298066;
    public static final int search_close_btn = 2131298067;
    public static final int search_edit_frame = 2131298068;
    public static final int search_go_btn = 2131298069;
    public static final int search_mag_icon = 2131298070;
    public static final int search_plate = 2131298071;
    public static final int search_src_text = 2131298072;
    public static final int search_voice_btn = 2131298073;
    public static final int select_dialog_listview = 2131298083;
    public static final int setting_cancel = 2131298129;
    public static final int shortcut = 2131298171;
    public static final int showCustom = 2131298173;
    public static final int showHome = 2131298174;
    public static final int showTitle = 2131298176;
    public static final int show_message = 2131298177;
    public static final int sidrbar = 2131298180;
    public static final int signal = 2131298206;
    public static final int smallLabel = 2131298253;
    public static final int snackbar_action = 2131298259;
    public static final int snackbar_text = 2131298260;
    public static final int sp_air_mode = 2131298269;
    public static final int spacer = 2131298272;
    /**
     * split_action_bar through src_over are six consecutive numbers, 2131298278 to 2131298283.
     */
    public static final int split_action_bar = 2131298278;
    public static final int spread = 2131298279;
    public static final int spread_inside = 2131298280;
    public static final int src_atop = 2131298281;
    public static final int src_in = 2131298282;
    public static final int src_over = 2131298283;
    public static final int start = 2131298286;
    public static final int status_bar_latest_event_content = 2131298289;
    public static final int submenuarrow = 2131298298;
    public static final int submit_area = 2131298299;
    public static final int tabMode = 2131298318;
    public static final int tag_transition_group = 2131298322;
    public static final int tbtn_power = 2131298325;
    public static final int text = 2131298326;
    public static final int text2 = 2131298327;
    public static final int textSpacerNoButtons = 2131298330;
    public static final int textSpacerNoTitle = 2131298331;
    /**
     * text_input_password_toggle, textinput_counter and textinput_error are 2131298337 to
     * 2131298339. text_input sorts before textinput because the underscore has a lower character
     * code than i.
     */
    public static final int text_input_password_toggle = 2131298337;
    public static final int textinput_counter = 2131298338;
    public static final int textinput_error = 2131298339;
    public static final int time = 2131298347;
    public static final int title = 2131298362;
    public static final int titleDividerNoCustom = 2131298363;
    public static final int title_template = 2131298368;
    public static final int toast_icon = 2131298370;
    public static final int toast_root = 2131298372;
    public static final int toast_text = 2131298373;
    public static final int toolbar = 2131298376;
    public static final int toolbar_title = 2131298378;
    public static final int top = 2131298381;
    public static final int topPanel = 2131298382;
    public static final int touch_outside = 2131298384;
    /**
     * The five transition_ entries are contiguous, 2131298387 to 2131298391.
     */
    public static final int transition_current_scene = 2131298387;
    public static final int transition_layout_save = 2131298388;
    public static final int transition_position = 2131298389;
    public static final int transition_scene_layoutid_cache = 2131298390;
    public static final int transition_transform = 2131298391;
    /**
     * A gap of 94 separates transition_transform (2131298391) from tv_action_sum (2131298485), so
     * nothing in this class lies between them.
     */
    public static final int tv_action_sum = 2131298485;
    public static final int tv_add_gateway_hint_3 = 2131298500;
    public static final int tv_air_mode = 2131298505;
    /**
     * tv_air_other1 to tv_air_other5 are 2131298506 to 2131298510, one above tv_air_mode at
     * 2131298505. So tv_air_mode + n gives tv_air_otherN for n from 1 to 5, and n = 6 lands on
     * tv_air_type_name (2131298511).
     */
    public static final int tv_air_other1 = 2131298506;
    public static final int tv_air_other2 = 2131298507;
    public static final int tv_air_other3 = 2131298508;
    public static final int tv_air_other4 = 2131298509;
    public static final int tv_air_other5 = 2131298510;
    public static final int tv_air_type_name = 2131298511;
    public static final int tv_connected = 2131298531;
    public static final int tv_countdown_sce = 2131298549;
    public static final int tv_debug = 2131298554;
    public static final int tv_dialog_cloes = 2131298562;
    /**
     * The five tv_dvd_ entries are 2131298575 to 2131298579 in name order: last, next, pause,
     * play, stop.
     */
    public static final int tv_dvd_last = 2131298575;
    public static final int tv_dvd_next = 2131298576;
    public static final int tv_dvd_pause = 2131298577;
    public static final int tv_dvd_play = 2131298578;
    public static final int tv_dvd_stop = 2131298579;
    public static final int tv_error_tip = 2131298582;
    /**
     * The tv_fan_ entries run from 2131298587 to 2131298595 except 2131298591, which no entry
     * holds. tv_fan_time therefore sits two above tv_fan_mid.
     */
    public static final int tv_fan_high = 2131298587;
    public static final int tv_fan_light = 2131298588;
    public static final int tv_fan_low = 2131298589;
    public static final int tv_fan_mid = 2131298590;
    public static final int tv_fan_time = 2131298592;
    public static final int tv_fan_win_dir = 2131298593;
    public static final int tv_fan_win_mode = 2131298594;
    public static final int tv_fan_win_speed = 2131298595;
    public static final int tv_hour = 2131298612;
    public static final int tv_id = 2131298614;
    public static final int tv_ignore = 2131298615;
    /**
     * tv_infraredName (2131298616) precedes tv_infrared_air_scene (2131298617) because capital N
     * has a lower character code than the underscore.
     */
    public static final int tv_infraredName = 2131298616;
    public static final int tv_infrared_air_scene = 2131298617;
    public static final int tv_infrared_air_scene_name = 2131298618;
    public static final int tv_infrared_brand_name = 2131298619;
    /**
     * From tv_infrared_control_narmal onward the tv_infrared_ values come in runs: 2131298621 to
     * 2131298627, 2131298629 to 2131298640 and 2131298642 to 2131298644. The values 2131298628 and
     * 2131298641 match no entry.
     */
    public static final int tv_infrared_control_narmal = 2131298621;
    public static final int tv_infrared_control_number = 2131298622;
    public static final int tv_infrared_finish = 2131298623;
    public static final int tv_infrared_icon = 2131298624;
    public static final int tv_infrared_info_id = 2131298625;
    public static final int tv_infrared_info_ip = 2131298626;
    public static final int tv_infrared_info_ver = 2131298627;
    public static final int tv_infrared_name = 2131298629;
    public static final int tv_infrared_onoff = 2131298630;
    public static final int tv_infrared_parent = 2131298631;
    public static final int tv_infrared_remote_name = 2131298632;
    public static final int tv_infrared_remote_type = 2131298633;
    public static final int tv_infrared_scene_acion_type = 2131298634;
    public static final int tv_infrared_scene_action_icon = 2131298635;
    public static final int tv_infrared_scene_action_name = 2131298636;
    public static final int tv_infrared_scene_icon = 2131298637;
    public static final int tv_infrared_scene_name = 2131298638;
    public static final int tv_infrared_scene_type = 2131298639;
    public static final int tv_infrared_target = 2131298640;
    public static final int tv_infrared_timer_icon = 2131298642;
    public static final int tv_infrared_timer_name = 2131298643;
    public static final int tv_infrared_timer_type = 2131298644;
    /**
     * The two tv_item_deveice_list_ entries are adjacent, 2131298649 and 2131298650.
     */
    public static final int tv_item_deveice_list_deveice_name = 2131298649;
    public static final int tv_item_deveice_list_deveice_status = 2131298650;
    public static final int tv_min = 2131298685;
    public static final int tv_name = 2131298690;
    public static final int tv_num = 2131298698;
    public static final int tv_refresh_date = 2131298720;
    public static final int tv_rember_btn = 2131298721;
    public static final int tv_remote_led = 2131298722;
    public static final int tv_return = 2131298725;
    /**
     * The tv_select_ entries are 2131298729, 2131298731, 2131298732, 2131298735, 2131298736 and
     * 2131298740. They are not contiguous, so they are best compared one by one rather than by
     * range.
     */
    public static final int tv_select_area = 2131298729;
    public static final int tv_select_curtain = 2131298731;
    public static final int tv_select_device = 2131298732;
    public static final int tv_select_scene = 2131298735;
    public static final int tv_select_security = 2131298736;
    public static final int tv_select_switch = 2131298740;
    public static final int tv_setting = 2131298744;
    public static final int tv_share_btn = 2131298748;
    public static final int tv_show_tip = 2131298752;
    public static final int tv_state = 2131298754;
    public static final int tv_study_content = 2131298757;
    public static final int tv_temp = 2131298764;
    /**
     * tv_timer_action_name, tv_timer_name_edit, tv_timer_time and tv_title are four consecutive
     * values, 2131298772 to 2131298775.
     */
    public static final int tv_timer_action_name = 2131298772;
    public static final int tv_timer_name_edit = 2131298773;
    public static final int tv_timer_time = 2131298774;
    public static final int tv_title = 2131298775;
    public static final int tv_type = 2131298788;
    public static final int tv_type_name = 2131298789;
    public static final int tv_update_info = 2131298791;
    /**
     * tv_wind_speed is tv_wind_dir plus 1 (2131298804 + 1 = 2131298805).
     */
    public static final int tv_wind_dir = 2131298804;
    public static final int tv_wind_speed = 2131298805;
    public static final int uniform = 2131298813;
    public static final int up = 2131298814;
    public static final int update_hint_txt = 2131298817;
    public static final int update_lepv = 2131298819;
    public static final int useLogo = 2131298821;
    public static final int video = 2131298841;
    public static final int view_offset_helper = 2131298848;
    public static final int viewfinder_view = 2131298849;
    public static final int visible = 2131298851;
    public static final int vol_add = 2131298852;
    public static final int vol_reduce = 2131298853;
    /**
     * withText (2131298884) and wrap (2131298886) leave 2131298885 held by no entry.
     */
    public static final int withText = 2131298884;
    public static final int wrap = 2131298886;
    /**
     * wrap_content holds the largest value, 2131298887, which is 16184760 below Integer.MAX_VALUE
     * (2147483647). That is the headroom left before a new, larger entry would no longer fit in an
     * int.
     */
    public static final int wrap_content = 2131298887;
}
