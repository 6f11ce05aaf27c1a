/*
 * Opens the switch and sensor screens for devices put into the device store, clicks their controls
 * and reads the commands AirShadow captured. The switch screen sends a channel command and an
 * all-off command. The sensor screen sends a settings command, and its pair button starts a
 * repeating pair command. While pairing, the button shows the stop text and unpair is disabled,
 * until a second click stops it.
 */
package cn.jaldano.simpleblesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.calvito.bpmodule.data.BpDataManager;
import cn.jaldano.simpleblesdk.activity.bleswitch.BleSwitchActivity;
import cn.jaldano.simpleblesdk.activity.sensor.BleSensorActivity;
import cn.jaldano.simpleblesdk.bean.BaseSimpleBleDevice;
import cn.jaldano.simpleblesdk.bean.BleSensorDevice;
import cn.jaldano.simpleblesdk.bean.BleSwitchDevice;
import cn.jaldano.simpleblesdk.view.SimbleOnOffButton;

/** The switch screen's channel and all-off commands; the sensor screen's settings and pair loop. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAndSensorTest extends SimpleBleTestBase {

    /**
     * Fills the device's address, id and name, stores it under the id, and returns an intent that
     * carries the id as "INPUT_ID", which the screens read.
     */
    private static Intent screen(Class<?> type, BaseSimpleBleDevice device, String mac, int id) {
        device.set_macAddress(mac);
        device.set_id(id);
        device.set_name("dev");
        BpDataManager.getInstance().getDeviceStore().put(id, device);
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("INPUT_ID", id);
    }

    @Test
    public void switchScreenSendsChannelAndAllOff() throws Exception {
        BleSwitchActivity activity = Robolectric.buildActivity(BleSwitchActivity.class,
                screen(BleSwitchActivity.class, new BleSwitchDevice(), "11223344", 0x1223344)).setup().get();
        ((SimbleOnOffButton) activity.findViewById(IdRes.onoff_btn_2)).getOnView().performClick();
        // Turning channel 2 on sends command 15 with 2 at index 10 and 0x44, the last byte of the
        // address 11223344, at index 11.
        byte[] on = AirShadow.waitForCommand(15);
        assertNotNull(on);
        assertEquals(2, on[10]);
        assertEquals(0x44, on[11]);

        activity.findViewById(IdRes.sim_btn_all_off).performClick();
        // All-off goes out as command 0 with 0 at index 10.
        byte[] allOff = AirShadow.waitForCommand(0);
        assertNotNull(allOff);
        assertEquals(0, allOff[10]);
    }

    @Test
    public void sensorScreenSendsLightLevelAndLoopsPairing() throws Exception {
        BleSensorActivity activity = Robolectric.buildActivity(BleSensorActivity.class,
                screen(BleSensorActivity.class, new BleSensorDevice(), "55667788", 0x5667788)).setup().get();
        ((RadioButton) activity.findViewById(IdRes.rbtn_light_night)).setChecked(true);
        activity.findViewById(IdRes.rbtn_light_time_15).performClick();
        // After night is chosen and the 15 time option is clicked, 200 ms of looper time passes
        // before the settings command 0x31 is awaited. That command carries 15 at index 10 and 3
        // at index 14.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        byte[] settings = AirShadow.waitForCommand(0x31);
        assertNotNull(settings);
        assertEquals(15, settings[10]);
        assertEquals(3, settings[14]);

        activity.findViewById(IdRes.sim_btn_pair).performClick();
        // After one second of looper time, the pair button shows the stop text and unpair is
        // disabled. The pair command 0 carries 1 at index 10.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(StringResourceIds.sim_link_pair_stop), ((android.widget.Button) activity.findViewById(IdRes.sim_btn_pair)).getText().toString());
        assertFalse(activity.findViewById(IdRes.sim_btn_unpair).isEnabled());
        byte[] pair = AirShadow.waitForCommand(0);
        assertNotNull(pair);
        assertEquals(1, pair[10]);
        // A second click stops pairing and enables unpair again.
        activity.findViewById(IdRes.sim_btn_pair).performClick();
        assertEquals(true, activity.findViewById(IdRes.sim_btn_unpair).isEnabled());
    }
}
