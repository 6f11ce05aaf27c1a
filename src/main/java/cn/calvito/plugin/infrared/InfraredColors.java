package cn.calvito.plugin.infrared;

/**
 * The infrared plugin's colours (also imported as ColorRes), with the generated R's numbers.
 */
public final class InfraredColors {
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int colorPrimaryDark = R.color.colorPrimaryDark;
    public static final int theme_pager_bg = R.color.theme_pager_bg;
    public static final int theme_pager_item_text = R.color.theme_pager_item_text;
    public static final int theme_pager_item_desc_text = R.color.theme_pager_item_desc_text;
}
