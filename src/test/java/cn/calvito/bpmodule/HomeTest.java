/*
 * Drives HomeActivity under Robolectric and checks its module buttons and menu, the loading
 * dialog, bottom navigation, reactions to EventCenter events, and the group page's banner and
 * pull-to-refresh. The state the activity reads lives in static singletons: the BpModuleSdk button
 * lists and action bean, BpDataManager's group store and the EventCenter observers. clearModules
 * resets all of these before each test, and each test registers its buttons, menu or groups before
 * startHome builds the activity. Time moves only through idle on the main looper, so every delay
 * is checked at an exact number of milliseconds.
 */
package cn.calvito.bpmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.calvito.lskj_base.event.EventCenter;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.calvito.bpmodule.activity.home.HomeActivity;
import cn.calvito.bpmodule.bean.BaseGroup;
import cn.calvito.bpmodule.bean.FloatingItem;
import cn.calvito.bpmodule.bean.MenuAction;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.calvito.bpmodule.notify.NoticeEvent;
import cn.calvito.bpmodule.notify.SignOutEvent;
import cn.calvito.bpmodule.notify.UpdateEvent;
import cn.calvito.bpmodule.notify.bean.ErrorMsgObj;
import cn.calvito.lskj.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Holds the names recorded by the anonymous click callbacks. JUnit creates a new test instance
     * for each method, so every test starts with an empty list.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void clearModules() {
        // These lists and stores are static, so without clearing them, buttons and groups from an
        // earlier test would show up in the next activity.
        BpModuleSdk.deviceButtonList.clear();
        BpModuleSdk.groupButtonList.clear();
        BpModuleSdk.sceneButtonList.clear();
        BpModuleSdk.getInstance().setBaseActionEventBean(null);
        BpDataManager.getInstance().getGroupStore().clear();
        // Removes observers left by earlier activities and tests, so a posted event reaches only
        // the current home and the observers this test adds.
        EventCenter.getInstance().deleteObservers();
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, so posted delays
     * fire at a known point.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the returned home
     * is laid out and its views can be found.
     */
    private HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private FloatingItem item(Context context, final String name) {
        // A FloatingItem whose click records only its name, so a test can tell which module button
        // was run.
        return new FloatingItem(context, name, 0) {
            @Override
            public void onItemClick(View view) {
                clicks.add(name);
            }
        };
    }

    /**
     * A minimal BaseGroup for the group page. It sets the inherited groupId and name, renders as
     * the platform's one-line list item, and its open, close, delete, rename and refresh hooks do
     * nothing.
     */
    static class Area extends BaseGroup {
        Area(int id, String name) {
            groupId = id;
            this.name = name;
        }

        @Override
        protected int getItemLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        /**
         * simple_list_item_1's root view is a TextView, so the convert view can be cast directly
         * to show the area's name.
         */
        @Override
        public void convert(ViewHolder holder, BaseGroup info) {
            ((TextView) holder.getConvertView()).setText(((Area) info).name);
        }

        @Override public boolean isOpenMethod() { return false; }
        @Override public void cloesGroup() { }
        @Override public void openGroup() { }
        @Override public void delete(Context context) { }
        @Override public void rename(String name) { }
        @Override public void reFreshData() { }
    }

    @Test
    public void bottomNavigationSwitchesTitleButtonsAndPage() {
        Context app = RuntimeEnvironment.getApplication();
        FloatingItem device = item(app, "device");
        FloatingItem group = item(app, "group");
        BpModuleSdk.deviceButtonList.add(device);
        BpModuleSdk.groupButtonList.add(group);
        HomeActivity home = startHome();
        Dialog loading = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The loading dialog is picked out by its content text among all shown dialogs. If
            // none matches, loading stays null and the next assertion throws a
            // NullPointerException.
            if (dialog instanceof MaterialDialog && home.getString(StringIds.app_hint_loading)
                    .equals(((MaterialDialog) dialog).getContent().toString())) {
                loading = dialog;
            }
        }
        assertTrue(loading.isShowing());
        // After 1600 ms of looper time the loading dialog must be gone; the test does not check
        // the exact moment it closes.
        idle(1600);
        assertFalse(loading.isShowing());

        BottomNavigationView navigation = home.findViewById(IdRes.navigation);
        TextView title = home.findViewById(IdRes.tv_home_title);
        // The dashboard tab shows the group title and only the groupButtonList buttons, so the
        // device module's button becomes GONE.
        navigation.setSelectedItemId(IdRes.navigation_dashboard);
        assertEquals(home.getString(StringIds.app_group_txt), title.getText().toString());
        assertEquals(View.GONE, device.getButton().getVisibility());
        assertEquals(View.VISIBLE, group.getButton().getVisibility());

        // Going back to the home tab swaps the buttons again and returns the ViewPager to page 0.
        navigation.setSelectedItemId(IdRes.navigation_home);
        assertEquals(home.getString(StringIds.app_device_txt), title.getText().toString());
        assertEquals(View.VISIBLE, device.getButton().getVisibility());
        assertEquals(View.GONE, group.getButton().getVisibility());
        assertEquals(0, ((ViewPager) home.findViewById(IdRes.vp_home)).getCurrentItem());
    }

    @Test
    public void expandingWithOneButtonRunsItAndCollapses() {
        BpModuleSdk.groupButtonList.add(item(RuntimeEnvironment.getApplication(), "add area"));
        HomeActivity home = startHome();
        FloatingActionsMenu menu = home.findViewById(IdRes.multiple_actions_down);
        // With a single button in the menu, expand() is expected to run that button at once and
        // leave the menu collapsed, so exactly one click is recorded.
        menu.expand();
        assertEquals(1, clicks.size());
        assertFalse(menu.isExpanded());
    }

    @Test
    public void moduleButtonsMoveToTheRecreatedHome() {
        FloatingItem device = item(RuntimeEnvironment.getApplication(), "device");
        BpModuleSdk.deviceButtonList.add(device);
        // recreate() destroys the activity and builds a new one. The check shows the module's
        // button now sits in the new activity's FloatingActionsMenu.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        assertEquals(home.findViewById(IdRes.multiple_actions_down), device.getButton().getParent());
    }

    @Test
    public void moduleMenuIsShownAndItsClicksReachTheModule() {
        // MenuAction carries the menu resource the home inflates into its options menu, here the
        // bottom navigation's menu, and receives its item clicks. The empty int array is passed as
        // given.
        BpModuleSdk.getInstance().setBaseActionEventBean(new MenuAction(R.menu.bp_navigation, new int[0]) {
            @Override
            public void onMenuItemClick(MenuItem item) {
                clicks.add(String.valueOf(item.getItemId()));
            }
        });
        HomeActivity home = startHome();
        assertNotNull(shadowOf(home).getOptionsMenu().findItem(IdRes.navigation_dashboard));
        // clickMenuItem routes the press through the activity, so the recorded id shows that the
        // click reached the module's callback.
        shadowOf(home).clickMenuItem(IdRes.navigation_dashboard);
        assertEquals(String.valueOf(IdRes.navigation_dashboard), clicks.get(0));
    }

    @Test
    public void eventsRefreshPagesShowAndClearErrorsAndSignOut() {
        HomeActivity home = startHome();
        GridView grid = home.findViewById(IdRes.lv_group_pager);
        // No group is stored yet, so the grid starts empty. After Kitchen is put in the store, a
        // DEVICE_ADD UpdateEvent makes the page read the store again and show one cell.
        assertEquals(0, grid.getAdapter().getCount());
        BpDataManager.getInstance().getGroupStore().put(16, new Area(16, "Kitchen"));
        EventCenter.getInstance().post(new UpdateEvent("DEVICE_ADD", null, -1));
        assertEquals(1, grid.getAdapter().getCount());

        // The message and button text fill the error bar, and action() runs when the bar's button
        // is clicked.
        ErrorMsgObj error = new ErrorMsgObj("Gateway offline", true, "Retry", 0) {
            @Override
            public void action(Context context) {
                clicks.add("retry");
            }
        };
        EventCenter.getInstance().post(new NoticeEvent("error", error));
        assertEquals(View.VISIBLE, home.findViewById(IdRes.bp_error_llayout).getVisibility());
        assertEquals("Gateway offline", ((TextView) home.findViewById(IdRes.bp_error_msg)).getText().toString());
        Button action = home.findViewById(IdRes.bp_error_action);
        assertEquals("Retry", action.getText().toString());
        action.performClick();
        assertEquals("retry", clicks.get(0));
        // Syncing is posted with 1000 where the first error used 0. The first error is posted
        // again 500 ms later, and the bar is checked at 1100 ms, past Syncing's 1000 mark, to show
        // it is still visible.
        EventCenter.getInstance().post(new NoticeEvent("error", new ErrorMsgObj("Syncing", true, "Retry", 1000) {
            @Override
            public void action(Context context) {
            }
        }));
        idle(500);
        EventCenter.getInstance().post(new NoticeEvent("error", error));
        idle(600);
        assertEquals(View.VISIBLE, home.findViewById(IdRes.bp_error_llayout).getVisibility());
        // clear_error with the same error object hides the bar at once, with no idling needed.
        EventCenter.getInstance().post(new NoticeEvent("clear_error", error));
        assertEquals(View.GONE, home.findViewById(IdRes.bp_error_llayout).getVisibility());

        // SING_OUT_INTENT is the type string as the event is built; the home reacts by finishing
        // itself.
        EventCenter.getInstance().post(new SignOutEvent("SING_OUT_INTENT"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void groupPageShowsGroupsTurnsBannerAndRefreshesOnPull() {
        BpDataManager.getInstance().getGroupStore().put(32, new Area(32, "Bedroom"));
        HomeActivity home = startHome();
        GridView grid = home.findViewById(IdRes.lv_group_pager);
        // getView with a null convert view inflates a new row, and Area.convert writes the group's
        // name into it.
        assertEquals("Bedroom", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());

        ConvenientBanner<?> banner = home.findViewById(IdRes.cban_group);
        // The banner starts on page 0 and must have turned to page 1 after 3000 ms of looper time.
        assertEquals(0, banner.getCurrentItem());
        idle(3000);
        assertEquals(1, banner.getCurrentItem());

        // The observer is added after the activity is built, so it records the UpdateEvent types
        // posted from here on, including the one the pull sends.
        EventCenter.getInstance().addObserver((o, event) -> {
            if (event instanceof UpdateEvent) {
                clicks.add(((UpdateEvent) event).type);
            }
        });
        PtrClassicFrameLayout ptr = home.findViewById(IdRes.fragment_devcies_ptrllout);
        // autoRefresh(true, 0) starts the pull at once. 100 ms later the layout must be refreshing
        // and must already have posted device_refresh.
        ptr.autoRefresh(true, 0);
        idle(100);
        assertTrue(ptr.isRefreshing());
        assertTrue(clicks.contains("device_refresh"));
        // The layout is still refreshing at 2600 ms after the pull and has finished by 3600 ms, so
        // the refresh ends somewhere between those two times.
        idle(2500);
        assertTrue(ptr.isRefreshing());
        idle(1000);
        assertFalse(ptr.isRefreshing());
    }
}
