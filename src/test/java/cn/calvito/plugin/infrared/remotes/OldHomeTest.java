/*
 * Checks the older home activity, built without extras, which shows the gateway name, a remote
 * grid and, behind its bottom navigation, scene and timer list pages held in a MyViewPager. One
 * scene and one timer are first made known to InfrareCenter through command strings; the lists are
 * then requested from the gateway info and fill later, so each list check waits for its adapter
 * first. The add menu item starts a different activity for each selected tab, and each started
 * Intent is built into its activity to see whether that activity stays open. The second test
 * removes the gateway so both editors refuse.
 */
package cn.calvito.plugin.infrared.remotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.plugin.infrared.R;
import cn.calvito.plugin.infrared.activity.addRemote.SelectRemoteTypeActivity;
import cn.calvito.plugin.infrared.activity.home.RemoteControlListActivity;
import cn.calvito.plugin.infrared.activity.scene.InfraredAddSceneActivity;
import cn.calvito.plugin.infrared.activity.timer.InfraredTimerActivity;
import cn.calvito.theme.view.MyViewPager;

/** The old home (by Intent) with its remote, scene and timer pages. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest extends RemoteTestBase {

    @Test
    public void remoteSceneAndTimerPages() throws Exception {
        storeRemote("TV", "8192", false, "8193", "电源", "A1");
        InfrareCenter center = InfrareCenter.getInstance();
        // Both strings go to the center for this gateway; the wait below shows they leave one
        // scene and one timer recorded for it.
        center.sendCommand(info, "/C008/03-1-Night");
        center.sendCommand(info, "/C010/05-02-0-WAKE-1-0730-C1-0102");
        waitMain(() -> center.getScenes(info.getId()).size() == 1 && center.getTimers(info.getId()).size() == 1);

        RemoteControlListActivity home = Robolectric.buildActivity(RemoteControlListActivity.class).setup().get();
        // The title shows the name of the one gateway set up for the test.
        assertEquals("Living", ((TextView) home.findViewById(R.id.tv_infrared_target)).getText().toString());
        GridView remotes = home.findViewById(R.id.gv_infrared_remote_controler);
        assertEquals(1, remotes.getAdapter().getCount());
        // the pages fill from the gateway's answers
        info.getSceneList();
        info.getTimerList();
        ListView scenes = home.findViewById(R.id.lv_infrared_scene);
        waitMain(() -> scenes.getAdapter() != null);
        assertEquals(1, scenes.getAdapter().getCount());

        BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.navigation_timer);
        // The timer tab is page 2 of the pager.
        assertEquals(2, ((MyViewPager) home.findViewById(R.id.mvp_home)).getCurrentItem());
        // The timer list view may not exist until its page is built, so the wait checks the view
        // before its adapter.
        waitMain(() -> home.findViewById(R.id.lv_infrared_timer) != null
                && ((ListView) home.findViewById(R.id.lv_infrared_timer)).getAdapter() != null);
        ListView timers = home.findViewById(R.id.lv_infrared_timer);
        assertEquals(1, timers.getAdapter().getCount());
        // each add opens its editor on the gateway in the title
        shadowOf(home).clickMenuItem(R.id.menu_infrared_add);
        Intent timer = shadowOf(home).getNextStartedActivity();
        assertFalse(Robolectric.buildActivity(InfraredTimerActivity.class, timer).setup().get().isFinishing());
        nav.setSelectedItemId(R.id.navigation_scene);
        shadowOf(home).clickMenuItem(R.id.menu_infrared_add);
        // The scene editor receives the gateway id under "infraredId".
        assertEquals(info.getId(), shadowOf(home).getNextStartedActivity().getStringExtra("infraredId"));
        nav.setSelectedItemId(R.id.navigation_remote);
        shadowOf(home).clickMenuItem(R.id.menu_infrared_add);
        // With the remote tab selected, add starts the remote type picker instead.
        Intent type = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectRemoteTypeActivity.class.getName(), type.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(SelectRemoteTypeActivity.class, type).setup().get().isFinishing());
    }

    /** With no gateway found, the scene and timer editors from the add menu refuse: "error info" and they close. */
    @Test
    public void noGatewaySceneAndTimerEditorsRefuse() throws Exception {
        // Removed before the home is built, so no gateway is found when the menu starts the
        // editors.
        InfrareCenter.getInstance().deleteInfrare(gateway.id);
        RemoteControlListActivity home = Robolectric.buildActivity(RemoteControlListActivity.class).setup().get();
        BottomNavigationView nav = home.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.navigation_scene);
        shadowOf(home).clickMenuItem(R.id.menu_infrared_add);
        assertTrue(Robolectric.buildActivity(InfraredAddSceneActivity.class, shadowOf(home).getNextStartedActivity()).setup().get().isFinishing());
        assertEquals("error info", ShadowToast.getTextOfLatestToast());
        // Cleared so the second check cannot pass on the toast left by the scene editor.
        ShadowToast.reset();
        nav.setSelectedItemId(R.id.navigation_timer);
        shadowOf(home).clickMenuItem(R.id.menu_infrared_add);
        assertTrue(Robolectric.buildActivity(InfraredTimerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get().isFinishing());
        assertEquals("error info", ShadowToast.getTextOfLatestToast());
    }
}
