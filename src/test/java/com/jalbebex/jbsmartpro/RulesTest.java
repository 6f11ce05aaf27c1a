/*
 * Robolectric tests of behaviour that the other screens depend on. Each test starts the activity
 * through the base class helpers, and the last two also connect the lamp first. Lamp callbacks are
 * posted to the main looper, so every check that follows a lamp event comes after idle(). A null
 * MainActivity.mBluzManager is taken as the sign that the app has dropped its command channel.
 */
package com.jalbebex.jbsmartpro;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.calvito.lskj_base.event.EventCenter;
import com.calvito.lskj_base.event.MessageEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The rules the jobs rest on: no Bluetooth, losing the lamp, the close message. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends LampTestBase {

    @Test
    public void aPhoneWithoutBluetoothGetsTheWarning() {
        // With support off, Robolectric's BluetoothAdapter.getDefaultAdapter() gives null, so this
        // has to be set before start() builds the activity.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        start();
        // The cast fails the test if the latest dialog is some other kind of dialog than the
        // warning.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.no_exsit), dialog.getContentText());
    }

    @Test
    public void losingTheLampClosesItsPagesAndStopsCommands() {
        start();
        connect();
        click(R.id.main_tv_light);
        lamp.disconnect(device);
        // The lamp posts onDisconnected to the main looper, so the app only hears of the loss once
        // the looper has run.
        idle();
        assertTrue(page() instanceof MainFragment);
        assertNull(MainActivity.mBluzManager);
        assertEquals("未连接设备", ((TextView) view(R.id.tv_link_bluz_name)).getText().toString());
        // The light word is saved first, so the last check proves the tap sent no light command
        // once the link was gone.
        int light = lamp.light2;
        click(R.id.home_sitch);
        assertEquals("Bluz didn't connect ...", ShadowToast.getTextOfLatestToast());
        assertEquals(light, lamp.light2);
    }

    @Test
    public void theCloseMessageReleasesTheLampAndFinishes() {
        start();
        connect();
        EventCenter.getInstance().post(new MessageEvent("finish_ble_mainact", null));
        idle();
        assertTrue(activity.isFinishing());
        assertNull(MainActivity.mBluzManager);
        // The lamp's connected device is cleared only by disconnect or release, so null here shows
        // the app let the lamp go.
        assertNull(lamp.getConnectedDevice());
    }
}
