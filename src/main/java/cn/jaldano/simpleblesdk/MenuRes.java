package cn.jaldano.simpleblesdk;

/**
 * Menus of the simple-BLE module (the generated R's numbers).
 */
public final class MenuRes {
    public static final int menu_group = R.menu.menu_group;
    public static final int menu_new_group = R.menu.menu_new_group;
}
