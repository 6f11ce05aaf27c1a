/*
 * Runs OtaManager's firmware check and upgrade against the TuyaCloud stub, which is reset before
 * each test. The third argument of startUpgrade picks an interactive check or a silent one. The
 * interactive check shows either an offer dialog or the current firmware. The silent check shows
 * nothing when the firmware is current, and it skips a device it has already checked. Dialogs are
 * posted to the main looper, so the looper is idled before the latest dialog is read.
 */
package cn.calvito.tuya.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tuya.stub.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtaManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        // The reset keeps firmware records from one test out of the next. A bare Activity is
        // enough to host the dialogs.
        TuyaCloud.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idles first, because OtaManager posts its dialogs and toasts to the main looper.
     */
    private static MaterialDialog idleAndLatestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void upgradeFollowsTheDevicesProgressToDone() {
        // Device ota1, module 0, is named 主控 and runs 1.0.0 while 1.2.0 is the latest, so an offer
        // dialog is shown.
        TuyaCloud.get().setFirmware("ota1", 0, "主控", "1.0.0", "1.2.0");
        OtaManager.getInstance().startUpgrade(activity, "ota1", true);
        MaterialDialog offer = idleAndLatestDialog();
        assertEquals("主控有新版本", shadowOf(offer).getTitle().toString());
        assertEquals("当前版本：1.0.0\n最新版本：1.2.0", offer.getContent().toString());

        offer.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog progress = idleAndLatestDialog();
        assertFalse(offer.isShowing());
        // Each STEP_MS of the stub adds 10 percent, so 3 steps reach 30. The next 10 steps pass
        // 100: the progress dialog closes, the done toast appears, and the stored version becomes
        // 1.2.0.
        ShadowLooper.idleMainLooper(3 * TuyaCloud.STEP_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(30, progress.getCurrentProgress());
        ShadowLooper.idleMainLooper(10 * TuyaCloud.STEP_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(progress.isShowing());
        assertEquals("升级完成", ShadowToast.getTextOfLatestToast());
        assertEquals("1.2.0", TuyaCloud.get().firmware("ota1").get(0).currentVersion);
    }

    @Test
    public void saysCurrentAndSilentChecksSkipCheckedDevices() {
        TuyaCloud cloud = TuyaCloud.get();
        // When the current and latest versions are equal, the dialog lists each module as
        // name:version on its own line.
        cloud.setFirmware("ota2", 0, "主控", "2.0", "2.0");
        OtaManager.getInstance().startUpgrade(activity, "ota2", true);
        MaterialDialog current = idleAndLatestDialog();
        assertEquals("当前固件", shadowOf(current).getTitle().toString());
        assertEquals("主控:2.0\n", current.getContent().toString());
        current.getActionButton(DialogAction.POSITIVE).performClick();

        // silent: nothing shown when current; a second silent check of the same device is skipped
        cloud.setFirmware("ota3", 0, "主控", "1.0", "1.0");
        // A silent check of a current device shows nothing, so the latest dialog is still the
        // earlier one.
        OtaManager.getInstance().startUpgrade(activity, "ota3", false);
        assertTrue(idleAndLatestDialog() == current);
        // Newer firmware appears now, but a second silent check of ota3 is skipped, and no dialog
        // is shown.
        cloud.setFirmware("ota3", 0, "主控", "1.0", "1.1");
        OtaManager.getInstance().startUpgrade(activity, "ota3", false);
        assertTrue(idleAndLatestDialog() == current);
        // An interactive check is not skipped, so the offer for ota3 appears.
        OtaManager.getInstance().startUpgrade(activity, "ota3", true);
        assertEquals("主控有新版本", shadowOf(idleAndLatestDialog()).getTitle().toString());

        // An unknown device id produces only a toast.
        OtaManager.getInstance().startUpgrade(activity, "unknown", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("device not found", ShadowToast.getTextOfLatestToast());
    }
}
