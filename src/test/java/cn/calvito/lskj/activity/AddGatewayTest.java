/*
 * Robolectric tests for the two gateway setup screens. AddGatewayProgressActivity is pointed
 * through system properties at a local UDP device on loopback, and GatewayProgressActivity at a
 * local UDP device on port 10000. Each case builds its activity with the same Wi‑Fi extras and
 * waits until the activity finishes, is timed out or is cancelled. It then reads the screen the
 * activity started, through next. The local device is stopped before each case that expects no
 * answer, so later cases see only silence or the packets the test sends itself.
 */
package cn.calvito.lskj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.calvito.lskj.LskjTestBase;
import cn.calvito.lskj.R;
import cn.calvito.lskj.activity.add.gateway.AddGatewayFailedActivity;
import cn.calvito.lskj.activity.add.gateway.AddGatewayProgressActivity;
import cn.calvito.lskj.activity.add.gateway.AddGatewaySuccessActivity;
import cn.calvito.lskj.activity.add.gateway.ApConfig;
import cn.calvito.lskj.activity.add.gateway.GatewayProgressActivity;
import standin.StandInApDevice;
import standin.StandInEspDevice;

public class AddGatewayTest extends LskjTestBase {

    /**
     * Binding to port 0 lets the system pick an unused port; the number is read before the socket
     * closes, so the device and the activity can both be given it.
     */
    private static int freePort() throws Exception {
        try (DatagramSocket s = new DatagramSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Builds the extras both progress screens read: a count of 1, the SSID and password, a fixed
     * BSSID and the hidden flag "NO"; the class argument is not used.
     */
    private static Intent extras(Class<?> c, String ssid, String pwd) {
        return new Intent().putExtra("num", 1).putExtra("apSsid", ssid).putExtra("apPassword", pwd)
                .putExtra("apBssid", "ac:cf:23:00:00:09").putExtra("isSsidHiddenStr", "NO");
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName() + (i.hasExtra("IP") ? " " + i.getStringExtra("IP") : "")
                + (i.hasExtra("isChange") ? " " + i.getBooleanExtra("isChange", false) : "");
    }

    @Test
    public void wifiAdderReachesTheDeviceOrGivesUpAfter30sOrIsCancelled() throws Exception {
        // The reply port is chosen first so the device and the activity's properties get the same
        // number.
        int reply = freePort();
        StandInEspDevice device = new StandInEspDevice(new byte[]{1, 2, 3, 4, 5, 6}, new byte[]{127, 0, 0, 1}, reply).start(0);
        // These properties must be set before the activity is built, since it connects as soon as
        // setup runs.
        System.setProperty("le.esptouch.host", "127.0.0.1");
        System.setProperty("le.esptouch.port", String.valueOf(device.getPort()));
        System.setProperty("le.esptouch.reply.port", String.valueOf(reply));
        System.setProperty("le.esptouch.timeout.ms", "60000");
        AddGatewayProgressActivity a = Robolectric.buildActivity(AddGatewayProgressActivity.class,
                extras(AddGatewayProgressActivity.class, "HomeNet", "secret123")).setup().get();
        await(a::isFinishing);
        assertEquals(AddGatewaySuccessActivity.class.getName() + " 127.0.0.1", next(a));
        // The device records the SSID it received, and the activity saves the password in
        // "get_share" under that SSID.
        assertEquals("HomeNet", device.ssid);
        assertEquals("secret123", a.getSharedPreferences("get_share", Context.MODE_PRIVATE).getString("HomeNet", null));
        // Stopping the device makes the next case go unanswered.
        device.stop();

        // nobody answers: the failure screen after 30 ticks
        AddGatewayProgressActivity b = Robolectric.buildActivity(AddGatewayProgressActivity.class,
                extras(AddGatewayProgressActivity.class, "HomeNet", "secret123")).setup().get();
        // 29 seconds of main-looper time is not enough to give up, and 31 seconds is, so the limit
        // lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(b.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(b.isFinishing());
        assertEquals(AddGatewayFailedActivity.class.getName() + " true", next(b));

        // cancel stops it, with no next screen
        AddGatewayProgressActivity c = Robolectric.buildActivity(AddGatewayProgressActivity.class,
                extras(AddGatewayProgressActivity.class, "HomeNet", "secret123")).setup().get();
        c.findViewById(R.id.btn_cancel).performClick();
        assertTrue(c.isFinishing());
        // The pause and idle let any background work post what it would; a null next screen shows
        // that the cancel dropped it.
        Thread.sleep(300);
        idle();
        assertNull(next(c));
    }

    @Test
    public void udpLengthCodeReachesTheDeviceOrFails() throws Exception {
        // Port 10000 is also where the raw datagrams below are sent.
        StandInApDevice device = new StandInApDevice(10000).start();
        System.setProperty("le.apconfig.host", "127.0.0.1");
        System.setProperty("le.apconfig.port", String.valueOf(device.getPort()));
        GatewayProgressActivity a = Robolectric.buildActivity(GatewayProgressActivity.class,
                extras(GatewayProgressActivity.class, "Attic", "pass 1234")).setup().get();
        await(a::isFinishing);
        assertEquals(AddGatewaySuccessActivity.class.getName(), next(a));
        assertEquals("Attic", device.ssid);
        assertEquals("pass 1234", device.password);
        device.stop();
        Thread.sleep(1200);

        GatewayProgressActivity b = Robolectric.buildActivity(GatewayProgressActivity.class,
                extras(GatewayProgressActivity.class, "Attic", "pass 1234")).setup().get();
        // two short datagrams of three target bytes each are no answer
        byte[] three = new byte[3];
        // The three bytes repeat the target character that ApConfig derives for this SSID and
        // password, so only their count differs from a real answer.
        Arrays.fill(three, (byte) new ApConfig("Attic", "pass 1234").getTargetChar());
        // Gives the second activity time to start listening before the datagrams arrive.
        Thread.sleep(200);
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(three, 3, InetAddress.getLoopbackAddress(), 10000));
            s.send(new DatagramPacket(three, 3, InetAddress.getLoopbackAddress(), 10000));
        }
        await(b::isFinishing);
        // Failure here starts the failed screen with isChange false, unlike the timeout case
        // above, which passes true.
        assertEquals(AddGatewayFailedActivity.class.getName() + " false", next(b));
    }
}
