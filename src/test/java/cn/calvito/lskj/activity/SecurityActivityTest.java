/*
 * Exercises SecurityActivity against the gateway and cloud set up by LskjTestBase. Adding,
 * renaming and deleting devices in the list must reach the gateway, and clicking a row must open
 * the right screen or dialog. The voice-call entry must load the user's info, switch the alarm on
 * the cloud, and start a WeChat Pay order that stays unpaid. open connects first and stores the
 * list view in a field that menu reads, so open must run before menu.
 */
package cn.calvito.lskj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.calvito.lskj.LskjTestBase;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.R;
import cn.calvito.lskj.activity.dialogs.BaseDeviceDialog;
import cn.calvito.lskj.activity.security.SecurityActivity;
import cn.calvito.lskj.activity.security.doorcontact.DoorContactActivity;
import cn.calvito.lskj.activity.security.infrared.InfraredActivity;

public class SecurityActivityTest extends LskjTestBase {

    /**
     * Set by open and read by menu; it is null until open has run.
     */
    private SwipeMenuListView list;

    private SecurityActivity open() throws InterruptedException {
        // Connects before the activity is built, because without a gateway the add button only
        // shows a toast (see GatewayLossTest).
        connect();
        SecurityActivity a = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        list = a.findViewById(R.id.lv_security_devices);
        return a;
    }

    /** Clicks the swipe menu item (by its title) of the row. */
    private void menu(SecurityActivity a, int row, int title) {
        // Opens the row's swipe menu, then builds a new view for that row and finds the menu item
        // whose text matches the title string. idle runs the main looper so the click's work is
        // done before menu returns.
        list.smoothOpenMenu(row);
        View item = find(list.getAdapter().getView(row, null, list), a.getString(title));
        item.performClick();
        idle();
    }

    @Test
    public void addsRenamesDeletesAndOpensDevices() throws Exception {
        gateway.put("00000001", "C0", "01", "0Door");
        gateway.put("00000002", "C0", "02", "0Hall");
        gateway.put("00000003", "C0", "05", "0Smoke");
        gateway.put("00000004", "0C", "02", "0Lamp");
        SecurityActivity a = open();
        // Each of the four seeded devices gets a row.
        assertEquals(4, list.getAdapter().getCount());

        // add a door contact: the pairing dialog closes when the gateway reports one more device
        a.findViewById(R.id.activity_security_add_txt).performClick();
        // The add dialog's door-contact entry replaces it with the pairing dialog, which is
        // captured on the next line.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_door_contact_llayout).performClick();
        Dialog pairing = ShadowDialog.getLatestDialog();
        // The gateway only enters pairing after the app asks for it, and pair must succeed to add
        // the fifth device.
        await(() -> gateway.pairing);
        assertTrue(gateway.pair("00000009", "C0", "01", "0New"));
        await(() -> !pairing.isShowing() && !gateway.pairing);
        assertEquals(5, list.getAdapter().getCount());

        // rename: a name with "-" or over 15 bytes is refused, a good one reaches the gateway
        menu(a, 0, R.string.rename_txt);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText edit = rename.findViewById(R.id.dialog_edit_name_edit);
        edit.setText("a-b");
        rename.findViewById(R.id.dialog_edit_btn_ok).performClick();
        assertNotNull(edit.getError());
        edit.setText("门厅门厅门厅");
        rename.findViewById(R.id.dialog_edit_btn_ok).performClick();
        // The long name gets the specific hint_less_word message, so the length check gives its
        // own error, separate from the one for "-".
        assertEquals(a.getString(R.string.hint_less_word), edit.getError().toString());
        edit.setText("Front");
        rename.findViewById(R.id.dialog_edit_btn_ok).performClick();
        // The typed name "Front" is expected to reach the gateway as "0Front", the same form the
        // seeded names have.
        await(() -> "0Front".equals(gateway.devices.get("00000001").name));

        // deleting the smoke sensor asks first
        menu(a, 2, R.string.delete_txt);
        // Delete opens a confirmation AlertDialog, and the device stays on the gateway until its
        // positive button is pressed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(gateway.devices.containsKey("00000003"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Five rows minus the smoke sensor leaves four.
        await(() -> !gateway.devices.containsKey("00000003") && list.getAdapter().getCount() == 4);

        // rows open the door contact, the infrared sensor and the control dialog
        list.performItemClick(null, 0, 0);
        assertEquals(DoorContactActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 0);
        assertEquals(InfraredActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Row 3 of the four rows left opens a BaseDeviceDialog on this screen instead of starting
        // an activity.
        list.performItemClick(null, 3, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaseDeviceDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void voiceAlarmSwitchAndChargeReachTheCloudAndPayStaysUnpaid() throws Exception {
        gateway.put("00000004", "0C", "02", "0Lamp");
        // Seeds goods G10 with the title "10 calls" and the price "1.00", and three calls left for
        // u1. goodsCache is static, so it is cleared here to make the screen fetch the goods again
        // instead of reusing a list from an earlier test.
        users.goods.put("G10", new String[]{"10 calls", "1.00"});
        users.voiceNotifyCount.put("u1", 3);
        MyApplication.goodsCache = null;
        SecurityActivity a = open();
        // the charge entry shows with a control device and a token, and loads the user's info
        assertEquals(View.VISIBLE, a.findViewById(R.id.llayout_voice_notify_charge).getVisibility());
        await(() -> cloud.requests.contains("/IOTServer/user/info"));

        CheckBox box = a.findViewById(R.id.cb_change_phone_warn);
        box.performClick();
        // Checking the box sets u1's voice notify value on the cloud to "1", and the box is still
        // checked once the answer has come back.
        await(() -> "1".equals(users.voiceNotify.get("u1")) && box.isChecked());

        // the user's info brings the goods list; the entry shows the calls left, charge the goods
        await(() -> MyApplication.goodsCache != null);
        a.findViewById(R.id.tv_voice_notify_entry).performClick();
        Dialog voice = ShadowDialog.getLatestDialog();
        assertTrue(voice.isShowing());
        // The dialog shows voice_notify_count formatted with "3", the count seeded for u1.
        assertNotNull(find(voice.getWindow().getDecorView(), a.getString(R.string.voice_notify_count, "3")));
        voice.findViewById(R.id.btn_charge).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        // Charge closes the voice dialog and opens the goods dialog in its place.
        assertTrue(goods.isShowing() && !voice.isShowing());

        // WeChat Pay: the picked goods' order goes to WeChat, which the stand-in never pays
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package named com.tencent.mm with the package manager, so the app treats
        // WeChat as installed.
        shadowOf(a.getPackageManager()).installPackage(wechat);
        find(goods.getWindow().getDecorView(), "10 calls").performClick();
        await(() -> users.orders.size() == 1);
        String prepay = users.orders.keySet().iterator().next();
        // The pay request is an activity start on the application, carrying as its prepay id the
        // key of the single order the cloud created.
        Intent sent = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals(prepay, sent.getStringExtra("_wxapi_payreq_prepayid"));
        assertTrue(users.orders.get(prepay).endsWith("unpaid"));
        // An unpaid order leaves the screen open.
        assertFalse(a.isFinishing());
    }
}
