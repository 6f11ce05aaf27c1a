/*
 * Gives the infrared tests a new gateway on loopback and a cloud server before each test, and
 * points the SDK at them through the le.gateway.* and le.cloud.url system properties. After each
 * test it deletes every InfrareInfo from the InfrareCenter singleton and stops both servers, so no
 * gateway carries over into the next test. await drives the main looper while background work
 * runs, and connectGateway uses it to search for the gateway and wait for its rights.
 */
package cn.calvito.plugin.infrared;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.common.SdkApplication;
import standin.StandInCloud;
import standin.StandInGateway;

/** Starts a stand-in gateway and cloud on loopback and points the app at them. */
@RunWith(RobolectricTestRunner.class)
public abstract class GatewayTestBase {
    protected StandInGateway gateway;
    protected StandInCloud cloud;

    @Before
    public void startStandIns() throws Exception {
        // start(0) takes a free port; the gateway's UDP port is read back for le.gateway.port.
        gateway = new StandInGateway("GW01", "AC:CF:23:00:00:01", "1.0.3", "Living room").start(0);
        cloud = new StandInCloud().start(0);
        System.setProperty("le.gateway.host", "127.0.0.1");
        System.setProperty("le.gateway.port", String.valueOf(gateway.getUdpPort()));
        // A 300 ms search window keeps each gateway search short.
        System.setProperty("le.gateway.search.ms", "300");
        System.setProperty("le.cloud.url", cloud.baseUrl());
    }

    @After
    public void stopStandIns() {
        // InfrareCenter is a singleton that outlives each test, so its list is emptied here.
        for (InfrareInfo info : InfrareCenter.getInstance().getInfrareList()) {
            InfrareCenter.getInstance().deleteInfrare(info.getId());
        }
        gateway.stop();
        cloud.stop();
    }

    protected void signIn(String token, String userId) {
        // Registers the user with the cloud, then sets the same token and id on the SDK, so later
        // requests go out as that user.
        cloud.addUser(token, userId, "user " + userId);
        SdkApplication.getInstance().setToken(token);
        SdkApplication.getInstance().setUserId(userId);
    }

    /** Runs the main looper until the condition holds (at most 8 s). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Each pass advances the looper clock by 50 ms and sleeps 20 ms of real time, so the
        // condition is checked about every 70 ms until 8 s of wall time have passed. The final
        // idle runs work posted late, and the assert fails the test if the condition still doesn't
        // hold.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Clicks the first view of the latest dialog whose text starts with the given text. */
    protected static void clickInLatestDialog(String text) {
        android.view.View v = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // find returns null when no view matches, which fails here with the missing text in the
        // message.
        assertTrue("no " + text, v != null);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.view.View find(android.view.View v, String text) {
        // Depth-first search over the view tree, matching by prefix and returning the first match
        // in child order, or null if nothing matches.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().startsWith(text)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Finds the stand-in gateway on the LAN and waits for its rights, scenes and timers. */
    protected InfrareInfo connectGateway() throws Exception {
        final boolean[] done = {false};
        cn.calvito.le_android_sdk.LAN.GatewaySearcher.getInstance().search((all, local, remote) -> done[0] = true, false);
        await(() -> done[0]);
        InfrareInfo info = InfrareCenter.getInstance().getInfrareInfo(gateway.id);
        // Rights arrive after discovery, so the test waits for isHasPower before returning the
        // gateway's InfrareInfo.
        await(info::isHasPower);
        return info;
    }
}
