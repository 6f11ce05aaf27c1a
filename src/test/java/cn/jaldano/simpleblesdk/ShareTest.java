/*
 * Runs ShareSettingActivity against a local ShareHostServer whose address is put in the
 * "lskj.host" system property. Creating a code shows it as a QR image and stores a share on the
 * host, with the phone key as owner and the lamps as content. Scanning a code adopts the sharer's
 * key and areas, and pressing the button again leaves them. Refused codes leave the key alone. A
 * scan is faked by answering the started scanner activity with a ZXing result intent.
 */
package cn.jaldano.simpleblesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.calvito.bpmodule.data.BpDataManager;
import cn.jaldano.simpleblesdk.activity.share.ShareSettingActivity;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.jaldano.simpleblesdk.center.BroadcastCenter;
import cn.jaldano.simpleblesdk.utils.MacUtils;
import standin.ShareHostServer;

/** Share by code through the share host, adopt a sharer's key and areas, and leave again. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends SimpleBleTestBase {
    /**
     * A fresh host is started before and stopped after each test.
     */
    private ShareHostServer host;

    @Before
    public void startHost() throws Exception {
        host = new ShareHostServer().start();
        // The screen's share requests go to this host through the property.
        System.setProperty("lskj.host", host.hostAndPort());
    }

    @After
    public void stopHost() {
        // The property is cleared before the host stops, so no later test reaches a stopped
        // server.
        System.clearProperty("lskj.host");
        host.stop();
    }

    /**
     * Polls every 20 ms for up to 5 seconds and idles the main looper each round, so replies
     * handled off the test thread can reach the UI.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void createCodeShowsItAsQrAndStoresTheShare() throws Exception {
        SimpleBleDevice lamp = new SimpleBleDevice();
        lamp.set_macAddress("AABBCCDD");
        lamp.set_id(0xABBCCDD);
        lamp.set_name("Desk");
        BpDataManager.getInstance().getDeviceStore().put(lamp.get_id(), lamp);
        ShareSettingActivity screen = Robolectric.buildActivity(ShareSettingActivity.class).setup().get();
        ImageView qr = screen.findViewById(IdRes.sim_iv_code);

        screen.findViewById(IdRes.sim_tv_create_code).performClick();
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);

        // Decoding the QR bitmap gives back the 32-character code, which is also the key the share
        // is stored under on the host.
        String code = CodeUtils.decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertEquals(32, code.length());
        JsonObject share = host.get(code);
        // The "ower" field, spelled as the host stores it, holds the phone key in hex. The content
        // lists the lamp with its address bytes reversed.
        assertEquals(MacUtils.bytesToHex(BroadcastCenter.getInstance().getPhoneMac(), ""), share.get("ower").getAsString());
        assertTrue(share.get("content").getAsString().contains("{\"mac\":\"DDCCBBAA\",\"name\":\"Desk\"}"));
    }

    @Test
    public void scannedCodeSwitchesToTheSharersKeyAndAreasUntilLeft() throws Exception {
        // The key is cloned before the switch so it can be compared after leaving.
        byte[] ownKey = BroadcastCenter.getInstance().getPhoneMac().clone();
        JsonObject share = new JsonObject();
        share.addProperty("ower", "A1B2C3D4");
        share.addProperty("contentdesc", "test");
        share.addProperty("content", "[{\"mac\":\"F0\",\"name\":\"Garden\"}]");
        // The creation time is now in milliseconds, so the share counts as fresh.
        share.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
        String code = host.put(share);
        // Camera permission is granted so the button can go straight to the scanner activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShareSettingActivity screen = Robolectric.buildActivity(ShareSettingActivity.class).setup().get();

        screen.findViewById(IdRes.sim_btn_get_share).performClick();
        // The scanner intent is taken from the started activities and answered as a successful
        // scan that carries the code.
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS).putExtra(CodeUtils.RESULT_STRING, code));
        // The adopted area shows up as group 240 once the host reply has been handled.
        waitFor(() -> BpDataManager.getInstance().getGroupStore().getById(240) != null);

        assertArrayEquals(MacUtils.hexToBytes("A1B2C3D4"), BroadcastCenter.getInstance().getPhoneMac());
        assertEquals("Garden", BpDataManager.getInstance().getGroupStore().getById(240).getName());

        // Pressing the same button while a share is active leaves it: the own key comes back and
        // area 240 is removed.
        screen.findViewById(IdRes.sim_btn_get_share).performClick();
        assertArrayEquals(ownKey, BroadcastCenter.getInstance().getPhoneMac());
        assertEquals(null, BpDataManager.getInstance().getGroupStore().getById(240));
    }

    /** Refused shares: a wrong-length code, a code the host does not know, a share older than 3 minutes. */
    @Test
    public void badCodesAndOldSharesLeaveTheKeyAlone() throws Exception {
        byte[] ownKey = BroadcastCenter.getInstance().getPhoneMac().clone();
        JsonObject old = new JsonObject();
        old.addProperty("ower", "A1B2C3D4");
        old.addProperty("content", "[]");
        // Created four minutes ago, which is past the three-minute limit.
        old.addProperty("createtime", String.valueOf(System.currentTimeMillis() - 4 * 60 * 1000));
        String oldCode = host.put(old);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShareSettingActivity screen = Robolectric.buildActivity(ShareSettingActivity.class).setup().get();

        // The wrong length is refused at once, so this toast is read without waiting.
        scanned(screen, "short");
        assertEquals(screen.getString(StringResourceIds.sim_hint_code_error_try_once), ShadowToast.getTextOfLatestToast());
        // A well-formed but unknown code: its toast appears only after the host round trip, so it
        // is waited for.
        scanned(screen, "0123456789abcdef0123456789abcdef");
        waitFor(() -> "no share for this code".equals(ShadowToast.getTextOfLatestToast()));
        scanned(screen, oldCode);
        waitFor(() -> screen.getString(StringResourceIds.sim_hint_code_invalid).equals(ShadowToast.getTextOfLatestToast()));
        // None of the three refusals changed the key.
        assertArrayEquals(ownKey, BroadcastCenter.getInstance().getPhoneMac());
    }

    /**
     * Repeats the click-and-answer steps of a scan and idles once, so synchronous checks show
     * before returning.
     */
    private static void scanned(ShareSettingActivity screen, String code) {
        screen.findViewById(IdRes.sim_btn_get_share).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS).putExtra(CodeUtils.RESULT_STRING, code));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
