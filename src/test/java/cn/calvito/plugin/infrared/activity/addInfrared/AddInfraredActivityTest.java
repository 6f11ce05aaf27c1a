/*
 * Runs AddInfraredActivity's Wi-Fi provisioning flow under Robolectric against a StandInEspDevice
 * on localhost, with system properties pointing the ESP-Touch sender at it. It checks the
 * validation messages, a successful run that records the credentials and caches the password under
 * the SSID, and a run with the device stopped that ends on the countdown's timeout message.
 */
package cn.calvito.plugin.infrared.activity.addInfrared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.net.DatagramSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.calvito.plugin.infrared.GatewayTestBase;
import cn.calvito.plugin.infrared.R;
import cn.calvito.tools.CacheManager;
import standin.StandInEspDevice;

public class AddInfraredActivityTest extends GatewayTestBase {

    /**
     * Fills in the SSID and password and presses send. It then idles the main looper so posted UI
     * updates are applied before the caller asserts.
     */
    private static void startConfig(AddInfraredActivity activity, String ssid, String password) {
        ((EditText) activity.findViewById(R.id.edit_wifi_name)).setText(ssid);
        ((EditText) activity.findViewById(R.id.edit_wifi_password)).setText(password);
        activity.findViewById(R.id.btn_send_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Empty SSID and short password refused; ESP-Touch reaches the stand-in device; failure after the countdown. */
    @Test
    public void provisionsGatewayOverEspTouch() throws Exception {
        // Opens and closes a socket on port 0 only to learn a free port number for the device's
        // replies.
        int replyPort;
        try (DatagramSocket free = new DatagramSocket(0)) {
            replyPort = free.getLocalPort();
        }
        // The device gets a six-byte hardware id, the loopback address and the reply port. After
        // start(0), getPort() reports where it listens.
        StandInEspDevice device = new StandInEspDevice(new byte[]{(byte) 0xac, (byte) 0xcf, 0x23, 0, 0, 5},
                new byte[]{127, 0, 0, 1}, replyPort).start(0);
        System.setProperty("le.esptouch.host", "127.0.0.1");
        System.setProperty("le.esptouch.port", String.valueOf(device.getPort()));
        System.setProperty("le.esptouch.reply.port", String.valueOf(replyPort));
        System.setProperty("le.esptouch.timeout.ms", "8000");
        AddInfraredActivity activity = Robolectric.buildActivity(AddInfraredActivity.class).setup().get();
        activity.findViewById(R.id.btn_infrared_next).performClick();
        TextView state = activity.findViewById(R.id.tv_countdown_sce);

        // An empty SSID and a 3-character password are each refused, with a reason appended to the
        // not-connected status.
        startConfig(activity, "", "secret123");
        assertEquals("Gateway not connected 请输入WiFi名", state.getText().toString());
        startConfig(activity, "HomeNet", "123");
        assertEquals("Gateway not connected 请输入有效8位以上密码", state.getText().toString());

        // Valid credentials go out; the device records the SSID and password it decoded, and the
        // status turns to connected.
        startConfig(activity, "HomeNet", "secret123");
        await(() -> "Gateway connected".equals(state.getText().toString()));
        assertEquals("HomeNet", device.ssid);
        assertEquals("secret123", device.password);
        // A successful run also stores the password in CacheManager, keyed by the SSID.
        assertEquals("secret123", CacheManager.getInstance().getString("HomeNet"));

        device.stop();
        System.setProperty("le.esptouch.timeout.ms", "1000");      // the sender ends within this test
        AddInfraredActivity again = Robolectric.buildActivity(AddInfraredActivity.class).setup().get();
        TextView againState = again.findViewById(R.id.tv_countdown_sce);
        startConfig(again, "HomeNet", "secret123");
        // With the device stopped, no reply comes, and after 10 s of simulated main-looper time
        // the countdown reads 38s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("38s", againState.getText().toString());
        // Another 40 s runs past the countdown's end, and the status changes to the timeout
        // message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals("Gateway not connected timeout", againState.getText().toString());
    }
}
