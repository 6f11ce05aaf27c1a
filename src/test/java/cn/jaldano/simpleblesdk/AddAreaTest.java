/*
 * Adds areas through the first group button of HomeActivity and checks the result. The name dialog
 * enables its positive button only for names of 1 to 10 characters. Each new area takes the first
 * free multiple of 16, from 16 to 240. The area is stored in both BpDataManager's group store and
 * SimpleBleSdk's database, and the area screen is then opened with the new id.
 */
package cn.jaldano.simpleblesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.calvito.bpmodule.BpModuleSdk;
import cn.calvito.bpmodule.activity.home.HomeActivity;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.jaldano.simpleblesdk.activity.group.NewSimpleGroupActivity;
import cn.jaldano.simpleblesdk.bean.SimpleGroupDbBean;

@RunWith(RobolectricTestRunner.class)
public class AddAreaTest extends SimpleBleTestBase {

    /** The home's add-area button asks a name (1..10), stores the area as 128 and opens it. */
    @Test
    public void addAreaFromHomeButton() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BpModuleSdk.groupButtonList.get(0).getButton().performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The positive button stays disabled for an empty name and for "Kitchen 12345", which has
        // 13 characters, and nothing is stored at 128.
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getInputEditText().setText("Kitchen 12345");
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        assertNull(BpDataManager.getInstance().getGroupStore().getById(128));

        // The first free id is 128 here, so ids 16 through 112 are already taken when the test
        // starts.
        dialog.getInputEditText().setText("Kitchen");
        assertTrue(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idles so the posted storing and the screen launch have run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Kitchen", BpDataManager.getInstance().getGroupStore().getById(128).getName());
        assertEquals(128, BpDataManager.getInstance().currentGroupId);
        SimpleGroupDbBean row = SimpleBleSdk.getInstance().getGroupDbById(128);
        assertEquals("Kitchen", row.getName());
        // The area screen is started with input_id 128. An id of -1 would mean the extra is
        // missing.
        Intent opened = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(NewSimpleGroupActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(128, opened.getIntExtra("input_id", -1));
    }

    /** Area ids: the first free multiple of 16 is taken; with all 15 in use the name is refused. */
    @Test
    public void newAreaTakesTheFirstFreeIdAndNoneWhenAllAreUsed() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Freeing 32 shows that the lowest free id is taken (32), not the one after the highest id
        // in use.
        BpDataManager.getInstance().getGroupStore().remove(32);
        addArea("Hall");
        assertEquals("Hall", BpDataManager.getInstance().getGroupStore().getById(32).getName());

        // Ids 128 to 240 in steps of 16 make 8 areas. Together with the groups already present,
        // the store then holds 16 entries, and every multiple of 16 is in use.
        for (int id = 128; id <= 240; id += 16) {
            addArea("Room" + id);
        }
        assertEquals(16, BpDataManager.getInstance().getGroupStore().size());
        // No id is left, so "Attic" is refused: the size stays at 16 and the cannot-add toast
        // appears.
        addArea("Attic");
        assertEquals(16, BpDataManager.getInstance().getGroupStore().size());
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResourceIds.sim_cant_add_room), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Repeats what a user does: open the dialog, type the name, confirm, and idle. It assumes the
     * name is from 1 to 10 characters, so the button is enabled.
     */
    private static void addArea(String name) {
        BpModuleSdk.groupButtonList.get(0).getButton().performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
