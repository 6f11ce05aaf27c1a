package cn.calvito.plugin.infrared;

/**
 * The names InfraredMainActivity and InfraredListPager read under this holder; the numbers are
 * InfraredLayoutIds's.
 */
public final class InfraredLayouts {
    public static final int activity_infrare_list = InfraredLayoutIds.activity_infrare_list;
    public static final int infrared_activity_main = InfraredLayoutIds.infrared_activity_main;
    public static final int infrared_item = InfraredLayoutIds.infrared_item;
}
