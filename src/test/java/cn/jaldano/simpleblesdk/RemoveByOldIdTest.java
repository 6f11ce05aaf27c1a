/*
 * Gives the phone a user-derived key by storing a login name and reloading BroadcastCenter. Then
 * it runs the home menu's remove-by-old-id item through two confirm dialogs. The captured
 * delete-all command must carry the owner key, area 0 and 0xAA. Once the main looper has run for 2
 * seconds, the user key must be in place again.
 */
package cn.jaldano.simpleblesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import cn.calvito.bpmodule.activity.home.HomeActivity;
import cn.calvito.lskj.R;
import cn.calvito.tools.CacheManager;
import cn.jaldano.simpleblesdk.beacon.ble.DeviceKeyUtils;
import cn.jaldano.simpleblesdk.center.BroadcastCenter;

/** "Remove devices of old id" sends delete-all (250) to area 0 under the owner key, then restores the key. */
@RunWith(RobolectricTestRunner.class)
public class RemoveByOldIdTest extends SimpleBleTestBase {

    @Test
    public void deleteAllGoesOutUnderTheOwnerKey() throws Exception {
        // With a login name stored, reload yields a key that differs from deriveOwnerKey. That is
        // asserted so the later key checks can tell the two apart.
        CacheManager.getInstance().put("login_user_name", "alice");
        BroadcastCenter.getInstance().reload();
        byte[] userKey = BroadcastCenter.getInstance().getPhoneMac();
        byte[] ownerKey = DeviceKeyUtils.deriveOwnerKey();
        assertFalse(Arrays.equals(userKey, ownerKey));
        SimpleBleSdk.getInstance().sendFFCmd(0, new byte[]{1, (byte) 0xAA}, 16, 400);
        assertNotNull(AirShadow.waitForCommand(0));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The menu item opens the first of two confirm dialogs, and both are accepted.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.sim_menu_remove_by_old));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        byte[] delete = AirShadow.waitForCommand(250);
        assertNotNull(delete);
        // copyOfRange's end is exclusive, so this compares bytes 1 to 4 with the 4-byte owner key.
        assertArrayEquals(ownerKey, Arrays.copyOfRange(delete, 1, 5));
        assertEquals(0, delete[6]);
        assertEquals((byte) 0xAA, delete[10]);

        // Running 2000 ms of main-looper time lets the delayed restore happen before the key is
        // read.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertArrayEquals(userKey, BroadcastCenter.getInstance().getPhoneMac());
    }
}
