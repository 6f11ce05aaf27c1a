/*
 * Drives the camera share screen against a TuyaCloud stub that is reset before each test. share()
 * opens the add dialog, types a number into its first EditText, confirms and idles. Each test then
 * checks the shares in the cloud, the list and which layout is showing. The cases are an
 * unregistered number, a padded number, a device inside one of several homes, removal by long
 * press, a blank number, and a device that no home holds.
 */
package cn.calvito.tuya.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.stub.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.calvito.tools.CacheManager;
import cn.calvito.tuya.camera.activity.ShareListActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareListActivityTest {
    @Before
    public void setUp() {
        TuyaCloud.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device id goes in as the device_id extra. Idling lets the posted cloud answers fill the
     * list before the test reads it.
     */
    private static ShareListActivity start(String devId) {
        ShareListActivity activity = Robolectric.buildActivity(ShareListActivity.class,
                new Intent().putExtra("device_id", devId)).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns the first EditText in depth-first order, or null. The dialog's input is reached this
     * way rather than by id.
     */
    private static EditText findInput(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findInput(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Waits for the answer with a main looper idle, so the toast, the list and the cloud state are
     * settled when share returns.
     */
    private static void share(ShareListActivity activity, String phone) {
        activity.findViewById(IdRes.add_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findInput(dialog.getWindow().getDecorView()).setText(phone);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void sharesIntoTheDevicesHomeAndRemovesOnLongPress() {
        TuyaCloud cloud = TuyaCloud.get();
        cloud.addHome("other", "cam9");
        // cam1 belongs to the second home, so the share must go to the home that holds the device,
        // not to the first one created.
        long home = cloud.addHome("home", "cam1");
        cloud.registerAccount("86", "13800000001", "Li");
        ShareListActivity activity = start("cam1");
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.no_layout).getVisibility());

        // An unregistered number fails with a toast that carries the cloud's error code. The
        // padded number is trimmed, and the share is stored as 13800000001.
        share(activity, "13900000000");
        assertEquals("操作失败:USER_NOT_EXIST", ShadowToast.getTextOfLatestToast());
        share(activity, " 13800000001 ");
        assertEquals(1, cloud.shares().size());
        assertEquals(home, cloud.shares().get(0).homeId);
        assertEquals("13800000001", cloud.shares().get(0).mobile);
        ListView list = activity.findViewById(IdRes.list);
        // With one share, the list layout is shown and its row displays the registered account
        // name Li.
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.list_layout).getVisibility());
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Li", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        // Calls the long-press listener directly with the row. Confirming removes the share, and
        // the empty list brings back no_layout.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(cloud.shares().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.no_layout).getVisibility());
    }

    @Test
    public void refusesEmptyNumberAndSharesFromANewHomeWhenThereIsNone() {
        TuyaCloud cloud = TuyaCloud.get();
        cloud.registerAccount("86", "13800000002", "Wang");
        // The cached tuya_name "door" later becomes part of the name of the created home.
        CacheManager.getInstance().put("tuya_name", "door");
        ShareListActivity activity = start("cam2");

        // A number of only spaces is refused with a prompt toast, and no home is created.
        share(activity, "   ");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertTrue(cloud.homes().isEmpty());

        // No home holds cam2, so the first share creates one named "camera-" plus the cached name.
        // Its id is cached under "homeid" and the share goes into it.
        share(activity, "13800000002");
        TuyaCloud.HomeRecord home = cloud.homes().get(0);
        assertEquals("camera-door", home.name);
        assertEquals(home.id, CacheManager.getInstance().getLong("homeid"));
        assertEquals(home.id, cloud.shares().get(0).homeId);
        assertEquals(1, ((ListView) activity.findViewById(IdRes.list)).getCount());
    }
}
