/*
 * Copies five view ids from the app's R class into static constants of this package, each holding
 * the same number as its R field.
 */
package cn.calvito.tuya.camera;

import cn.calvito.lskj.R;

/**
 * View ids of the camera plugin.
 */
public final class IdRes {
    public static final int back = R.id.back;
    public static final int no_layout = R.id.no_layout;
    public static final int list_layout = R.id.list_layout;
    public static final int list = R.id.list;
    public static final int add_layout = R.id.add_layout;
}
