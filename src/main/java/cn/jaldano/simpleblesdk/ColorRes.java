/*
 * Holds five colour resource ids as static constants. Each copies the field of the same name in
 * this package's R class, so each constant equals its R field.
 */
package cn.jaldano.simpleblesdk;

/**
 * Colours of the simple-BLE module (the generated R's numbers).
 */
public final class ColorRes {
    public static final int dialog_select_color1 = R.color.dialog_select_color1;
    public static final int dialog_select_color2 = R.color.dialog_select_color2;
    public static final int dialog_select_color3 = R.color.dialog_select_color3;
    public static final int dialog_select_color4 = R.color.dialog_select_color4;
    public static final int material_red_500 = R.color.material_red_500;
}
