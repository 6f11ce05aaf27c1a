package cn.calvito.tuya.camera;

import cn.calvito.lskj.R;

/**
 * Layouts of the camera plugin.
 */
public final class LayoutRes {
    public static final int activity_share_list = R.layout.activity_share_list;
}
