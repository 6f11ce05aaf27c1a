/*
 * Robolectric tests for the door contact screen and the repeater list and control screen, run
 * against the shared gateway from LskjTestBase. The first case shows that the name check blocks a
 * bad rename and that a good one is stored with a leading "0". The second adds a repeater by
 * pairing and then renames it, deletes it and refreshes the list. It also opens a repeater and
 * follows its LED box in both directions. count tallies exact frames in gateway.received, so the
 * refresh is shown by a rise in "/C001/0" requests.
 */
package cn.calvito.lskj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.calvito.le_android_sdk.LAN.LanManager;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.LskjTestBase;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.R;
import cn.calvito.lskj.activity.device_control.other.zhongjiqi.ZhongJiQiActivity;
import cn.calvito.lskj.activity.other.OtherDeviceListActivity;
import cn.calvito.lskj.activity.security.doorcontact.DoorContactActivity;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class DoorContactAndRepeaterTest extends LskjTestBase {

    @Test
    public void doorContactShowsAndRenamesWithTheNameChecks() throws Exception {
        gateway.put("00000001", "C0", "01", "0Door");
        connect();
        // The activity reads its device from the TARGET_DEVICES extra, here the first security
        // device.
        Intent intent = new Intent().putExtra("TARGET_DEVICES", MyApplication.dataManager.securityDevices.get(0));
        DoorContactActivity a = Robolectric.buildActivity(DoorContactActivity.class, intent).setup().get();
        EditText name = a.findViewById(R.id.activity_door_contact_name_edit);
        assertEquals("Door", name.getText().toString());
        // A name with "/" gets the rename error at once, and OK then leaves the screen open.
        name.setText("bad/name");
        assertEquals(a.getString(R.string.hint_rename_error), name.getError().toString());
        a.findViewById(R.id.activity_door_contact_ok_btn).performClick();
        assertFalse(a.isFinishing());
        name.setText("Back door");
        a.findViewById(R.id.activity_door_contact_ok_btn).performClick();
        await(() -> "0Back door".equals(gateway.devices.get("00000001").name));
        assertTrue(a.isFinishing());
    }

    @Test
    public void repeatersAreAddedRenamedDeletedRefreshedAndControlled() throws Exception {
        gateway.put("00000011", "0A", "01", "0Hall repeater");
        connect();
        OtherDeviceListActivity a = Robolectric.buildActivity(OtherDeviceListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_common_list);
        assertEquals(1, list.getAdapter().getCount());

        a.findViewById(R.id.tv_add_common).performClick();
        Dialog adding = ShadowDialog.getLatestDialog();
        // The gateway must be in pairing mode before pair is called, or the new device would not
        // be reported.
        await(() -> gateway.pairing);
        gateway.pair("00000012", "0A", "01", "");
        // The add is done once the row appears, the adding dialog has closed and the gateway has
        // left pairing mode.
        await(() -> list.getAdapter().getCount() == 2 && !adding.isShowing() && !gateway.pairing);

        // rename through the row's swipe button, then delete
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnReName).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_edit_name_edit)).setText("Garage");
        rename.findViewById(R.id.dialog_edit_btn_ok).performClick();
        await(() -> "0Garage".equals(gateway.devices.get("00000012").name));
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnDelete).performClick();
        await(() -> list.getAdapter().getCount() == 1 && !gateway.devices.containsKey("00000012"));

        // pull to refresh asks the gateway for its list again
        int lists = count("/C001/0");
        PtrFrameLayout ptr = a.findViewById(R.id.ptr_app_common);
        // The private handler is read by reflection and onRefreshBegin is called on it directly,
        // in place of a drag gesture.
        java.lang.reflect.Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((in.srain.cube.views.ptr.PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
        await(() -> count("/C001/0") > lists);

        // a row opens the repeater with its device; the boxes send /C002/
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_to_control_list).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        // The row passes its DeviceInfo under "ZJQObj", and the serial shows it is the hall
        // repeater.
        assertEquals("00000011", ((DeviceInfo) open.getSerializableExtra("ZJQObj")).getSn());
        ZhongJiQiActivity z = Robolectric.buildActivity(ZhongJiQiActivity.class, open).setup().get();
        assertEquals("Hall repeater", ((TextView) z.findViewById(R.id.tv_heard_title)).getText().toString());
        ((CheckBox) z.findViewById(R.id.cb_zjq_led)).setChecked(true);
        // Ticking the LED box sends "/C002/00000011-0A-0200", and the gateway's stored control
        // then starts with "0200".
        await(() -> gateway.received.contains("/C002/00000011-0A-0200"));
        await(() -> gateway.devices.get("00000011").control.startsWith("0200"));
        // switched off elsewhere: the box follows the device
        LanManager.getInstance().sendControl(null, "/C002/00000011-0A-01");
        await(() -> !((CheckBox) z.findViewById(R.id.cb_zjq_led)).isChecked());
    }

    /**
     * Only frames equal to the argument are counted; a longer frame that merely starts with it
     * does not count.
     */
    private int count(String frame) {
        int n = 0;
        for (String f : gateway.received) {
            if (f.equals(frame)) {
                n++;
            }
        }
        return n;
    }
}
