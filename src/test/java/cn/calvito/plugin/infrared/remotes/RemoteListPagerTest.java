/*
 * Builds the remote list page inside a plain host activity and checks it against a StandInCloud
 * instance and the local database: row labels by gateway, a cloud sync that both uploads and
 * downloads, a pull to refresh, opening a remote and deleting one. The server address is set as
 * the le.cloud.url system property and a token is set before any cloud call; the @After method
 * stops the server and clears the token. Grid counts are read from the adapter after each step
 * that changes the table.
 */
package cn.calvito.plugin.infrared.remotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.plugin.infrared.R;
import cn.calvito.plugin.infrared.activity.home.pager.RemoteListPager;
import cn.calvito.plugin.infrared.activity.remote.InfraredControllerActivity;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.utils.InfrareDbCenter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import standin.StandInCloud;

/** The remote grid with gateway state, open by type, cloud sync on pull, delete from cloud and database. */
@RunWith(RobolectricTestRunner.class)
public class RemoteListPagerTest extends RemoteTestBase {
    /**
     * Started inside the test and stopped in stopCloud, which also clears the token so later tests
     * run signed out.
     */
    private StandInCloud cloud;

    @After
    public void stopCloud() {
        cloud.stop();
        SdkApplication.getInstance().setToken("");
    }

    private static List<DbRemoteController> stored() {
        return InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().loadAll();
    }

    @Test
    public void listOpenSyncAndDelete() throws Exception {
        cloud = new StandInCloud().start(0);
        System.setProperty("le.cloud.url", cloud.baseUrl());
        cloud.addUser("tok", "u1", "Ann");
        SdkApplication.getInstance().setToken("tok");
        Map<String, String> ac = new HashMap<>();
        ac.put("name", "Hall AC");
        ac.put("typeId", "49152");
        ac.put("brandId", "0");
        ac.put("modelId", "71");
        // The cloud already holds one remote, r900, of type 49152, under this gateway.
        cloud.remotes.remotes.computeIfAbsent(gateway.id, k -> new java.util.LinkedHashMap<>()).put("r900", ac);
        DbRemoteController tv = storeRemote("TV", "8192", false, "8193", "电源", "A1");
        // Moved to a gateway id that no stored gateway has, so its row shows the offline text.
        DbRemoteController lost = storeRemote("Lost", "8192", false);
        lost.setParentId("GW-GONE");
        InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().update(lost);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteListPager pager = new RemoteListPager(host);
        host.setContentView(pager.mRootView);
        GridView grid = pager.mRootView.findViewById(R.id.gv_infrared_remote_controler);
        // Only the two local remotes are listed before any sync.
        assertEquals(2, grid.getAdapter().getCount());
        View tvRow = grid.getAdapter().getView(0, null, grid);
        assertEquals("Living", ((TextView) tvRow.findViewById(R.id.tv_infrared_parent)).getText().toString());
        View lostRow = grid.getAdapter().getView(1, null, grid);
        assertEquals(host.getString(R.string.infrared_offline), ((TextView) lostRow.findViewById(R.id.tv_infrared_parent)).getText().toString());

        pager.searchCloud();
        // Done once the downloaded remote has made three rows and the first row has received a
        // cloud devId.
        waitMain(() -> stored().size() == 3 && !stored().get(0).getDevId().isEmpty());
        // The cloud has gone from one entry to two: r900 and the one uploaded.
        assertEquals(2, cloud.remotes.remotes.get(gateway.id).size());
        // The third row is the downloaded remote, flagged as air.
        assertTrue(stored().get(2).getIsAir());
        // a pull to refresh shows the synced remotes once its wait ends
        PtrClassicFrameLayout ptr = pager.mRootView.findViewById(R.id.ptr_infrared_remote);
        ((PtrHandler) ReflectionHelpers.getField(ptr, "mPtrHandler")).onRefreshBegin(ptr);
        waitMain(() -> grid.getAdapter().getCount() == 3);
        // A further refresh still gives three rows.
        pager.reFreshUI();
        assertEquals(3, grid.getAdapter().getCount());

        tvRow = grid.getAdapter().getView(0, null, grid);
        tvRow.findViewById(R.id.card_remote).performClick();
        // Clicking the card opens the controller screen with the remote's id and its gateway id.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(InfraredControllerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals((long) tv.getId(), open.getLongExtra("remoteId", -1));
        assertEquals(gateway.id, open.getStringExtra("infraredId"));

        // Read before deleting, since the row is gone afterwards and the cloud check needs this
        // id.
        String devId = stored().get(0).getDevId();
        tvRow.findViewById(R.id.iv_control_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitMain(() -> stored().size() == 2);
        // The delete also removed the remote from the cloud, found by its devId.
        assertFalse(cloud.remotes.remotes.get(gateway.id).containsKey(devId));
        assertEquals(2, grid.getAdapter().getCount());
    }
}
