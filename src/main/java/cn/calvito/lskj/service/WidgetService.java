/*
 * Drives a home-screen widget grid of scenes from static lists and a status map that other code
 * fills in. The service hands out one SceneRemoteViewsFactory, which copies netSceneList into its
 * own list when it is created and on each onDataSetChanged, then draws each scene's icon from that
 * scene's on/off entry in statusMap. onStartCommand handles two kinds of intent. One schedules a
 * delayed scene sync for the selected gateway. The other records a scene's on/off state and asks
 * MyAppWidgetProvider to redraw when that state changed. Code that updates statusMap here locks on
 * WidgetService.class.
 */
package cn.calvito.lskj.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import base.lib.common.utils.Logger;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.R;
import cn.calvito.lskj.receiver.MyAppWidgetProvider;
import cn.calvito.lskj.utils.GatewaySync;
import cn.calvito.tools.CacheManager;

import com.calvito.lskj_base.util.SceneIconUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WidgetService extends RemoteViewsService {
    /**
     * Serves as both the extra's key and the value it must hold to trigger the delayed sync branch
     * in onStartCommand.
     */
    public static final String UPDATA_SCENE = "updata_scene";
    public static List<GatewayInfo> netGatewayList;
    public static List<SceneInfo> netSceneList;
    /**
     * Keyed by scene number; true selects the first icon SceneIconUtils returns for the scene
     * name, false the second.
     */
    public static HashMap<String, Boolean> statusMap;
    /**
     * Index of the selected gateway in netGatewayList; -1 means no gateway is selected.
     */
    public static int currenPos = -1;
    private SceneRemoteViewsFactory sceneRemoteViewsFactory;

    /**
     * Returns null unless the index is inside the list; for example, currenPos 3 with two gateways
     * gives null.
     */
    public static GatewayInfo getCurrenGateway() {
        if (netGatewayList != null && currenPos > -1 && currenPos < netGatewayList.size()) {
            return netGatewayList.get(currenPos);
        }
        return null;
    }

    /**
     * Maps the gateway id cached under "widget_old_gateway_id" to an index. It returns -1 when
     * there are no gateways or the cached value is "unKown", and the matching index when the id is
     * found. It falls back to 0 when the cached id is no longer in the list: with ids A,B, a
     * cached B gives 1 and a cached C gives 0.
     */
    public static int getOldWidgetGateway() {
        if (netGatewayList == null || netGatewayList.size() == 0) {
            Logger.log("getOldWidgetGateway:无网关");
            return -1;
        }
        String oldkey = CacheManager.getInstance().getString("widget_old_gateway_id");
        if (!oldkey.equals("unKown")) {
            for (int i = 0; i < netGatewayList.size(); i++) {
                if (netGatewayList.get(i).getId().equals(oldkey)) {
                    return i;
                }
            }
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("WidgetService:onBind:" + intent.toString());
        return super.onBind(intent);
    }


    @Override
    public void onDestroy() {
        Logger.log("WidgetService:onDestroy");
        super.onDestroy();
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Logger.log("WidgetService:onGetViewFactory");
        // With no active session, the widget is asked to refresh before the factory is handed out.
        if (SdkApplication.getInstance().activeSession == null) {
            MyAppWidgetProvider.updateWidget(SdkApplication.getInstance());
        }
        if (netSceneList == null) {
            netSceneList = new ArrayList<>();
        }

        // The factory gets its own ArrayList holding the current scenes, so later changes to
        // netSceneList reach it only through onDataSetChanged.
        ArrayList<SceneInfo> sceneInfoList = new ArrayList<>();
        sceneInfoList.addAll(netSceneList);
        if (statusMap == null) {
            statusMap = new HashMap<>();
        }
        // Built once per service instance; later binds reuse it and its existing scene list.
        if (sceneRemoteViewsFactory == null) {
            sceneRemoteViewsFactory = new SceneRemoteViewsFactory(this.getApplicationContext(), sceneInfoList);
        }
        return sceneRemoteViewsFactory;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.log("WidgetService:onStartCommand");


        if (intent != null) {
            String udpate = intent.getStringExtra(UPDATA_SCENE);
            if (udpate != null && udpate.equals(UPDATA_SCENE)) {
                Logger.log("WidgetService:onStartCommand:updata_scene");
                // Waits 3.5 seconds on a background thread, then syncs the selected gateway's
                // scenes. The range check runs after the wait because currenPos and the list may
                // change meanwhile. This branch returns without touching statusMap.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(3500);
                            if (netGatewayList != null && netGatewayList.size() > 0 && currenPos > -1 && currenPos < netGatewayList.size())
                                GatewaySync.syncGatewayScenes(netGatewayList.get(currenPos));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
                return START_STICKY;
            }
        }

        if (netSceneList == null) {
            netSceneList = new ArrayList<>();
        }

        if (intent != null) {
            // "updateScnen" carries a scene number and "updateScnenStatus" its new state, which
            // defaults to false.
            String updateScnen = intent.getStringExtra("updateScnen");

            if (updateScnen != null) {
                boolean updateScnenStatus = intent.getBooleanExtra("updateScnenStatus", false);
                // The factory constructor replaces statusMap with a fresh map, so the factory is
                // built before the new status is stored; otherwise the stored state would be
                // overwritten.
                if (sceneRemoteViewsFactory == null) {
                    ArrayList<SceneInfo> sceneInfoList = new ArrayList<>();
                    sceneInfoList.addAll(netSceneList);
                    sceneRemoteViewsFactory = new SceneRemoteViewsFactory(this.getApplicationContext(), sceneInfoList);
                }
                if (statusMap == null) {
                    statusMap = new HashMap<>();
                }
                synchronized (WidgetService.class) {
                    // Redraws only on a change. A missing entry, or stored false with incoming
                    // true, is stored and triggers a redraw. Incoming false when false is already
                    // stored does nothing.
                    if (statusMap.get(updateScnen) == null || statusMap.get(updateScnen) != updateScnenStatus) {
                        statusMap.put(updateScnen, updateScnenStatus);
                        MyAppWidgetProvider.updateWidget(SdkApplication.getInstance());
                    }
                }
            }
        }


        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.log("WidgetService:onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Supplies one grid cell per scene, with a name, an icon chosen by statusMap, and a click
     * fill-in intent.
     */
    static class SceneRemoteViewsFactory implements RemoteViewsFactory {


        private Context context;
        private ArrayList<SceneInfo> sceneList;
        private String currentGatewayId = "";

        public SceneRemoteViewsFactory(Context context, ArrayList<SceneInfo> sceneList) {
            this.context = context;
            this.sceneList = sceneList;
            // Replaces the shared statusMap with a new map that marks every scene in the given
            // list as off.
            statusMap = new HashMap<>();
            for (int i = 0; i < sceneList.size(); i++) {

                if (statusMap.get(sceneList.get(i).getNum()) == null) {
                    statusMap.put(sceneList.get(i).getNum(), false);
                }
            }

        }

        @Override
        public int getCount() {
            return sceneList == null ? 0 : sceneList.size();
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, matching hasStableIds returning true.
            return i;
        }

        @Override
        public RemoteViews getLoadingView() {
            return new RemoteViews(context.getPackageName(), R.layout.item_widget_gridview_null);
        }

        @Override
        public RemoteViews getViewAt(int i) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_widget_gridview);
            // An index past the end of the list gets a placeholder name and no click intent.
            if (i < sceneList.size()) {
                SceneInfo sceneInfo = sceneList.get(i);
                rv.setTextViewText(R.id.tv_gridview_name, sceneInfo.getName());
                int sceneIcons[] = SceneIconUtils.getSceneIcons(sceneInfo.getName());
                Boolean bl = statusMap.get(sceneInfo.getNum());

                // A scene with no entry is treated as off and recorded that way.
                if (bl == null) {
                    bl = false;
                    statusMap.put(sceneInfo.getNum(), false);
                }
                rv.setImageViewResource(R.id.iv_gridview_icon, bl ? sceneIcons[0] : sceneIcons[1]);
                Intent intent = new Intent();
                // The fill-in intent is merged by the platform into the pending intent template
                // set on the grid, carrying the scene number and its current state.
                intent.putExtra("SenceNum", sceneInfo.getNum());
                intent.putExtra("turnOnOff", statusMap.get(sceneInfo.getNum()));
                rv.setOnClickFillInIntent(R.id.ll_gridview_bg, intent);
            } else {
                rv.setTextViewText(R.id.tv_gridview_name, "错误");
            }

            return rv;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public void onCreate() {
            Logger.log("WidgetService:onCreate");
        }

        @Override
        public void onDataSetChanged() {
            Logger.log("WidgetService:onDataSetChanged");
            if (netSceneList == null) {
                netSceneList = new ArrayList<>();
            }
            // Rebuilds from the static list; the old list is emptied and then replaced by the new
            // copy.
            ArrayList<SceneInfo> sceneInfoList = new ArrayList<>();
            sceneInfoList.addAll(netSceneList);
            sceneList.clear();
            sceneList = sceneInfoList;
            synchronized (WidgetService.class) {
                // reset the scene states when the selected gateway has changed
                if (currenPos >= 0 && netGatewayList != null && netGatewayList.size() > currenPos) {
                    // Remembering the gateway id lets the map be cleared only when the selection
                    // actually changes, so a repeat refresh for the same gateway keeps the known
                    // states.
                    if (!currentGatewayId.equals(netGatewayList.get(currenPos).getId())) {
                        currentGatewayId = netGatewayList.get(currenPos).getId();
                        statusMap.clear();
                    }
                }
                // Scenes not yet in the map start as off; existing entries keep their values.
                for (int i = 0; i < sceneList.size(); i++) {

                    if (statusMap.get(sceneList.get(i).getNum()) == null) {
                        statusMap.put(sceneList.get(i).getNum(), false);
                    }
                }
            }
        }

        @Override
        public void onDestroy() {

            Logger.log("WidgetService onDestroy");
            // Empties both the factory's list and the shared status map.
            this.sceneList.clear();
            statusMap.clear();

        }
    }
}
