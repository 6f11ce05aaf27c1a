/*
 * Checks connecting to the paired lamp and what follows from it: the main page's labels, the
 * serial and time handed over, the first light command and each page button. It also checks the
 * two ways the connection ends, a device number the app rejects and a relaunch carrying the finish
 * extra.
 */
package com.jalbebex.jbsmartpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends LampTestBase {

    /** A page button lies on screen with room to tap, and a tap opens its page. */
    private void opens(int button, Class<? extends Fragment> expected) {
        View v = view(button);
        // The button must be laid out with a width and lie at least partly on screen, not merely
        // exist in the layout.
        assertTrue(v.getWidth() > 0 && v.getGlobalVisibleRect(new Rect()));
        click(button);
        assertTrue(expected.getSimpleName(), expected.isInstance(page()));
        // Pops at once so the main page is back before the next button is looked up.
        activity.getFragmentManager().popBackStackImmediate();
        idle();
    }

    @Test
    public void connectingShowsTheMainPageAndBackGoesHome() {
        start();
        assertTrue(page() instanceof MainFragment);
        connect();
        assertTrue(page() instanceof MainFragment);
        assertNotNull(MainActivity.mBluzManager);
        assertEquals("已连接：Lamp", ((TextView) view(R.id.tv_link_bluz_name)).getText().toString());
        // The lamp's serial is copied into the activity, and the lamp's time and foreground flags
        // must both have been set during connection.
        assertEquals(lamp.serial, activity.xulieNumber);
        assertTrue(lamp.timeSet && lamp.foreground);
        // the main page switches the light on at full white and warm at half brightness
        assertEquals(0x7F7F50, lamp.light2 & 0xFFFFFF);
        opens(R.id.main_tv_light, LightFragment.class);
        opens(R.id.main_tv_music, MusicPlayStateFragment.class);
        opens(R.id.main_tv_scene, SceneFragment.class);
        opens(R.id.main_tv_link, ConnectionFragment.class);
        opens(R.id.main_tv_fm, AlarmFragment.class);            // (not CN/TW) the alarm page
        opens(R.id.main_tv_setting, SettingFragment.class);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.calvito.bpmodule.activity.home.HomeActivity", home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("BleConnect", false));
    }

    @Test
    public void aDeviceWithAnUnknownNumberIsDropped() {
        // A device number the app does not accept makes it show the verification toast, drop the
        // link, clear the static manager and reset the label.
        lamp.deviceNumber = 0x12345678;
        start();
        connect();
        assertEquals(activity.getString(R.string.verification_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(lamp.isConnected());
        assertNull(MainActivity.mBluzManager);
        assertEquals("未连接设备", ((TextView) view(R.id.tv_link_bluz_name)).getText().toString());
    }

    @Test
    public void aRelaunchWithFinishClosesIt() {
        start();
        connect();
        controller.pause().stop();
        // The activity is stopped first so the new intent arrives as a relaunch; restart delivers
        // it, and the finish extra makes the activity finish and release the manager.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("finish", true));
        controller.restart();
        idle();
        assertTrue(activity.isFinishing());
        assertNull(MainActivity.mBluzManager);
    }
}
