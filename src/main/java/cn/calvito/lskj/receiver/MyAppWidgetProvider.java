/*
 * Drives a home-screen widget that shows the current gateway's name and a grid of items. Views are
 * built in getRemoteViews(), whose grid adapter comes from WidgetService and whose taps become
 * service intents. The static fields of WidgetService (gateway list, scene list, current position)
 * are shared state read and repaired here. updateWidget() and other callers request a redraw by
 * broadcasting UPDATE_WIDGET, which onReceive() handles. onEnabled() and onDisabled() record in
 * CacheManager whether any widget is placed.
 */
package cn.calvito.lskj.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.RemoteViews;

import base.lib.common.utils.Logger;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.R;
import cn.calvito.lskj.service.BroadcastService;
import cn.calvito.lskj.service.ChangeStateService;
import cn.calvito.lskj.service.WidgetGatewayService;
import cn.calvito.lskj.service.WidgetService;
import cn.calvito.lskj.utils.GatewaySync;
import cn.calvito.tools.CacheManager;

/**
 * 定义一个AppWidgetProvider小部件广播类.
 */
public class MyAppWidgetProvider extends AppWidgetProvider {
    public static String RESET_WIDGET = "cn.calvito.lskj.action.APPWIDGET_RESET";
    public static String UPDATE_WIDGET = "cn.calvito.lskj.action.APPWIDGET_UPDATE";

