/*
 * Gives each layout resource of the speaker-lamp module a constant in one class. Every constant
 * copies its R.layout field, so renaming or removing a layout breaks compilation here.
 */
package com.jalbebex.jbsmartpro;

/** The speaker-lamp module's layout resources (aliases of the generated R). */
public final class LayoutIds {
    public static final int dialog_music_list2 = R.layout.dialog_music_list2;
    public static final int fragment_fm_classify = R.layout.fragment_fm_classify;
    public static final int fragment_fm_classify_second_list_item = R.layout.fragment_fm_classify_second_list_item;
    public static final int fragment_fm_classify_three_list_item = R.layout.fragment_fm_classify_three_list_item;
    public static final int fragment_fm_list_item = R.layout.fragment_fm_list_item;
    public static final int fragment_light_copy = R.layout.fragment_light_copy;
    public static final int fragment_music_play_copy = R.layout.fragment_music_play_copy;
    public static final int fragment_setting = R.layout.fragment_setting;
    public static final int fragment_sight = R.layout.fragment_sight;
    public static final int fragment_whitelight = R.layout.fragment_whitelight;
    public static final int function_gridview_item = R.layout.function_gridview_item;
    /**
     * music_list_item and music_list_item_copy are two separate layout ids, and inflating one
     * instead of the other gives a different row layout.
     */
    public static final int music_list_item = R.layout.music_list_item;
    public static final int music_list_item_copy = R.layout.music_list_item_copy;
    public static final int popwin_supplier_list = R.layout.popwin_supplier_list;
}
