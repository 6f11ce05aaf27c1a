/*
 * Forwards ids from ResourceIds under the same names, so the screens reference this holder while
 * the values live in one place.
 */
package cn.calvito.plugin.infrared;

/**
 * The names InfraredMainActivity and InfraredListPager read under this holder; the numbers are
 * ResourceIds's.
 */
public final class InfraredIds {
    /**
     * Each field mirrors the same-named ResourceIds field, so a new id needs an entry in both,
     * with the name spelled the same way.
     */
    public static final int bottom_navigation = ResourceIds.bottom_navigation;
    public static final int civ_infrared_remote_icon = ResourceIds.civ_infrared_remote_icon;
    public static final int go_to_apple = ResourceIds.go_to_apple;
    public static final int lv_infrared = ResourceIds.lv_infrared;
    public static final int menu_infrared_main_add = ResourceIds.menu_infrared_main_add;
    public static final int mvp_home = ResourceIds.mvp_home;
    public static final int navigation_main_main = ResourceIds.navigation_main_main;
    public static final int navigation_main_remote = ResourceIds.navigation_main_remote;
    public static final int ptr_infrared = ResourceIds.ptr_infrared;
    public static final int setting_cancel = ResourceIds.setting_cancel;
    public static final int tv_connected = ResourceIds.tv_connected;
    public static final int tv_id = ResourceIds.tv_id;
    public static final int tv_state = ResourceIds.tv_state;
}
