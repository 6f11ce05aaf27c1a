/*
 * Tests the home-screen scene widget, its provider and the services behind it against StandInCloud
 * with StandInSceneCloud, plus a StandInGateway on loopback where a scene must actually run.
 * Widget state lives in WidgetService's statics (gateway list, scene list, status map and current
 * position) and in CacheManager, so setUp clears these and seeds account u1 with two gateways and
 * their scenes. Services are built and started directly through Robolectric. Robolectric only
 * records a service start, so when one service starts another, the test takes the recorded intent
 * from the shadow application and runs it itself.
 */
package cn.calvito.lskj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.LAN.LanData;
import cn.calvito.le_android_sdk.LAN.LanManager;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.InfrareCenterTest;
import cn.calvito.lskj.base.NotifyWidgetItemBean;
import cn.calvito.lskj.receiver.MyAppWidgetProvider;
import cn.calvito.lskj.service.BroadcastService;
import cn.calvito.lskj.service.ChangeStateService;
import cn.calvito.lskj.service.CoreService;
import cn.calvito.lskj.service.ReflectService;
import cn.calvito.lskj.service.WidgetGatewayService;
import cn.calvito.lskj.service.WidgetService;
import cn.calvito.lskj.utils.AppLifecycle;
import cn.calvito.lskj.utils.ButtonStates;
import cn.calvito.plugin.infrared.ResourceIds;
import cn.calvito.plugin.infrared.activity.infrared.InfraredInfoActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import cn.calvito.tools.CacheManager;
import standin.StandInCloud;
import standin.StandInGateway;
import standin.StandInSceneCloud;

