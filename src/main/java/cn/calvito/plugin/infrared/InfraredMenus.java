package cn.calvito.plugin.infrared;

/**
 * The names InfraredMainActivity and InfraredListPager read under this holder; the numbers are
 * InfraredMenuIds's.
 */
public final class InfraredMenus {
    public static final int infrared_remote_main = InfraredMenuIds.infrared_remote_main;
}
