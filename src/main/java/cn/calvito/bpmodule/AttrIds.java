package cn.calvito.bpmodule;

import cn.calvito.lskj.R;

/**
 * Theme attribute ids of the home module.
 */
public final class AttrIds {
    public static final int colorPrimaryDark = R.attr.colorPrimaryDark;
}