/** The scene widget and its services against the stand-in cloud and gateway. */
@RunWith(RobolectricTestRunner.class)
public class SceneWidgetTest {
    private StandInCloud cloud;
    private StandInSceneCloud sceneCloud;
    private StandInGateway gateway;
    private Application app;
    private AppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        // CacheManager keeps its instance in a private static field. Setting that field to null
        // through reflection gives each test a fresh cache, so values cached by an earlier test do
        // not carry over.
        Field f = CacheManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        WidgetService.netGatewayList = null;
        WidgetService.netSceneList = null;
        WidgetService.statusMap = null;
        // -1 means no gateway has been chosen yet. After the first gateway is shown, one
        // action_change_next makes it 1.
        WidgetService.currenPos = -1;
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
        cloud = new StandInCloud().start(0);
        // The SDK's cloud requests go to this cloud, whose port is only known once it has started.
        System.setProperty("le.cloud.url", cloud.baseUrl());
        sceneCloud = new StandInSceneCloud(cloud);
        cloud.addUser("tok1", "u1", "alice");
        // Lets the cloud accept a sign-in as u1 with password pw, which the token-renewal tests
        // rely on.
        sceneCloud.passwordByUser.put("u1", "pw");
        sceneCloud.addGateway("u1", "GW-A", "Living room");
        // GW-A has scenes 03 and 21, but its grid shows only one cell, so 21 falls outside the
        // scene numbers the widget displays.
        sceneCloud.addScene("GW-A", "03", "Night");
        sceneCloud.addScene("GW-A", "21", "Above the widget's range");
        sceneCloud.addGateway("u1", "GW-B", "Office");
        sceneCloud.addScene("GW-B", "05", "Work");
        // The cached account the widget signs in with when it has to renew its token.
        CacheManager.getInstance().put("login_user_name", "alice");
        CacheManager.getInstance().put("login_password", "pw");
        CacheManager.getInstance().put("login_token", "tok1");
    }

    @After
    public void tearDown() {
        cloud.stop();
        // Only the tests that start a gateway set this field.
        if (gateway != null) {
            InfrareCenter.getInstance().deleteInfrare(gateway.id);
            gateway.stop();
        }
    }

    /**
     * Unlike await in LskjTestBase, idle() here runs only the tasks already due and never advances
     * the looper clock, so delayed posts do not fire.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The services read their command from the string extra named action.
     */
    private static Intent action(Class<?> service, String action) {
        return new Intent(RuntimeEnvironment.getApplication(), service).putExtra("action", action);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** action_refresh as the widget's refresh button sends it; waits for the scenes. */
    private void refresh() throws InterruptedException {
        // The refresh runs in the background, so the method waits until the scene list has been
        // filled.
        Robolectric.buildService(BroadcastService.class, action(BroadcastService.class, "action_refresh")).create().startCommand(0, 1);
        waitUntil(() -> WidgetService.netSceneList != null && !WidgetService.netSceneList.isEmpty());
    }

    private RemoteViewsService.RemoteViewsFactory grid() {
        // The factory reads WidgetService's static scene list in onDataSetChanged, so the tests
        // call it again whenever the gateway changes.
        WidgetService service = Robolectric.buildService(WidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        factory.onDataSetChanged();
        return factory;
    }

    @Test
    public void widgetUpdateShowsTheGatewayAndItsScenesAndKeepsTheNotifyFlag() throws Exception {
        // With no widget placed, onEnabled sets notify_widget_enable and onDisabled clears it
        // again.
        MyAppWidgetProvider provider = new MyAppWidgetProvider();
        provider.onEnabled(app);
        assertTrue(CacheManager.getInstance().getBoolean("notify_widget_enable"));
        provider.onDisabled(app);
        assertFalse(CacheManager.getInstance().getBoolean("notify_widget_enable"));

        refresh();
        // createWidget runs the provider's update for a new widget id, and the layout shows the
        // first gateway's name.
        int id = shadowOf(widgets).createWidget(MyAppWidgetProvider.class, R.layout.widget_view);
        assertEquals("Living room", text(shadowOf(widgets).getViewFor(id), R.id.tv_widget_name_2));
        RemoteViewsService.RemoteViewsFactory grid = grid();
        // Only scene 03 of GW-A becomes a cell, and applying the RemoteViews inflates that cell so
        // its name can be read.
        assertEquals(1, grid.getCount());
        assertEquals("Night", text(grid.getViewAt(0).apply(app, null), R.id.tv_gridview_name));

        // With a widget now placed, onDisabled leaves the flag set.
        provider.onEnabled(app);
        provider.onDisabled(app);
        assertTrue("a widget is still placed", CacheManager.getInstance().getBoolean("notify_widget_enable"));
    }

    @Test
    public void refreshRenewsAnExpiredTokenWithTheCachedAccountThenSyncs() throws Exception {
        // The cloud does not know the token expired, so the refresh signs in again with alice and
        // pw. The new token must be stored both in CacheManager and in SdkApplication, and the
        // cloud maps it to u1.
        CacheManager.getInstance().put("login_token", "expired");
        Robolectric.buildService(BroadcastService.class, action(BroadcastService.class, "action_refresh")).create().startCommand(0, 1);
        waitUntil(() -> !"expired".equals(CacheManager.getInstance().getString("login_token")));
        String token = CacheManager.getInstance().getString("login_token");
        assertEquals("u1", cloud.userByToken.get(token));
        assertEquals(token, SdkApplication.getInstance().getToken());

        refresh();
        assertEquals("Night", WidgetService.netSceneList.get(0).getName());
        // The expected toast text is the one shown after a successful refresh.
        assertEquals("已刷新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshWithAWrongPasswordKeepsTheTokenAndSaysSo() throws Exception {
        // With a wrong cached password the sign-in fails: the toast begins with the failure text,
        // the old token is kept and no gateway list is loaded.
        CacheManager.getInstance().put("login_token", "expired");
        CacheManager.getInstance().put("login_password", "wrong");
        Robolectric.buildService(BroadcastService.class, action(BroadcastService.class, "action_refresh")).create().startCommand(0, 1);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("刷新失败"));
        assertEquals("expired", CacheManager.getInstance().getString("login_token"));
        assertTrue(WidgetService.netGatewayList == null || WidgetService.netGatewayList.isEmpty());
    }

    @Test
    public void nextGatewayIsSavedAndShowsItsScenesOnThePlacedWidget() throws Exception {
        refresh();
        int id = shadowOf(widgets).createWidget(MyAppWidgetProvider.class, R.layout.widget_view);
        // The flag is set directly, because the test only checks that the placed widget is
        // redrawn.
        CacheManager.getInstance().put("notify_widget_enable", true);
        assertEquals("Living room", text(shadowOf(widgets).getViewFor(id), R.id.tv_widget_name_2));

        // action_change_next moves from GW-A to GW-B. Its scene Work replaces the list, currenPos
        // becomes 1 and GW-B is saved as widget_old_gateway_id.
        Robolectric.buildService(BroadcastService.class, action(BroadcastService.class, "action_change_next")).create().startCommand(0, 1);
        waitUntil(() -> "Work".equals(WidgetService.netSceneList.get(0).getName()));
        assertEquals(1, WidgetService.currenPos);
        assertEquals("GW-B", CacheManager.getInstance().getString("widget_old_gateway_id"));
        // WidgetUtils asks the placed widget to redraw through MyAppWidgetProvider.updateWidget(Context)
        waitUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> MyAppWidgetProvider.UPDATE_WIDGET.equals(i.getAction())));
        // A widget created now is drawn from the saved state, so it shows Office instead of Living
        // room.
        id = shadowOf(widgets).createWidget(MyAppWidgetProvider.class, R.layout.widget_view);
        assertEquals("Office", text(shadowOf(widgets).getViewFor(id), R.id.tv_widget_name_2));
    }

    @Test
    public void refreshWithoutGatewaysOnTheAccountKeepsTheListEmpty() throws Exception {
        // u2 has no gateways in the scene cloud, so after the refresh the list is empty rather
        // than null.
        cloud.addUser("tok2", "u2", "bob");
        CacheManager.getInstance().put("login_token", "tok2");
        Robolectric.buildService(BroadcastService.class, action(BroadcastService.class, "action_refresh")).create().startCommand(0, 1);
        waitUntil(() -> WidgetService.netGatewayList != null);
        assertTrue(WidgetService.netGatewayList.isEmpty());
    }

    @Test
    public void switchingBackToTheFirstGatewayDropsTheOtherGatewaysSceneStates() throws Exception {
        // Both gateways now have a scene 03, so a status kept under the key 03 could show on
        // either gateway.
        sceneCloud.addScene("GW-B", "03", "Night");
        refresh();
        RemoteViewsService.RemoteViewsFactory grid = grid();
        Intent next = action(BroadcastService.class, "action_change_next");
        Robolectric.buildService(BroadcastService.class, next).create().startCommand(0, 1);
        // After the first switch, GW-B's two scenes, 05 and 03, are in the list.
        waitUntil(() -> WidgetService.netSceneList.size() == 2);
        grid.onDataSetChanged();
        // Marks scene 03 as running while GW-B is current.
        Intent on = new Intent(app, WidgetService.class).putExtra("updateScnen", "03").putExtra("updateScnenStatus", true);
        Robolectric.buildService(WidgetService.class, on).create().startCommand(0, 1);

        // A second next wraps back to GW-A, which has one scene. Its Night cell must show icon
        // [1], the icon the grid shows before any scene runs, which proves GW-B's running state
        // for 03 was dropped.
        Robolectric.buildService(BroadcastService.class, next).create().startCommand(0, 1);
        waitUntil(() -> WidgetService.netSceneList.size() == 1);
        grid.onDataSetChanged();
        assertEquals(com.calvito.lskj_base.util.SceneIconUtils.getSceneIcons("Night")[1], cellIcon(grid));
    }

    @Test
    public void sceneCellTurnsTheSceneOnAndOffOnTheGatewayAndUpdatesTheCell() throws Exception {
        // The gateway serves scene 3, and findGateway connects the SDK to it, so commands from the
        // widget travel over the LAN.
        gateway = new StandInGateway("GW-A", "AC:CF:23:00:00:0A", "1.0.3", "Living room").start(0);
        gateway.scenes.put(3, new StandInGateway.Scene());
        InfrareInfo info = InfrareCenterTest.findGateway(gateway);
        refresh();
        shadowOf(widgets).createWidget(MyAppWidgetProvider.class, R.layout.widget_view);
        CacheManager.getInstance().put("notify_widget_enable", true);

        // turnOnOff carries the cell's current state: false makes the gateway run scene 3, and
        // true, sent below, makes it stop it.
        Intent cell = new Intent(app, ChangeStateService.class).putExtra("SenceNum", "03").putExtra("turnOnOff", false);
        Robolectric.buildService(ChangeStateService.class, cell).create().startCommand(0, 1);
        InfrareCenterTest.waitFor(() -> gateway.runScenes.contains(3));
        // ChangeStateService asks WidgetService to update the cell. Running that intent marks 03
        // as on in statusMap.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(WidgetService.class.getName(), update.getComponent().getClassName());
        Robolectric.buildService(WidgetService.class, update).create().startCommand(0, 1);
        assertTrue(WidgetService.statusMap.get("03"));

        cell.putExtra("turnOnOff", true);
        Robolectric.buildService(ChangeStateService.class, cell).create().startCommand(0, 1);
        InfrareCenterTest.waitFor(() -> gateway.stoppedScenes.contains(3));

        // the notification's device button: toggles the stored button and the device
        LanData.getInstance().setGateway(info);
        // Stores a notification button for GW-A at index 2, with the fields 0A0B and 00 as given;
        // 0A0B comes back as the target of the command checked below. The null id is passed as
        // given.
        MyApplication.getInstance().getDaoSession().getNotifyWidgetItemBeanDao()
                .insert(new NotifyWidgetItemBean(null, "GW-A", 2, "0A0B", "00"));
        // Button 2 starts off, so the press must flip it to on.
        ButtonStates.states[2] = false;
        Intent button = new Intent(app, ChangeStateService.class).putExtra("isNotify", true)
                .putExtra("TargetId", "2").putExtra("isHas", true);
        Robolectric.buildService(ChangeStateService.class, button).create().startCommand(0, 1);
        assertTrue(ButtonStates.states[2]);
        // The command sent for 0A0B ends in 02 followed by X characters, which IpUtils describes
        // as the places of a control string the device leaves as they are.
        InfrareCenterTest.waitFor(() -> gateway.received.stream().anyMatch(s -> s.startsWith("/C002/0A0B-") && s.endsWith("02XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX")));
    }

    /** The next WidgetService start with the given extra, as WidgetUtils asks for it; runs it. */
    private Intent widgetUpdate(String extra) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Started-service intents are consumed until one carries the extra. The ones skipped
            // on the way are lost, so a later call never sees them.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.hasExtra(extra)) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private int cellIcon(RemoteViewsService.RemoteViewsFactory grid) {
        // The resource id the cell's icon drawable was created from tells the on icon from the off
        // icon.
        android.widget.ImageView icon = grid.getViewAt(0).apply(app, null).findViewById(R.id.iv_gridview_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aSceneRunOnThePluginsScenePageOrStoppedElsewhereTurnsThePlacedCellOnAndOff() throws Exception {
        gateway = new StandInGateway("GW-A", "AC:CF:23:00:00:0C", "1.0.3", "Living room").start(0);
        StandInGateway.Scene night = new StandInGateway.Scene();
        night.name = "Night";
        gateway.scenes.put(3, night);
        InfrareInfo info = InfrareCenterTest.findGateway(gateway);
        refresh();
        shadowOf(widgets).createWidget(MyAppWidgetProvider.class, R.layout.widget_view);
        CacheManager.getInstance().put("notify_widget_enable", true);
        RemoteViewsService.RemoteViewsFactory grid = grid();
        // The cell starts with icon [1]. The test needs [0] to differ from it so that running the
        // scene can be seen.
        int[] icons = com.calvito.lskj_base.util.SceneIconUtils.getSceneIcons("Night");
        assertEquals(icons[1], cellIcon(grid));
        assertTrue(icons[0] != icons[1]);

        // Loads GW-A's scene list into InfrareCenter, where the plugin's scene page reads it.
        info.getSceneList();
        waitUntil(() -> InfrareCenter.getInstance().getScenes("GW-A").size() == 1);
        InfraredInfoActivity screen = Robolectric.buildActivity(InfraredInfoActivity.class,
                new Intent().putExtra("id", info.getId())).setup().get();
        ListView list = screen.findViewById(ResourceIds.lv_infrared_scene);
        View row = list.getAdapter().getView(0, null, list);
        // Tapping the scene icon on the plugin page runs the scene. The page then asks
        // WidgetService to update with updateScnen, and running that request switches the cell to
        // icon [0].
        row.findViewById(ResourceIds.tv_infrared_scene_icon).performClick();
        Robolectric.buildService(WidgetService.class, widgetUpdate("updateScnen")).create().startCommand(0, 1);
        assertTrue(WidgetService.statusMap.get("03"));
        assertEquals(icons[0], cellIcon(grid));

        LanManager.getInstance().turnOffScene(info, "03");           // stopped by another part of the app
        Intent off = widgetUpdate("updateScnen");
        // The default true in getBooleanExtra makes a missing status extra fail the check, so only
        // an explicit false passes.
        assertFalse(off.getBooleanExtra("updateScnenStatus", true));
        Robolectric.buildService(WidgetService.class, off).create().startCommand(0, 1);
        assertEquals(icons[1], cellIcon(grid));

        row.findViewById(ResourceIds.iv_scene_delete).performClick();  // the scene list changes
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the deletion is confirmed, WidgetService is started with the UPDATA_SCENE extra,
        // whose value equals its own key.
        assertEquals(WidgetService.UPDATA_SCENE, widgetUpdate(WidgetService.UPDATA_SCENE).getStringExtra(WidgetService.UPDATA_SCENE));
    }

    @Test
    public void gatewayPickerListsTheSyncedGatewaysOrSaysItMayNotDrawOverApps() throws Exception {
        // Without permission to draw over other apps, the picker shows a toast and no dialog.
        ShadowSettings.setCanDrawOverlays(false);
        Robolectric.buildService(WidgetGatewayService.class, action(WidgetGatewayService.class, "action_gateway")).create().startCommand(0, 1);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("App无权限显示对话框"));

        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(WidgetGatewayService.class, action(WidgetGatewayService.class, "action_gateway")).create().startCommand(0, 1);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No refresh ran in this test, so the picker loaded both gateways itself, in account
        // order. Picking index 1 chooses Office, saves GW-B and loads its scene Work.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("Office", dialog.getListView().getAdapter().getItem(1).toString());
        shadowOf(dialog).clickOnItem(1);
        waitUntil(() -> WidgetService.netSceneList != null && !WidgetService.netSceneList.isEmpty());
        assertEquals("GW-B", CacheManager.getInstance().getString("widget_old_gateway_id"));
        assertEquals("Work", WidgetService.netSceneList.get(0).getName());
    }

    @Test
    public void coreServiceForwardsScreenOffAndOnAndReflectServiceLogsMissingClasses() {
        // Once CoreService is running, a screen-off broadcast clears AppLifecycle.resumed and a
        // screen-on broadcast sets it again.
        Robolectric.buildService(CoreService.class, new Intent(app, CoreService.class)).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppLifecycle.getInstance(app).resumed);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppLifecycle.getInstance(app).resumed);

        // System.err is captured while ReflectService initialises and is restored in finally, so a
        // failure inside does not leave later output going to the buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            Robolectric.buildService(ReflectService.class, new Intent(app, ReflectService.class).putExtra("init", true)).create().startCommand(0, 1);
        } finally {
            System.setErr(err);
        }
        // The service must report both class names it failed to load, which shows it looks them up
        // by name.
        assertTrue(log.toString().contains("ClassNotFoundException: com.lechange.demo.old.ManageDeviceListActivity"));
        assertTrue(log.toString().contains("ClassNotFoundException: cn.calvito.tuya.camera.utils.MyTuyaCameraUtil"));
    }

    @Test
    public void withoutAUserTheTokenIsDroppedAndWithoutAGatewayACellAsksForARefresh() throws Exception {
        refresh();
        // With no cached user name, updateWidget drops the token from SdkApplication and
        // CacheManager and empties both lists.
        CacheManager.getInstance().remove("login_user_name");
        MyAppWidgetProvider.updateWidget(app);
        assertEquals("", SdkApplication.getInstance().getToken());
        assertFalse(CacheManager.getInstance().contains("login_token"));
        assertTrue(WidgetService.netGatewayList.isEmpty() && WidgetService.netSceneList.isEmpty());

        // A cell press with no gateway data shows the refresh hint and starts BroadcastService
        // with action_refresh.
        Intent cell = new Intent(app, ChangeStateService.class).putExtra("SenceNum", "03").putExtra("turnOnOff", false);
        Robolectric.buildService(ChangeStateService.class, cell).create().startCommand(0, 1);
        assertEquals("网关数据错误，请刷新后再试一次", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(BroadcastService.class.getName(), next.getComponent().getClassName());
        assertEquals("action_refresh", next.getStringExtra("action"));
    }

    @Test
    public void notifyButtonWithoutAGatewayFindsTheWidgetsGatewayAndTriesAgain() throws Exception {
        gateway = new StandInGateway("GW-A", "AC:CF:23:00:00:0B", "1.0.3", "Living room").start(0);
        // GW-A becomes known to InfrareCenter through discovery but is not made current, so the
        // button finds no gateway.
        InfrareCenterTest.findGateway(gateway);
        LanData.getInstance().setGateway(null);
        CacheManager.getInstance().put("notify_curren_widget", "GW-A");
        Intent button = new Intent(app, ChangeStateService.class).putExtra("isNotify", true)
                .putExtra("TargetId", "2").putExtra("isHas", true);
        // The button shows the reconnecting toast and makes the gateway named in
        // notify_curren_widget current. Another service start with isNotify true is then queued,
        // so the press is retried.
        Robolectric.buildService(ChangeStateService.class, button).create().startCommand(0, 1);
        assertEquals("网关已断开,正在尝试重连...", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> SdkApplication.getInstance().currentGateway != null);
        assertEquals("GW-A", SdkApplication.getInstance().currentGateway.getId());
        waitUntil(() -> {
            Intent again = shadowOf(app).peekNextStartedService();
            return again != null && again.getBooleanExtra("isNotify", false);
        });
    }
}
