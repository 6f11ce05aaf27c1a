package com.calvito.lskj_base.util;

/**
 * The icons of a scene (normal and pressed). No name has its own art yet: every scene gets the
 * plain scene icon.
 */
public class SceneIconUtils {
    public static int[] getSceneIcons(String sceneName) {
        return new int[]{android.R.drawable.ic_menu_agenda, android.R.drawable.ic_menu_agenda};
    }
}
