package cn.calvito.tuya.camera;

import cn.calvito.lskj.R;

/**
 * Colours of the camera plugin.
 */
public final class ColorRes {
    public static final int base_txt333 = R.color.base_txt333;
}
