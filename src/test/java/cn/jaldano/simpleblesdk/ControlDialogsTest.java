package cn.jaldano.simpleblesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RadioButton;

import com.view.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.jaldano.simpleblesdk.control.ControlDialog;
import cn.jaldano.simpleblesdk.control.ControlDialog2;
import cn.jaldano.simpleblesdk.control.RgbControlDialog;

/** The lamp and area dialogs put their commands on the air, addressed to the lamp. */
@RunWith(RobolectricTestRunner.class)
public class ControlDialogsTest extends SimpleBleTestBase {

    @Test
    public void dialogsSendTheirCommandsToTheLamp() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SimpleBleDevice lamp = new SimpleBleDevice();
        lamp.set_macAddress("AABBCCDD");
        lamp.setGroupId(48);
        lamp.setRGB(true);
        lamp.setY(true);

        ControlDialog control = new ControlDialog(activity, lamp);
        control.show();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        control.findViewById(IdRes.tv_control_cct_night).performClick();
        assertTarget(AirShadow.waitForCommand(0x12));

        ControlDialog2 control2 = new ControlDialog2(activity, lamp);
        control2.show();
        ((RadioButton) control2.findViewById(IdRes.rb_breathe_mode)).setChecked(true);
        assertTarget(AirShadow.waitForCommand(0x11));
        control2.findViewById(IdRes.tv_control_name).performClick();
        assertTarget(AirShadow.waitForCommand(0x01));

        RgbControlDialog more = new RgbControlDialog(activity, lamp);
        more.show();
        more.findViewById(IdRes.btn_fan_high).performClick();
        byte[] fan = AirShadow.waitForCommand(0x21);
        assertTarget(fan);
        assertEquals(3, fan[10]);
    }

    @Test
    public void theColourPadTakesAColourBeforeItIsLaidOut() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SimpleBleDevice lamp = new SimpleBleDevice();
        lamp.setRGB(true);
        ControlDialog2 control2 = new ControlDialog2(activity, lamp);
        control2.show();
        ((ColorPickerView) control2.findViewById(IdRes.cp_control)).setSelectColor(Color.RED);
    }

    private static void assertTarget(byte[] payload) {
        assertNotNull(payload);
        assertEquals(48, payload[6]);
        int end = payload.length - 5;
        assertEquals((byte) 0xDD, payload[end]);
        assertEquals((byte) 0xAA, payload[end + 3]);
    }
}
