/*
 * Walks the add-remote flow under Robolectric: type, brand and model screens, each built from the
 * intent the previous one started. The inherited gateway and library objects record the codes sent
 * and the queries asked. Lists and saves complete asynchronously, so the tests poll with waitMain.
 * The tests cover a full TV remote save whose id is passed back up, a save cancelled and then
 * repeated, a cancelled save that stops querying the library, and a custom remote along with
 * refusals when extras are missing.
 */
package cn.calvito.plugin.infrared.remotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dy.ustc.sortlistviewdemo.SortAdapter;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.calvito.plugin.infrared.InfraredCache;
import cn.calvito.plugin.infrared.R;
import cn.calvito.plugin.infrared.activity.addRemote.SelectRemoteBrandActivity;
import cn.calvito.plugin.infrared.activity.addRemote.SelectRemoteDeviceActivity;
import cn.calvito.plugin.infrared.activity.addRemote.SelectRemoteTypeActivity;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.bean.DeviceKeyModel;
import cn.calvito.plugin.infrared.utils.InfrareDbCenter;

/** Type, brand (pinyin sorted, filtered), model with a key test, name and save. */
@RunWith(RobolectricTestRunner.class)
public class AddRemoteTest extends RemoteTestBase {

    /**
     * Types into the latest dialog's input field and presses its positive button, so the latest
     * dialog must be a MaterialDialog with an input.
     */
    private static void submitInput(String text) {
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText(text);
        d.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Opens the model screen of brand 0 of the fan type, with the given keys, its models loaded. */
    private SelectRemoteDeviceActivity openFanModels(String keys) throws InterruptedException {
        // Caches a key model for type 32768 by wrapping the given JSON array in a root field, so
        // the model screen uses exactly these keys.
        InfraredCache.getInstance().getDeviceKeyMap().put("32768", new Gson().fromJson("{\"root\":" + keys + "}", DeviceKeyModel.class));
        // The extras name the gateway, type 32768, brand row 0 and the display name Fan.
        Intent i = new Intent().putExtra("infraredId", gateway.id).putExtra("id", "32768").putExtra("row", "0").putExtra("name", "Fan");
        SelectRemoteDeviceActivity device = Robolectric.buildActivity(SelectRemoteDeviceActivity.class, i).setup().get();
        waitMain(() -> device.getRows() != null);
        return device;
    }

    @After
    public void forgetFanKeys() {
        // InfraredCache is a process-wide instance, so the fan entry is removed after each test to
        // keep it out of the next one.
        InfraredCache.getInstance().getDeviceKeyMap().remove("32768");
    }

    @Test
    public void addTvRemoteThroughTheThreeScreens() throws Exception {
        Intent start = new Intent().putExtra("id", gateway.id);
        SelectRemoteTypeActivity type = Robolectric.buildActivity(SelectRemoteTypeActivity.class, start).setup().get();
        GridView types = type.findViewById(R.id.gv_infrared_remote_type);
        // The type grid loads four entries, and clicking position 0 starts the brand screen with
        // type id 8192.
        waitMain(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        types.performItemClick(null, 0, 0);
        Intent toBrand = shadowOf(type).getNextStartedActivity();
        assertEquals("8192", toBrand.getStringExtra("id"));

        SelectRemoteBrandActivity brand = Robolectric.buildActivity(SelectRemoteBrandActivity.class, toBrand).setup().get();
        ListView brands = brand.findViewById(R.id.lv_infrared_brand);
        waitMain(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 4);
        SortAdapter sorted = (SortAdapter) brands.getAdapter();
        // English locale: the names in brackets, sorted by letter
        assertEquals("Changhong", sorted.getItem(0).getName());
        assertEquals("TCL", sorted.getItem(3).getName());
        ((EditText) brand.findViewById(R.id.filter_edit)).setText("H");
        assertEquals(1, brands.getAdapter().getCount());
        assertEquals("Haier", sorted.getItem(0).getName());
        ((EditText) brand.findViewById(R.id.filter_edit)).setText("");
        // Waits until the brand screen has cached the key model for 8192, which the model screen
        // reads.
        waitMain(() -> cn.calvito.plugin.infrared.InfraredCache.getInstance().getDeviceKeyMap().containsKey("8192"));
        // Clicking list position 2 sends brand row 0, so the row extra is not the sorted list
        // position.
        brands.performItemClick(null, 2, 2);
        Intent toDevice = shadowOf(brand).getNextStartedActivity();
        assertEquals("0", toDevice.getStringExtra("row"));

        SelectRemoteDeviceActivity device = Robolectric.buildActivity(SelectRemoteDeviceActivity.class, toDevice).setup().get();
        waitMain(() -> device.getRows() != null);
        // Two models load, and btn_next sends the current model's test code 010C0203 through the
        // gateway.
        assertEquals(2, device.getRows().size());
        device.findViewById(R.id.btn_next).performClick();
        waitMain(() -> gateway.sentCodes.contains("010C0203"));
        // Confirming and naming the remote saves it, and the model screen finishes with the new
        // row id in its result.
        device.findViewById(R.id.btn_yes).performClick();
        submitInput("Bedroom TV");
        waitMain(device::isFinishing);
        long id = shadowOf(device).getResultIntent().getLongExtra("id", -1);
        List<DbRemoteController> all = InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().loadAll();
        // Exactly one remote is saved, with the result's id, model id 12 and six keys.
        assertEquals(1, all.size());
        assertEquals((Long) id, all.get(0).getId());
        assertEquals("Bedroom TV", all.get(0).getName());
        assertEquals("12", all.get(0).getModelId());
        assertEquals(6, all.get(0).getKeyValueBeanList().size());

        // Feeding the model screen's result into the type screen shows it forwards the same id as
        // its own result.
        shadowOf(type).receiveResult(toBrand, Activity.RESULT_OK, shadowOf(device).getResultIntent());
        assertEquals(id, shadowOf(type).getResultIntent().getLongExtra("id", -1));
    }

    @Test
    public void saveCancelledOnceIsSavedWhenConfirmedAgain() throws Exception {
        // This fan has a single key, kv 32769.
        SelectRemoteDeviceActivity device = openFanModels("[{\"name\":\"电源\",\"kv\":32769}]");
        device.findViewById(R.id.btn_yes).performClick();
        submitInput("Fan");
        // the progress dialog's only button cancels the save
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // A second confirmation after the cancel saves normally, and exactly one row means the
        // cancelled attempt stored nothing.
        device.findViewById(R.id.btn_yes).performClick();
        submitInput("Fan");
        waitMain(device::isFinishing);
        assertEquals(1, InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().loadAll().size());
    }

    @Test
    public void cancelledSaveStopsAskingForACodeTheLibraryLacks() throws Exception {
        // This fan has two keys, and the wait below is for the library query on key 32777.
        SelectRemoteDeviceActivity device = openFanModels("[{\"name\":\"电源\",\"kv\":32769},{\"name\":\"睡眠\",\"kv\":32777}]");
        device.findViewById(R.id.btn_yes).performClick();
        submitInput("Fan");
        waitMain(() -> library.queries.contains("cmd=key_val&id=32768&row=51&key=32777"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the cancel, the query count is sampled 2.5 s apart, and an unchanged count shows
        // the screen stopped asking.
        Thread.sleep(2500);
        int asked = library.queries.size();
        Thread.sleep(2500);
        assertEquals(asked, library.queries.size());
        // The cancelled save leaves the database empty.
        assertTrue(InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().loadAll().isEmpty());
    }

    @Test
    public void customRemoteFromTypeScreenAndMissingGatewayRefused() throws Exception {
        // Without the id extra, the type screen shows "error info" and finishes.
        SelectRemoteTypeActivity bad = Robolectric.buildActivity(SelectRemoteTypeActivity.class, new Intent()).setup().get();
        assertTrue(bad.isFinishing());
        assertEquals("error info", ShadowToast.getTextOfLatestToast());

        SelectRemoteTypeActivity type = Robolectric.buildActivity(SelectRemoteTypeActivity.class,
                new Intent().putExtra("id", gateway.id)).setup().get();
        GridView types = type.findViewById(R.id.gv_infrared_remote_type);
        waitMain(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        // The brand screen given a type id but no infraredId finishes at once.
        SelectRemoteBrandActivity noGateway = Robolectric.buildActivity(SelectRemoteBrandActivity.class,
                new Intent().putExtra("id", "8192")).setup().get();
        assertTrue(noGateway.isFinishing());
        // Position 3 asks only for a name and saves directly, without opening the brand screen.
        types.performItemClick(null, 3, 3);
        submitInput("My keys");
        assertTrue(type.isFinishing());
        DbRemoteController c = InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().loadAll().get(0);
        // The custom remote gets type id -3, the gateway as parent, and its row id returned as the
        // type screen's result.
        assertEquals("-3", c.getTypeId());
        assertEquals(gateway.id, c.getParentId());
        assertEquals((long) c.getId(), shadowOf(type).getResultIntent().getLongExtra("id", -1));
    }
}
