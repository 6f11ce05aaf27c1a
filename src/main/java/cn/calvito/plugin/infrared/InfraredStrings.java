/*
 * Forwards string ids from StringResourceIds under the same names, one constant per string, so the
 * screens need only this holder.
 */
package cn.calvito.plugin.infrared;

/**
 * The names InfraredMainActivity and InfraredListPager read under this holder; the numbers are
 * StringResourceIds's.
 */
public final class InfraredStrings {
    /**
     * Each value is read from the StringResourceIds field of the same name, so adding a string
     * means adding a field in both.
     */
    public static final int base_cancel = StringResourceIds.base_cancel;
    public static final int base_cancelled = StringResourceIds.base_cancelled;
    /**
     * Names are kept exactly as spelled, because the code that reads them uses these identifiers.
     */
    public static final int base_refershing = StringResourceIds.base_refershing;
    public static final int has_new_firmware = StringResourceIds.has_new_firmware;
    public static final int infrared_connected = StringResourceIds.infrared_connected;
    public static final int infrared_dis_connected = StringResourceIds.infrared_dis_connected;
    public static final int infrared_hint_no_power = StringResourceIds.infrared_hint_no_power;
    public static final int infrared_lan = StringResourceIds.infrared_lan;
    public static final int infrared_lan_and_offline = StringResourceIds.infrared_lan_and_offline;
    public static final int infrared_lan_and_online = StringResourceIds.infrared_lan_and_online;
    public static final int infrared_remote_offline = StringResourceIds.infrared_remote_offline;
    public static final int infrared_remote_online = StringResourceIds.infrared_remote_online;
    public static final int update_new_conent = StringResourceIds.update_new_conent;
    public static final int update_now = StringResourceIds.update_now;
}
