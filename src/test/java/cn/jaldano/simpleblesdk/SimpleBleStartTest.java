/*
 * Checks what the base setup's SimpleBleSdk.initSdk adds to the home screen. It adds one
 * add-device button in the down-opening action group, the share and remove-by-old menu items, and
 * eight default area rows shown in the group grid. The share item must open ShareSettingActivity.
 * A second test checks that starting home with Bluetooth off leads to the Bluetooth settings.
 */
package cn.jaldano.simpleblesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.calvito.bpmodule.BpModuleSdk;
import cn.calvito.bpmodule.activity.home.HomeActivity;
import cn.calvito.lskj.R;
import cn.jaldano.simpleblesdk.activity.share.ShareSettingActivity;
import cn.jaldano.simpleblesdk.bean.SimpleGroupDbBean;

@RunWith(RobolectricTestRunner.class)
public class SimpleBleStartTest extends SimpleBleTestBase {

    /** The Application's initSdk puts the add-area button, the menu and 8 areas into the home. */
    @Test
    public void startShowsAddButtonMenuAndDefaultAreas() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling lets posted setup work finish before anything is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // freshModule clears the button list and the isHasAddButton flag before each test, so
        // exactly one button is expected here.
        assertEquals(1, BpModuleSdk.groupButtonList.size());
        assertEquals(home.getString(R.string.sim_add_device), BpModuleSdk.groupButtonList.get(0).getButton().getTitle());
        assertSame(home.findViewById(R.id.multiple_actions_down), BpModuleSdk.groupButtonList.get(0).getButton().getParent());
        assertNotNull(shadowOf(home).getOptionsMenu().findItem(R.id.sim_menu_share));
        assertNotNull(shadowOf(home).getOptionsMenu().findItem(R.id.sim_menu_remove_by_old));

        List<SimpleGroupDbBean> rows = SimpleBleSdk.getInstance().getDaoSession().getSimpleGroupDbBeanDao().loadAll();
        // Rows load with area ids 0, 16, 32 and so on up to 112, and the first row is named with
        // the all-lamps string.
        assertEquals(8, rows.size());
        for (int i = 0; i < 8; i++) {
            assertEquals(i * 16, rows.get(i).getGroupId());
        }
        assertEquals(home.getString(R.string.sim_all_lamp), rows.get(0).getName());
        GridView groupPage = home.findViewById(R.id.lv_group_pager);
        assertEquals(8, groupPage.getAdapter().getCount());

        // Selecting the share item starts an activity, and it is read from the application's
        // record of started activities.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.sim_menu_share));
        Intent share = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(ShareSettingActivity.class.getName(), share.getComponent().getClassName());
    }

    /** First home start with Bluetooth off: a dialog leads to the Bluetooth settings. */
    @Test
    public void firstHomeStartWithBluetoothOffOffersItsSettings() {
        // Bluetooth is turned off before the home screen is built, so its first start shows the
        // dialog. Confirming the dialog starts the Bluetooth settings action.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }
}
