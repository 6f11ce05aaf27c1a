/*
 * Re-exports the app's view and menu item ids for the home module's code, which finds its toolbar,
 * navigation, pager, error banner and pull-to-refresh views through these constants.
 */
package cn.calvito.bpmodule;

import cn.calvito.lskj.R;

/**
 * View and menu item ids of the home module.
 */
public final class IdRes {
    public static final int toolbar = R.id.toolbar;
    public static final int navigation = R.id.navigation;
    public static final int navigation_home = R.id.navigation_home;
    public static final int navigation_dashboard = R.id.navigation_dashboard;
    public static final int tv_home_title = R.id.tv_home_title;
    /**
     * The floating menu that tellActivityStart fills with the modules' buttons.
     */
    public static final int multiple_actions_down = R.id.multiple_actions_down;
    public static final int vp_home = R.id.vp_home;
    public static final int bp_error_llayout = R.id.bp_error_llayout;
    public static final int bp_error_msg = R.id.bp_error_msg;
    public static final int bp_error_action = R.id.bp_error_action;
    public static final int cban_group = R.id.cban_group;
    public static final int fragment_devcies_ptrllout = R.id.fragment_devcies_ptrllout;
    public static final int lv_group_pager = R.id.lv_group_pager;
}
