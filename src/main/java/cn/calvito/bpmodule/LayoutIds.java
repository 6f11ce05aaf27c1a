/*
 * Re-exports the app's layout ids for the home module: splash, home and group page.
 */
package cn.calvito.bpmodule;

import cn.calvito.lskj.R;

/**
 * Layout ids of the home module.
 */
public final class LayoutIds {
    public static final int bp_activity_splash = R.layout.bp_activity_splash;
    public static final int bp_activity_home = R.layout.bp_activity_home;
    public static final int bp_pager_group = R.layout.bp_pager_group;
}
