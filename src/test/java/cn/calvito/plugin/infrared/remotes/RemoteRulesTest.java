/*
 * Checks rules the remote features depend on, each through the real screens or entry points.
 * Saving a fan while signed in uploads it, and with the server unreachable the fan is still kept
 * locally without a cloud id. Opening a remote of an unknown gateway shows a dialog instead of
 * starting a screen, and a spoken AC temperature sends a frame only within range. saveAirmateFan
 * is the shared save path for the two cloud tests; the cloud address and token are set before it
 * runs and cleared in finally blocks.
 */
package cn.calvito.plugin.infrared.remotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.search.RuleDispatcher;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.plugin.infrared.InfraredCache;
import cn.calvito.plugin.infrared.R;
import cn.calvito.plugin.infrared.activity.addRemote.SelectRemoteDeviceActivity;
import cn.calvito.plugin.infrared.activity.home.pager.RemoteListPager;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.bean.DeviceKeyModel;
import cn.calvito.plugin.infrared.utils.InfrareDbCenter;
import cn.calvito.plugin.infrared.voice.InfraredVoiceCenter;
import cn.calvito.tools.CacheManager;
import standin.StandInCloud;

/** The rules the remote jobs rest on: cloud upload when signed in, offline gateway, spoken temperatures. */
@RunWith(RobolectricTestRunner.class)
public class RemoteRulesTest extends RemoteTestBase {

    /** Saves a fan of brand 1 under the offered name "Airmate" and waits for the model screen to close. */
    private void saveAirmateFan() throws InterruptedException {
        // Puts a key list for type 32768 into the cache before the screen opens, so the screen has
        // these two keys to offer.
        InfraredCache.getInstance().getDeviceKeyMap().put("32768", new Gson().fromJson(
                "{\"root\":[{\"name\":\"电源\",\"kv\":32769},{\"name\":\"风速\",\"kv\":32771}]}", DeviceKeyModel.class));
        Intent i = new Intent().putExtra("infraredId", gateway.id).putExtra("id", "32768")
                .putExtra("row", "1").putExtra("name", "Airmate");
        SelectRemoteDeviceActivity device = Robolectric.buildActivity(SelectRemoteDeviceActivity.class, i).setup().get();
        // The rows load asynchronously; the yes button is only pressed once they are there.
        waitMain(() -> device.getRows() != null);
        device.findViewById(R.id.btn_yes).performClick();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirms the prompt that btn_yes opens; saving then finishes the screen.
        d.getActionButton(DialogAction.POSITIVE).performClick();
        waitMain(device::isFinishing);
    }

    @Test
    public void signedInSaveGoesToTheCloudFirst() throws Exception {
        StandInCloud cloud = new StandInCloud().start(0);
        try {
            System.setProperty("le.cloud.url", cloud.baseUrl());
            cloud.addUser("tok", "u1", "Ann");
            SdkApplication.getInstance().setToken("tok");
            saveAirmateFan();
            // The only stored remote; its devId is the key of its cloud copy.
            DbRemoteController saved = InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().loadAll().get(0);
            Map<String, String> inCloud = cloud.remotes.remotes.get(gateway.id).get(saved.getDevId());
            assertEquals("Airmate", inCloud.get("name"));
            // The cloud copy records the name and the model the screen chose.
            assertEquals("61", inCloud.get("modelId"));
        } finally {
            SdkApplication.getInstance().setToken("");
            cloud.stop();
        }
    }

    @Test
    public void signedInSaveIsKeptLocallyWhenTheCloudIsDown() throws Exception {
        StandInCloud cloud = new StandInCloud().start(0);
        System.setProperty("le.cloud.url", cloud.baseUrl());
        // Started only to get an address, then stopped, so the upload fails while the token is
        // set.
        cloud.stop();
        try {
            SdkApplication.getInstance().setToken("tok");
            saveAirmateFan();
            DbRemoteController saved = InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().loadAll().get(0);
            assertEquals("Airmate", saved.getName());
            // The remote is kept locally but has no cloud id.
            assertTrue(TextUtils.isEmpty(saved.getDevId()));
        } finally {
            SdkApplication.getInstance().setToken("");
        }
    }

    @Test
    public void remoteOfAnUnknownGatewayShowsTheHintInsteadOfItsScreen() {
        DbRemoteController c = storeRemote("TV", "8192", false, "8193", "电源", "A1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteListPager pager = new RemoteListPager(host);
        // GW-NONE matches no gateway.
        pager.openRemote(host, c, "GW-NONE");
        assertNull(shadowOf(host).getNextStartedActivity());
        // No activity is started; a dialog is shown instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void spokenTemperatureIsSetOnlyWithinSixteenToThirty() throws Exception {
        DbRemoteController ac = storeRemote("空调", "49152", true, "49163", "温度+", "030001021901020101030100");
        // Seeds the AC state before the voice rules are registered.
        CacheManager.getInstance().put("AirState:" + ac.getId(), "011901020102");
        InfraredVoiceCenter.getInstance().initRuleToIntentCenter();
        // 35 is above 30, so nothing may be sent; the fixed 300 ms pause below gives a wrong send
        // time to show up.
        RuleDispatcher.getInstance().search("空调调到35度");
        Thread.sleep(300);
        assertTrue(gateway.sentCodes.isEmpty());
        // 26 is in range, so search reports a match and one frame is sent.
        assertTrue(RuleDispatcher.getInstance().search("空调调到26度"));
        String frame = InfrareCenterWait.count(gateway, 1);
        // Characters 8 to 10 of the frame, read as hex, give the spoken temperature.
        assertEquals(26, Integer.parseInt(frame.substring(8, 10), 16));
    }
}
