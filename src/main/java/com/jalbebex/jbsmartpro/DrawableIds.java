/*
 * Gives each drawable resource of the speaker-lamp module a constant in one class. Every constant
 * copies its R.drawable field, so renaming or removing a drawable breaks compilation here.
 */
package com.jalbebex.jbsmartpro;

/** The speaker-lamp module's drawable resources (aliases of the generated R). */
public final class DrawableIds {
    public static final int btn_circle = R.drawable.btn_circle;
    public static final int btn_listing = R.drawable.btn_listing;
    public static final int btn_pause_dark = R.drawable.btn_pause_dark;
    public static final int btn_play_dark = R.drawable.btn_play_dark;
    public static final int btn_repeatone = R.drawable.btn_repeatone;
    public static final int cfirts_item_nbg = R.drawable.cfirts_item_nbg;
    public static final int champignon_buttonstyle_check_click_bg = R.drawable.champignon_buttonstyle_check_click_bg;
    public static final int download_recommend = R.drawable.download_recommend;
    public static final int finds_hot_sound = R.drawable.finds_hot_sound;
    public static final int ic_empty_music = R.drawable.ic_empty_music;
    public static final int off_image_button = R.drawable.off_image_button;
    public static final int on_image_button = R.drawable.on_image_button;
    public static final int picker_color_image = R.drawable.picker_color_image;
    /**
     * The twelve sight_ drawables run from sight_01 to sight_12. StringIds spells its tenth to
     * twelfth entries sight_010 to sight_012, so the two sets of names differ after 09.
     */
    public static final int sight_01 = R.drawable.sight_01;
    public static final int sight_02 = R.drawable.sight_02;
    public static final int sight_03 = R.drawable.sight_03;
    public static final int sight_04 = R.drawable.sight_04;
    public static final int sight_05 = R.drawable.sight_05;
    public static final int sight_06 = R.drawable.sight_06;
    public static final int sight_07 = R.drawable.sight_07;
    public static final int sight_08 = R.drawable.sight_08;
    public static final int sight_09 = R.drawable.sight_09;
    public static final int sight_10 = R.drawable.sight_10;
    public static final int sight_11 = R.drawable.sight_11;
    public static final int sight_12 = R.drawable.sight_12;
}
