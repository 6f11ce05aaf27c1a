/*
 * Gives each string resource of the speaker-lamp module a constant in one class. Every constant
 * copies its R.string field, so renaming or removing a string breaks compilation here.
 */
package com.jalbebex.jbsmartpro;

/** The speaker-lamp module's string resources (aliases of the generated R). */
public final class StringIds {
    public static final int card_music_loading = R.string.card_music_loading;
    public static final int hint_text = R.string.hint_text;
    public static final int load_error = R.string.load_error;
    public static final int name_blue_error = R.string.name_blue_error;
    public static final int nolink = R.string.nolink;
    public static final int please_text = R.string.please_text;
    public static final int rename_success = R.string.rename_success;
    public static final int rename_text = R.string.rename_text;
    public static final int show_played = R.string.show_played;
    /**
     * The sight_ strings are listed out of numeric order, and the tenth to twelfth are spelled
     * sight_010 to sight_012, unlike the sight_10 to sight_12 in DrawableIds, so look each one up
     * by its exact name.
     */
    public static final int sight_01 = R.string.sight_01;
    public static final int sight_010 = R.string.sight_010;
    public static final int sight_011 = R.string.sight_011;
    public static final int sight_012 = R.string.sight_012;
    public static final int sight_02 = R.string.sight_02;
    public static final int sight_03 = R.string.sight_03;
    public static final int sight_04 = R.string.sight_04;
    public static final int sight_05 = R.string.sight_05;
    public static final int sight_06 = R.string.sight_06;
    public static final int sight_07 = R.string.sight_07;
    public static final int sight_08 = R.string.sight_08;
    public static final int sight_09 = R.string.sight_09;
}
