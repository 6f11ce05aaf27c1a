/*
 * Mirrors fourteen layout resource ids as static constants. Each one is read from the field of the
 * same name in this package's R class when this class loads.
 */
package cn.jaldano.simpleblesdk;

/**
 * Layouts of the simple-BLE module (the generated R's numbers).
 */
public final class LayoutRes {
    /**
     * Each initialiser names its R field directly. If a layout file is renamed or removed, the
     * matching line here stops compiling until it is changed too.
     */
    public static final int simble_activity_debug = R.layout.simble_activity_debug;
    public static final int simble_activity_group = R.layout.simble_activity_group;
    public static final int simble_activity_new_group = R.layout.simble_activity_new_group;
    public static final int simble_activity_new_group2 = R.layout.simble_activity_new_group2;
    public static final int simble_activity_reset_tmallgenie = R.layout.simble_activity_reset_tmallgenie;
    public static final int simble_activity_sensor = R.layout.simble_activity_sensor;
    public static final int simble_activity_share = R.layout.simble_activity_share;
    public static final int simble_activity_switch = R.layout.simble_activity_switch;
    public static final int simble_ble_item_device = R.layout.simble_ble_item_device;
    public static final int simble_ble_item_group = R.layout.simble_ble_item_group;
    public static final int simble_dialog_control_dialog = R.layout.simble_dialog_control_dialog;
    public static final int simble_dialog_more_fun_dialog = R.layout.simble_dialog_more_fun_dialog;
    public static final int simble_dialog_new_control_dialog = R.layout.simble_dialog_new_control_dialog;
    public static final int simble_item_reset_step = R.layout.simble_item_reset_step;
}
