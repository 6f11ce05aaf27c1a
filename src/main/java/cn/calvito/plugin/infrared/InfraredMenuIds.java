/*
 * A final table of six distinct named int constants whose values rise in name order, from
 * 2131492868 to 2131492888.
 */
package cn.calvito.plugin.infrared;

public final class InfraredMenuIds {
    public static final int infrared_info = 2131492868;
    public static final int infrared_remote_cotronler = 2131492869;
    public static final int infrared_remote_main = 2131492870;
    public static final int navigation = 2131492886;
    public static final int navigation_home = 2131492887;
    public static final int navigation_infrared_info = 2131492888;
}
