package com.calvito.lskj_base.util;

import cn.jaldano.simpleblesdk.Drawables;

/**
 * The icons of an area: {on, off}.
 */
public class GroupIconUtils {
    public static int[] getIconIds(String name) {
        return new int[]{Drawables.btn_light, Drawables.btn_lightrgb_a};
    }
}
