/*
 * Base for app tests that need a gateway with sub-devices and a cloud, both on loopback. Before
 * each test it starts both, points the SDK and ApiUrls at them and signs in user u1 with token
 * tok1. After each test it clears the app's current gateway, removes every gateway from
 * InfrareCenter and stops both servers. Subclasses call connect to go from discovery to a loaded
 * device list, and use await, idle and find to drive the main looper and locate views by their
 * text.
 */
package cn.calvito.lskj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.LAN.LanManager;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.config.ApiUrls;
import standin.StandInCloud;
import standin.StandInDeviceGateway;
import standin.StandInUserCloud;

/** A stand-in gateway with sub-devices and a stand-in cloud on loopback, the app pointed at them. */
@RunWith(RobolectricTestRunner.class)
public abstract class LskjTestBase {
    protected StandInDeviceGateway gateway;
    protected StandInCloud cloud;
    protected StandInUserCloud users;

    @Before
    public void startStandIns() throws Exception {
        gateway = new StandInDeviceGateway("GW000001", "AC:CF:23:00:00:01", "1.0.3", "Home");
        // The gateway must be started before its UDP port is read into the discovery properties
        // below.
        gateway.start(0);
        cloud = new StandInCloud().start(0);
        // Built on the same cloud instance, so it shares that cloud's users and tokens.
        users = new StandInUserCloud(cloud);
        System.setProperty("le.gateway.host", "127.0.0.1");
        System.setProperty("le.gateway.port", String.valueOf(gateway.getUdpPort()));
        System.setProperty("le.gateway.search.ms", "300");
        // The SDK is pointed at the cloud through le.cloud.url and the app through ApiUrls. The
        // app's base URL gets a trailing slash added here.
        System.setProperty("le.cloud.url", cloud.baseUrl());
        ApiUrls.baseUrl = cloud.baseUrl() + "/";
        // Registers token tok1 for user u1 and hands it to the SDK, so cloud requests are answered
        // as alice.
        cloud.addUser("tok1", "u1", "alice");
        SdkApplication.getInstance().setToken("tok1");
    }

    @After
    public void stopStandIns() {
        // The app's current gateway is cleared first, and then every gateway InfrareCenter knows
        // is removed, so no session carries over into the next test.
        MyApplication.dataManager.setGateway(null);
        for (InfrareInfo info : InfrareCenter.getInstance().getInfrareList()) {
            InfrareCenter.getInstance().deleteInfrare(info.getId());
        }
        gateway.stop();
        cloud.stop();
    }

    /** Finds the stand-in gateway, makes it the current one and waits for its device list. */
    protected void connect() throws InterruptedException {
        // connect first waits until this gateway's session is connected and only then makes it
        // current. It is done once the app's device list has as many entries as the gateway's
        // devices.
        LanManager.getInstance().scanGateways(null, false);
        await(() -> InfrareCenter.getInstance().isConnected(InfrareCenter.getInstance().getInfrareInfo(gateway.id)));
        LanManager.getInstance().setGateway(InfrareCenter.getInstance().getInfrareInfo(gateway.id));
        await(() -> MyApplication.dataManager.deviceList.size() == gateway.devices.size());
    }

    /** Runs the main looper until the condition holds (at most 8 s). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round advances looper time by 50 ms and sleeps 20 ms of real time, so both delayed
        // main-thread posts and replies from network threads can progress, for at most 8 s of real
        // time.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root whose text starts with text. */
    protected static View find(View v, String text) {
        // Matches by prefix, depth first in child order, so the first match in layout order wins;
        // "Ho" would match a view reading "Home".
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
