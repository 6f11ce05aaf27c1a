/*
 * Exercises the SDK's LAN path against a StandInGateway on loopback. It covers discovery through
 * GatewaySearcher, the session InfrareCenter keeps, scene and timer commands sent as text and read
 * back, and the numeric codes LanDataCenter hands to its listeners. findGateway and waitFor are
 * public and static so that app tests can reuse them to connect and to wait for answers that
 * arrive on other threads.
 */
package cn.calvito.le_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareTimer;
import cn.calvito.le_android_sdk.LAN.GatewaySearcher;
import cn.calvito.le_android_sdk.LAN.LanDataCenter;
import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import standin.StandInGateway;

/** The SDK's LAN side against the stand-in gateway: discovery, session, answers, data codes. */
@RunWith(RobolectricTestRunner.class)
public class InfrareCenterTest {
    /**
     * Each test must assign this before anything can fail, because tearDown uses it without a null
     * check.
     */
    private StandInGateway gateway;

    /** Starts a stand-in gateway and points discovery at it; returns it found and connected. */
    public static InfrareInfo findGateway(StandInGateway g) throws Exception {
        // These properties steer discovery to the loopback gateway's UDP port with a 300 ms
        // search, so they are set before search starts.
        System.setProperty("le.gateway.host", "127.0.0.1");
        System.setProperty("le.gateway.port", String.valueOf(g.getUdpPort()));
        System.setProperty("le.gateway.search.ms", "300");
        final CountDownLatch done = new CountDownLatch(1);
        // The search callback releases the latch. The gateway is then read from InfrareCenter by
        // its id, which the search is expected to have registered.
        GatewaySearcher.getInstance().search((all, local, remote) -> done.countDown(), false);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return InfrareCenter.getInstance().getInfrareInfo(g.id);
    }

    /**
     * Polls every 20 ms for up to 5 s and runs due main-looper tasks on each round, so answers
     * posted to the main thread get delivered. The last idle and assertion make a timeout fail
     * with the condition's final value.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void tearDown() {
        // InfrareCenter is a process-wide singleton, so the gateway is removed to keep the next
        // test's discovery from finding a stale entry.
        InfrareCenter.getInstance().deleteInfrare(gateway.id);
        gateway.stop();
    }

    @Test
    public void scenesAndTimersRoundTripWithDataCodes() throws Exception {
        // The gateway is started with port 0, and findGateway reads its actual port back through
        // getUdpPort.
        gateway = new StandInGateway("GW-SDK", "AC:CF:23:00:00:09", "1.0.3", "Hall").start(0);
        // A concurrent list, because the listener adds codes while the test thread reads them.
        final List<Integer> codes = new java.util.concurrent.CopyOnWriteArrayList<>();
        LanDataListener listener = (data, code) -> codes.add(code);
        LanDataCenter.getInstance().addDataListener(listener);
        try {
            final InfrareInfo info = findGateway(gateway);
            assertTrue(InfrareCenter.getInstance().isConnected(info));
            assertEquals("Hall", info.getTitle());
            // Power state arrives after the connection, so it is waited for rather than checked at
            // once.
            waitFor(info::isHasPower);
            assertEquals("0", info.getRight_flag());

            InfrareCenter center = InfrareCenter.getInstance();
            // The first command creates scene 3, named Night. The second adds one action to it,
            // which the checks below expect under key "1" with the name TV off.
            center.sendCommand(info, "/C008/03-1-Night");
            center.sendCommand(info, "/C008/13-1-TV off-0102");
            waitFor(() -> center.getScenes(info.getId()).size() == 1
                    && center.getScenes(info.getId()).get(0).getActions().size() == 1);
            assertEquals(3, center.getScenes(info.getId()).get(0).getId());
            assertEquals("TV off", center.getScenes(info.getId()).get(0).getActionNames().get("1"));
            // Deleting scene 3 through the InfrareInfo must empty the scene list once the gateway
            // answers.
            info.deleteScene(3);
            waitFor(() -> center.getScenes(info.getId()).isEmpty());

            // The timer command creates one enabled timer. Disabling it through updateTimerState
            // must reach the gateway, whose stored week for timer 5 then reads 41.
            center.sendCommand(info, "/C010/05-02-0-WAKE-1-0730-C1-0102");
            waitFor(() -> center.getTimers(info.getId()).size() == 1);
            InfrareTimer timer = center.getTimers(info.getId()).get(0);
            assertTrue(timer.isEnabled());
            center.updateTimerState(info, timer.withEnabled(false));
            waitFor(() -> !center.getTimers(info.getId()).get(0).isEnabled());
            assertEquals("41", gateway.timers.get(5).week);

            // All four codes must have reached the listener by now; it is removed in finally even
            // when an assertion fails.
            assertTrue(codes.contains(101) && codes.contains(103) && codes.contains(201) && codes.contains(202));
            // Once the gateway stops, the session is seen as lost, and sendCommand returns false
            // for a further command.
            gateway.stop();
            waitFor(() -> !center.isConnected(info));
            assertFalse(center.sendCommand(info, "/C150/6"));
        } finally {
            LanDataCenter.getInstance().removeDataListener(listener);
        }
    }
}
