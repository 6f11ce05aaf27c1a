/*
 * Robolectric tests for the device edit list and the device control dialogs, run against the
 * shared gateway from LskjTestBase. Tests seed it with put and call connect before building any
 * screen. The gateway keeps each device's status, name and control string, and appends every
 * control frame it receives to gateway.controls. The dialog test awaits the growing size of that
 * list before each check, so every assertion reads the frame sent by that one click.
 */
package cn.calvito.lskj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.calvito.lskj_base.yk.scene.YKinfo;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.calvito.le_android_sdk.LAN.LanManager;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.LskjTestBase;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.R;
import cn.calvito.lskj.activity.device_control.ui.DeviceEditListActivity;
import cn.calvito.lskj.activity.dialogs.RgbColorDialog;
import cn.calvito.lskj.activity.dialogs.RgbExtendedDialog;
import cn.calvito.lskj.activity.dialogs.SecurityLightDialog;
import cn.calvito.lskj.activity.dialogs.SingleSubDialog;
import cn.calvito.lskj.scene.SceneSelectDialog;

public class DeviceEditAndDialogsTest extends LskjTestBase {

    @Test
    public void editListSortsSelectsSwitchesLightsAndDeletes() throws Exception {
        // The arguments are the serial, a type code, a status and a stored name; the list shows
        // the name without its leading "0".
        gateway.put("00000001", "0C", "01", "0Zeta lamp");
        gateway.put("00000002", "C0", "01", "0Alpha door");
        gateway.put("00000003", "C0", "01", "0Beta door");
        gateway.put("00000004", "C0", "01", "0Gamma door");
        // connect must run before the activity is built so that its list is filled from the
        // gateway.
        connect();
        DeviceEditListActivity a = Robolectric.buildActivity(DeviceEditListActivity.class).setup().get();
        TextView sort = a.findViewById(R.id.cb_device_sort);
        android.widget.ListView list = a.findViewById(R.id.lv_deveice_edit_list);
        // With the default order, "Alpha door" comes first; after the sort click, the label
        // changes to the kind_txt string and the lamp leads instead.
        assertEquals("Alpha door", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        sort.performClick();
        assertEquals(a.getString(R.string.kind_txt), sort.getText().toString());
        assertEquals("Zeta lamp", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        // nothing selected: the empty-selection dialog
        a.findViewById(R.id.ll_deveice_edit_delete).performClick();
        // Deleting with no rows ticked only shows the hint dialog and sends nothing.
        assertEquals(a.getString(R.string.hint_select_none), shadowAlert().getMessage().toString());

        // all lights: the lamp is off, so it is switched on
        a.findViewById(R.id.include_all_light_iv).performClick();
        // The lamp was put with status "01"; the all-lights click drives it to "02".
        await(() -> "02".equals(gateway.devices.get("00000001").status));

        // delete the ticked lamp and first door: the doors left take their places unticked
        for (int i = 0; i < list.getCount(); i++) {
            // Each getView call builds a new CheckBox row; clicking it ticks that row's item in
            // the adapter.
            CheckBox row = (CheckBox) list.getAdapter().getView(i, null, list);
            if (row.getText().toString().matches("Zeta lamp|Alpha door")) {
                row.performClick();
            }
        }
        a.findViewById(R.id.ll_deveice_edit_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the gateway and the list must drop to two, so the deletion reached the device and
        // the screen.
        await(() -> gateway.devices.size() == 2 && list.getAdapter().getCount() == 2);
        // The two doors that remain have moved up to positions 0 and 1, and neither keeps a tick
        // from the deleted rows.
        assertFalse(((CheckBox) list.getAdapter().getView(0, null, list)).isChecked());
        assertFalse(((CheckBox) list.getAdapter().getView(1, null, list)).isChecked());

        // select all, then delete the selection after confirming
        a.findViewById(R.id.include_all_light_flayout).performClick();
        a.findViewById(R.id.ll_deveice_edit_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> gateway.devices.isEmpty());
    }

    private static ShadowAlertDialog shadowAlert() {
        return org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
    }

    /**
     * Reads the newest frame; on an empty list get(-1) throws, so callers await the expected size
     * first.
     */
    private String lastControl() {
        return gateway.controls.get(gateway.controls.size() - 1);
    }

    @Test
    public void deviceDialogsSendControlStateAndColour() throws Exception {
        // put returns the device entry, whose 32-character control string is set here before
        // connect reads it.
        gateway.put("00000001", "0C", "02", "0Strip").control = "02XXXXXXXX00FFFFFFXX00XXXXXXXXXX";
        connect();
        android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The device object comes from the data manager, which connect filled.
        DeviceInfo dev = MyApplication.dataManager.controlDevices.get(0);

        RgbColorDialog rgb = new RgbColorDialog(a, LanManager.getInstance(), dev, true, true, false);
        rgb.show();
        rgb.findViewById(R.id.rb_color_1).performClick();
        await(() -> gateway.controls.size() == 1);
        assertEquals("02XXXXXXXX40FF0000XXXXXXXXXXXXXX", lastControl());
        rgb.findViewById(R.id.cb_breathe_mode).performClick();
        await(() -> gateway.controls.size() == 2);
        assertEquals("02XXXX000040XXXXXX01XXXXXXXXXXXX", lastControl());
        rgb.findViewById(R.id.cb_rgb_mode).performClick();
        await(() -> gateway.controls.size() == 3);
        assertEquals("01XXXXXXXX00XXXXXXXXXXXXXXXXXXXX", lastControl());
        rgb.dismiss();

        RgbExtendedDialog ext = new RgbExtendedDialog(a, LanManager.getInstance(), dev, true, true, true);
        ext.show();
        ext.findViewById(R.id.cb_hopping_mode).performClick();
        await(() -> gateway.controls.size() == 4);
        // Only the shape is checked: 01 at the start, 40 and 07 at fixed positions, and X
        // everywhere else.
        assertTrue(lastControl(), lastControl().matches("01X{8}40X{6}07X{12}"));
        ext.dismiss();

        SecurityLightDialog light = new SecurityLightDialog(a, LanManager.getInstance(), dev);
        light.show();
        light.findViewById(R.id.dialog_security_mode_1).performClick();
        await(() -> gateway.controls.size() == 5);
        assertEquals("XXXXXXXXXXXXXXXXXXXX40XXXXXXXXXX", lastControl());
        light.dismiss();

        SingleSubDialog single = new SingleSubDialog(a, LanManager.getInstance(), dev, true, false);
        single.show();
        single.findViewById(R.id.cb_device_power).performClick();
        await(() -> gateway.controls.size() == 6);
        assertTrue(lastControl().startsWith("02"));
        // The power click changes the device status to "02" in the gateway as well as sending the
        // control frame.
        await(() -> "02".equals(gateway.devices.get("00000001").status));

        YKinfo yk = new YKinfo();
        yk.setActionList(Arrays.asList("power", "mode"));
        // The one-element array lets the callback lambda record the result it is given.
        boolean[] dismissed = {false};
        new SceneSelectDialog(a, yk, ok -> dismissed[0] = ok).show();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_select);
        // Position 1 picks "mode", the second entry of the action list.
        grid.performItemClick(null, 1, 1);
        // Runs the posted click handling so that the saved action and the callback have taken
        // effect before the checks.
        idle();
        assertEquals("mode", yk.getSaveAction());
        assertTrue(dismissed[0]);
    }
}
