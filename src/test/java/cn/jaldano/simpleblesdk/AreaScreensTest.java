/*
 * Opens each area screen directly through an Intent that carries input_id, and checks what the
 * screen puts on the air through AirShadow or which dialog it shows. Payload indices count from
 * AirShadow's payload, which starts 01, key[4], FD: index 6 is the group, index 8 is the command
 * and data starts at 10. After the data come the 4 target bytes, with the lamp address low byte
 * first.
 */
package cn.jaldano.simpleblesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.view.MyTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import cn.calvito.bpmodule.bean.BaseGroup;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.jaldano.simpleblesdk.activity.group.NewSimpleGroupActivity;
import cn.jaldano.simpleblesdk.activity.group.NewSimpleGroupActivity2;
import cn.jaldano.simpleblesdk.activity.group.SimpleGroupActivity;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.jaldano.simpleblesdk.control.RgbControlDialog;

/** The area screens, started by Intent with input_id. */
@RunWith(RobolectricTestRunner.class)
public class AreaScreensTest extends SimpleBleTestBase {

    /**
     * Builds an explicit Intent for the screen class, so Robolectric starts it with input_id set.
     */
    private static Intent area(Class<?> screen, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("input_id", id);
    }

    @Test
    public void newAreaScreenSendsBreathToTheAreaAndOpensMoreFunctions() throws Exception {
        // Opens area 16. Breath is command 17, so the packet must carry group 16 at index 6 and
        // 0xFF at index 11.
        NewSimpleGroupActivity screen = Robolectric.buildActivity(NewSimpleGroupActivity.class, area(NewSimpleGroupActivity.class, 16)).setup().get();
        screen.findViewById(IdRes.tv_control_rgb_breath).performClick();
        byte[] payload = AirShadow.waitForCommand(17);
        assertNotNull(payload);
        assertEquals(16, payload[6]);
        assertEquals((byte) 0xFF, payload[11]);
        // The more-functions icon opens an RgbControlDialog, which becomes the latest dialog.
        screen.findViewById(IdRes.iv_more_fun).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RgbControlDialog);
    }

    @Test
    public void newAreaScreenSendsTheFinalBrightnessOfAnArcReleasedRightAfterASend() throws Exception {
        NewSimpleGroupActivity screen = Robolectric.buildActivity(NewSimpleGroupActivity.class, area(NewSimpleGroupActivity.class, 16)).setup().get();
        // Shares the arc check with ControlDialogsTest, here through the area screen's own arc.
        ControlDialogsTest.assertReleaseSendsTheFinalBrightness(screen.findViewById(IdRes.seekArc));
    }

    @Test
    public void areaListSelectsAllAndDeletesTheLamp() throws Exception {
        // The lamp needs its address, id, group 16 and pair flag, and it must be in both the
        // device store and area 16, or the list would show nothing.
        SimpleBleDevice lamp = new SimpleBleDevice();
        lamp.set_macAddress("AABBCCDD");
        lamp.set_id(0xABBCCDD);
        lamp.set_name("Lamp");
        lamp.setGroupId(16);
        lamp.setPair(true);
        BpDataManager.getInstance().getDeviceStore().put(lamp.get_id(), lamp);
        BaseGroup area = BpDataManager.getInstance().getGroupStore().getById(16);
        area.addLight(lamp);

        SimpleGroupActivity screen = Robolectric.buildActivity(SimpleGroupActivity.class, area(SimpleGroupActivity.class, 16)).setup().get();
        ListView list = screen.findViewById(IdRes.lv_group);
        assertEquals(1, list.getAdapter().getCount());
        // Enters edit mode by sending the edit menu item, whose title matches the string the
        // screen shows.
        screen.onOptionsItemSelected(new RoboMenuItem(IdRes.sim_menu_edit).setTitle(screen.getString(StringResourceIds.sim_edit)));
        screen.findViewById(IdRes.iv_select_group).performClick();
        assertTrue(lamp.isSelected());
        screen.findViewById(IdRes.tv_group_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // Delete is command 0xFA. The lamp address AABBCCDD follows one data byte, so 0xDD lands
        // at index 11 and 0xAA at index 14.
        byte[] payload = AirShadow.waitForCommand(0xFA);
        assertNotNull(payload);
        assertEquals((byte) 0xDD, payload[11]);
        assertEquals((byte) 0xAA, payload[14]);
    }

    @Test
    public void secondAreaScreenShowsATabPerAreaAndItsMenuPairsALamp() {
        // The screen shows 8 tabs, and area 32 is selected as the third one, at position 2.
        NewSimpleGroupActivity2 screen = Robolectric.buildActivity(NewSimpleGroupActivity2.class, area(NewSimpleGroupActivity2.class, 32)).setup().get();
        MyTabLayout tabs = screen.findViewById(IdRes.tab_area);
        assertEquals(8, tabs.getTabCount());
        assertEquals(2, tabs.getSelectedTabPosition());
        // The add-room menu item opens the first pairing step. The dialog is posted, so the looper
        // is idled before it is read.
        screen.onOptionsItemSelected(new RoboMenuItem(IdRes.sim_menu_add_room));
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(StringResourceIds.sim_pair_device_step_one), dialog.getContent().toString());
    }
}