    private PendingIntent getPendingIntent(Context context, String action) {
        Intent intent;
        // Only the gateway action goes to WidgetGatewayService; every other action, such as
        // refresh or next, goes to BroadcastService.
        if (action.equals("action_gateway")) {
            intent = new Intent();
            intent.setClass(context, WidgetGatewayService.class);
        } else {
            intent = new Intent();
            intent.setClass(context, BroadcastService.class);

        }
        intent.putExtra("action", action);
        // 每个action使用不同的requestCode，避免extras被覆盖
        return PendingIntent.getService(context, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 获取视图
     */
    @NonNull
    private RemoteViews getRemoteViews(Context context) {
        Logger.log("MyAppWidgetProvider:getRemoteViews");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_view);
        // The grid's items are supplied by WidgetService as a remote adapter rather than set here.
        remoteViews.setRemoteAdapter(R.id.gv_widget_content, new Intent(context,
                WidgetService.class));
        String gatewayName;
        //判断当前网关
        if (WidgetService.netGatewayList != null && WidgetService.netGatewayList.size() > 0) {
            // An unset (-1) or out-of-range position is repaired: with 3 gateways and currenPos 3,
            // the saved choice is restored, and if none is saved (-1) the first gateway, index 0,
            // is used.
            if (WidgetService.currenPos == -1
                    || WidgetService.currenPos >= WidgetService.netGatewayList.size()) {
                //读取之前的，如果之前的找不到，则选中第一个
                WidgetService.currenPos = WidgetService.getOldWidgetGateway();
                if (WidgetService.currenPos == -1)
                    WidgetService.currenPos = 0;
            }
            gatewayName = WidgetService.netGatewayList.get(WidgetService.currenPos).getTitle();
        } else {
            // With no gateways loaded, a sync is started and a default title is shown until data
            // arrives.
            GatewaySync.syncGateways(null);
            gatewayName = context.getString(R.string.activity_home_bar_title);
        }
        remoteViews.setTextViewText(R.id.tv_widget_name_2, gatewayName);

        remoteViews.setOnClickPendingIntent(R.id.tv_widget_refresh, getPendingIntent(context,
                "action_refresh"));

        remoteViews.setOnClickPendingIntent(R.id.tv_widget_name_2, getPendingIntent(context,
                "action_change_next"));
        // One template for every grid cell, aimed at ChangeStateService; the framework merges each
        // cell's fill-in intent into it on tap.
        remoteViews.setPendingIntentTemplate(R.id.gv_widget_content, PendingIntent.getService
                (context, 0, new Intent(context, ChangeStateService.class), PendingIntent
                        .FLAG_UPDATE_CURRENT));

        return remoteViews;
    }

    public static void updateWidget(Context context) {
        //没有用户名，不合法
        String userName = CacheManager.getInstance().getString("login_user_name");
        // A missing or "unKown" user name clears the token and cached lists, but the broadcast
        // below is still sent so the widget redraws with empty data.
        if (TextUtils.isEmpty(userName) || userName.equals("unKown")) {
            Logger.log("被我return了 getNetGateway");
            SdkApplication.getInstance().setToken("");
            CacheManager.getInstance().remove("login_token");
            if (WidgetService.netGatewayList != null)
                WidgetService.netGatewayList.clear();
            if (WidgetService.netSceneList != null)
                WidgetService.netSceneList.clear();

        }

        //刷新Widget
        Intent intent = new Intent(context, MyAppWidgetProvider.class);
        intent.setAction(MyAppWidgetProvider.UPDATE_WIDGET);
        context.sendBroadcast(intent);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.log("MyAppWidgetProvider：onDisabled");
        //是否有已经部署Widget，没有则保存disable状态
        ComponentName provider = new ComponentName(context.getPackageName(),
                MyAppWidgetProvider.class.getName());
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int appWidgetIds[] = manager.getAppWidgetIds(provider);
        // The flag is cleared only when no widget instances remain.
        if (appWidgetIds.length == 0) {
            CacheManager.getInstance().put("notify_widget_enable", false);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        CacheManager.getInstance().put("notify_widget_enable", true);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Intents without an action skip the custom handling and go straight to the framework.
        if ((intent == null) || (intent.getAction() == null)) {
            super.onReceive(context, intent);
            return;
        }

        if (intent.getAction().equals(UPDATE_WIDGET)) {
            Logger.log("MyAppWidgetProvider：onReceive UPDATE_WIDGET");
            int oldWidgetGataway = WidgetService.getOldWidgetGateway();
            // When a saved gateway exists and differs from the current one, it is adopted, and its
            // scenes are synced only if its index is inside the gateway list.
            if (oldWidgetGataway != -1) {
                if (oldWidgetGataway != WidgetService.currenPos) {
                    WidgetService.currenPos = oldWidgetGataway;
                    if (oldWidgetGataway < WidgetService.netGatewayList.size()) {
                        GatewaySync.syncGatewayScenes(WidgetService.netGatewayList.get
                                (oldWidgetGataway));
                    }
                }
            }
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName provider = new ComponentName(context, MyAppWidgetProvider.class);
            final int appWidgetIds[] = appWidgetManager.getAppWidgetIds(provider);
            // Nothing is redrawn when no instance is placed. The grid refresh waits 500 ms on a
            // Handler bound to the receiving thread before asking the adapter to reload.
            if (appWidgetIds.length > 0) {
                appWidgetManager.updateAppWidget(provider, getRemoteViews(context));
                //延迟500ms获取数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("MyAppWidgetProvider:onReceive:refresh");
                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id
                                .gv_widget_content);
                    }
                }, 500);
            }
        } else if (intent.getAction().equals(RESET_WIDGET)) {
            Logger.log("MyAppWidgetProvider：onReceive RESET_WIDGET");
        }
        // Reached for every action, so the framework still dispatches standard widget broadcasts
        // to onUpdate, onEnabled and onDisabled.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.log("MyAppWidgetProvider:onUpdate 0");
        // Each widget id gets its own freshly built RemoteViews.
        for (int i = 0; i < appWidgetIds.length; i++) {
            Logger.log("MyAppWidgetProvider:onUpdate 1");
            RemoteViews mRemoteViews = getRemoteViews(context);
            appWidgetManager.updateAppWidget(appWidgetIds[i], mRemoteViews);
        }
    }


}
