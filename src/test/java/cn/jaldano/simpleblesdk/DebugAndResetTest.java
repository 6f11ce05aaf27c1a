/*
 * Drives the debug screen and the reset wizard and checks what they log, show and send. The debug
 * screen is opened for a stored lamp, and its button starts a transfer that writes each step into
 * a text view. The transfer moves on only when response events are posted to EventCenter. The
 * wizard passes two dialogs, sends an unpair command and finishes after two clicks of its step
 * button.
 */
package cn.jaldano.simpleblesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.event.EventCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.calvito.bpmodule.data.BpDataManager;
import cn.jaldano.simpleblesdk.activity.debug.SimpleBleDebugActivity;
import cn.jaldano.simpleblesdk.activity.reset.ResetTmallGenieActivtiy;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.jaldano.simpleblesdk.event.SimpleBleEvent;

/** The debug screen's transfer steps and the reset wizard's three steps. */
@RunWith(RobolectricTestRunner.class)
public class DebugAndResetTest extends SimpleBleTestBase {

    /**
     * Polls every 20 ms for up to 5 seconds and idles the main looper each round, so posted log
     * updates reach the view. The assertion message is the whole log, so a timeout shows what was
     * written.
     */
    private static void waitForLog(TextView log, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!log.getText().toString().contains(text) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(log.getText().toString(), log.getText().toString().contains(text));
    }

    @Test
    public void debugScreenLogsHandshakeAndSendsUntilAllAcknowledged() throws Exception {
        SimpleBleDevice lamp = new SimpleBleDevice();
        lamp.set_macAddress("AABBCCDD");
        lamp.set_id(0xABBCCDD);
        // The lamp is stored under the same id that the intent's "id" extra carries, so the screen
        // can look it up.
        BpDataManager.getInstance().getDeviceStore().put(lamp.get_id(), lamp);
        SimpleBleDebugActivity screen = Robolectric.buildActivity(SimpleBleDebugActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimpleBleDebugActivity.class).putExtra("id", lamp.get_id())).setup().get();
        TextView log = screen.findViewById(IdRes.simble_tv_debug);

        screen.findViewById(IdRes.simble_btn_debug).performClick();
        // The first handshake line holds the lamp's address bytes in reverse order: DDCCBBAA for
        // AABBCCDD.
        waitForLog(log, "0400DDCCBBAA1100D1000000");
        // The begin response lets the transfer continue, and the next wait only needs "17" to
        // appear in the log.
        EventCenter.getInstance().post(new SimpleBleEvent("transeport_begin_repson", "0102"));
        waitForLog(log, "17");
        // Two package responses that differ only at index 4 (0, then 16). After both, the screen
        // logs that everything was sent.
        EventCenter.getInstance().post(new SimpleBleEvent("transeport_package_repson", new byte[]{4, 3, 0, 0, 0, 0, 0, 0}));
        EventCenter.getInstance().post(new SimpleBleEvent("transeport_package_repson", new byte[]{4, 3, 0, 0, 16, 0, 0, 0}));
        waitForLog(log, "======检测通过，全部发送完毕======");
        View button = screen.findViewById(IdRes.simble_btn_debug);
        // The button is re-enabled some time after the last log line, so it is polled the same
        // way.
        for (long end = System.currentTimeMillis() + 5000; !button.isEnabled() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(button.isEnabled());
    }

    @Test
    public void resetWizardRunsItsThreeSteps() throws Exception {
        // The wizard opens with a dialog. Two positive clicks get through its two dialogs, after
        // which the step button is shown.
        ResetTmallGenieActivtiy wizard = Robolectric.buildActivity(ResetTmallGenieActivtiy.class).setup().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Button step = wizard.findViewById(IdRes.sim_btn_step);
        assertEquals(View.VISIBLE, step.getVisibility());

        // The unpair command (number 1) goes to area 0 at index 6 and carries 0xAA at index 10.
        byte[] unpair = AirShadow.waitForCommand(1);
        assertNotNull(unpair);
        assertEquals(0, unpair[6]);
        assertEquals((byte) 0xAA, unpair[10]);

        // The first click turns the button text into the success message, and the second click
        // closes the wizard.
        step.performClick();
        assertEquals(wizard.getString(StringResourceIds.sim_reset_success), step.getText().toString());
        step.performClick();
        assertTrue(wizard.isFinishing());
    }
}
