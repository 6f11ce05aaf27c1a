/*
 * Shows each lamp control dialog on a bare Activity and reads the commands it sends through
 * AirShadow. The checks cover the lamp's group and address, the brightness sent when the arc is
 * released, the colour bars, the fallback to BleService when BroadcastCenter has no advertiser,
 * and the colour pad before it is laid out. The main looper is advanced by fixed spans so that
 * delayed sends run before a packet is awaited. assertTarget checks the group byte and the address
 * bytes at the end of a payload.
 */
package cn.jaldano.simpleblesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.cyvoza.beacons.BleService;
import com.triggertrap.seekarc.SeekArc;
import com.view.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.jaldano.simpleblesdk.center.BroadcastCenter;
import cn.jaldano.simpleblesdk.control.ControlDialog;
import cn.jaldano.simpleblesdk.control.ControlDialog2;
import cn.jaldano.simpleblesdk.control.RgbControlDialog;

/** The lamp and area dialogs put their commands on the air, addressed to the lamp. */
@RunWith(RobolectricTestRunner.class)
public class ControlDialogsTest extends SimpleBleTestBase {

    @Test
    public void dialogsSendTheirCommandsToTheLamp() throws Exception {
        // The lamp is in group 48 with address AABBCCDD, and its RGB and Y flags let the dialogs
        // offer their colour controls.
        Activity activity = Robolectric.setupActivity(Activity.class);
        SimpleBleDevice lamp = new SimpleBleDevice();
        lamp.set_macAddress("AABBCCDD");
        lamp.setGroupId(48);
        lamp.setRGB(true);
        lamp.setY(true);

        ControlDialog control = new ControlDialog(activity, lamp);
        control.show();
        // Lets the dialog finish its posted setup before the night button is clicked. Night sends
        // command 0x12 to the lamp.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        control.findViewById(IdRes.tv_control_cct_night).performClick();
        assertTarget(AirShadow.waitForCommand(0x12));

        ControlDialog2 control2 = new ControlDialog2(activity, lamp);
        control2.show();
        ((RadioButton) control2.findViewById(IdRes.rb_breathe_mode)).setChecked(true);
        assertTarget(AirShadow.waitForCommand(0x11));
        control2.findViewById(IdRes.tv_control_name).performClick();
        assertTarget(AirShadow.waitForCommand(0x01));

        RgbControlDialog more = new RgbControlDialog(activity, lamp);
        more.show();
        // The high fan button sends 0x21 with 3 as its first data byte, at payload index 10.
        more.findViewById(IdRes.btn_fan_high).performClick();
        byte[] fan = AirShadow.waitForCommand(0x21);
        assertTarget(fan);
        assertEquals(3, fan[10]);
    }

    /** Released right after a send, the arc still puts its final brightness on the air. */
    @Test
    public void releaseRightAfterASendStillSendsTheFinalBrightness() throws Exception {
        ControlDialog control = new ControlDialog(Robolectric.setupActivity(Activity.class), lamp());
        control.show();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertReleaseSendsTheFinalBrightness(control.findViewById(IdRes.seekArc));
    }

    /** A colour picked right after a send still goes out. */
    @Test
    public void colourPickedRightAfterASendStillGoesOut() throws Exception {
        RgbControlDialog more = new RgbControlDialog(Robolectric.setupActivity(Activity.class), lamp());
        more.show();
        ((SeekBar) more.findViewById(IdRes.sb_red_bar)).setProgress(255);
        // The red send goes out and the 600 ms idle lets its delay pass. Green is then set, and
        // the idle lets the later send run, so a packet with data 255, 255, 0 must appear.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ((SeekBar) more.findViewById(IdRes.sb_green_bar)).setProgress(255);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNotNull(AirShadow.waitForCommand(0x16, (byte) 255, (byte) 255, (byte) 0));
    }

    @Test
    public void allBarsAtZeroSendBlack() throws Exception {
        RgbControlDialog more = new RgbControlDialog(Robolectric.setupActivity(Activity.class), lamp());
        more.show();
        SeekBar red = more.findViewById(IdRes.sb_red_bar);
        // Red goes to 255 and back to 0, so the final colour is all zero, and a packet with data
        // 0, 0, 0 must still go out.
        red.setProgress(255);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        red.setProgress(0);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNotNull(AirShadow.waitForCommand(0x16, (byte) 0, (byte) 0, (byte) 0));
    }

    /** With Bluetooth on but no LE advertiser, a command goes through the beacon library's service. */
    @Test
    public void withoutAdvertiserACommandGoesThroughTheBeaconService() throws Exception {
        // Sets BroadcastCenter's private advertiser to null through reflection, so a command has
        // no advertiser to use and BleService is started instead.
        Field air = BroadcastCenter.class.getDeclaredField("advertiser");
        air.setAccessible(true);
        air.set(BroadcastCenter.getInstance(), null);
        ControlDialog control = new ControlDialog(Robolectric.setupActivity(Activity.class), lamp());
        control.show();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        control.findViewById(IdRes.tv_control_cct_night).performClick();
        assertEquals(BleService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** The colour pad takes a colour set before its first measure. */
    @Test
    public void theColourPadTakesAColourBeforeItIsLaidOut() {
        // Passes if setSelectColor does not throw while the pad has no size yet. There is no
        // assert.
        Activity activity = Robolectric.setupActivity(Activity.class);
        SimpleBleDevice lamp = new SimpleBleDevice();
        lamp.setRGB(true);
        ControlDialog2 control2 = new ControlDialog2(activity, lamp);
        control2.show();
        ((ColorPickerView) control2.findViewById(IdRes.cp_control)).setSelectColor(Color.RED);
    }

    /**
     * A lamp with only an address, for tests that check neither the group nor the flags.
     */
    private static SimpleBleDevice lamp() {
        SimpleBleDevice lamp = new SimpleBleDevice();
        lamp.set_macAddress("AABBCCDD");
        return lamp;
    }

    /**
     * Touches the arc left of its centre, lets that value go out, then moves above the centre and
     * lets go at once: the brightness of that last position goes on the air.
     */
    static void assertReleaseSendsTheFinalBrightness(SeekArc arc) throws InterruptedException {
        // Touches 10 px left of the centre, waits for that send, then moves 10 px above the centre
        // and releases at once.
        float x = arc.getWidth() / 2f, y = arc.getHeight() / 2f;
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x - 10, y, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y - 10, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y - 10, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Maps progress 0 to 100 onto 5 to 1000 and splits the result into two bytes. For example,
        // progress 50 gives 502, sent as 1 and 247.
        int bright = (int) ((arc.getProgress() / 100f) * 995) + 5;
        assertNotNull(AirShadow.waitForCommand(8, (byte) (bright / 255), (byte) (bright % 255)));
    }

    /**
     * The target and checksum take the last 5 bytes, so end is where the address starts. AABBCCDD
     * goes out low byte first: 0xDD at end and 0xAA at end + 3, with group 48 at index 6.
     */
    private static void assertTarget(byte[] payload) {
        assertNotNull(payload);
        assertEquals(48, payload[6]);
        int end = payload.length - 5;
        assertEquals((byte) 0xDD, payload[end]);
        assertEquals((byte) 0xAA, payload[end + 3]);
    }
}
