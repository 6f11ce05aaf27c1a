package com.calvito.lskj_base.util;

import com.calvito.lskj_base.R;

/**
 * The icons of a scene: on, then off. No name has its own art yet: every scene gets the plain
 * on and off icons.
 */
public class SceneIconUtils {
    public static int[] getSceneIcons(String sceneName) {
        return new int[]{R.drawable.base_ic_scene_on, R.drawable.base_ic_scene_off};
    }
}
