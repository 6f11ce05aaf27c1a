/*
 * Passes scene changes and data refreshes on to the home-screen widget. Every path first checks
 * the notify_widget_enable flag in CacheManager. refreshWidgetAsync then calls the widget
 * provider's static updateWidget on a new thread, while sceneListener and updateWidget start
 * WidgetService with extras describing the change. Classes are looked up by name and exceptions
 * are printed or swallowed, so a missing class simply skips the update.
 */
package cn.calvito.lskj.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import cn.calvito.le_android_sdk.LAN.SceneManager.SceneListener;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.tools.CacheManager;

import java.lang.reflect.Method;

import base.lib.common.utils.Logger;

public class WidgetUtils {

    public static void refreshWidgetAsync(final String tag) {
        // Each call runs on a new thread, so the cache read and provider update stay off the
        // caller's thread.
        new Thread() {
            @Override
            public void run() {
                boolean is = CacheManager.getInstance().getBoolean("notify_widget_enable");
                Logger.log("WidgetUtils:isHasWidget:" + tag + "_" + is);
                if (!is) {
                    return;
                }
                try {
                    AppWidgetManager manager = AppWidgetManager.getInstance(SdkApplication.getInstance());
                    Class<?> mClass = Class.forName("cn.calvito.lskj.receiver.MyAppWidgetProvider");
                    ComponentName componentName = new ComponentName(SdkApplication.getInstance(), mClass);
                    int[] appId = manager.getAppWidgetIds(componentName);
                    // With no placed widgets there is nothing to update.
                    if (appId.length == 0) {
                        return;
                    }
                    // The provider's updateWidget must be a public static method taking a Context,
                    // because it is invoked with a null target.
                    Method method = mClass.getMethod("updateWidget", android.content.Context.class);
                    method.invoke(null, SdkApplication.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static SceneListener sceneListener = new SceneListener() {
        @Override
        public void onSceneOff(String sceneId) {
            // onSceneOff and onSceneOn forward the scene id with false or true as its status.
            updateWidget(sceneId, false);
        }

        @Override
        public void onSceneOn(String sceneId) {
            updateWidget(sceneId, true);
        }

        @Override
        public void onSceneChanged() {
            boolean is = CacheManager.getInstance().getBoolean("notify_widget_enable");
            Logger.log("WidgetUtils:sceneChange:" + is);
            if (is) {
                try {
                    Class<?> mClass = Class.forName("cn.calvito.lskj.service.WidgetService");
                    Intent intent = new Intent(SdkApplication.getInstance(), mClass);
                    // Only a marker extra is sent, with no scene id.
                    intent.putExtra("updata_scene", "updata_scene");
                    SdkApplication.getInstance().startService(intent);
                } catch (Exception e) {
                }

            }
        }
    };

    /**
     * isC3 is passed as the updateScnenStatus extra; unlike refreshWidgetAsync, this runs on the
     * caller's thread and starts WidgetService only when at least one widget is placed.
     */
    public static void updateWidget(String sceneid, boolean isC3) {
        AppWidgetManager manager = AppWidgetManager.getInstance(SdkApplication.getInstance());
        boolean is = CacheManager.getInstance().getBoolean("notify_widget_enable");
        if (!is) {
            return;
        }
        try {
            Class<?> mClass = Class.forName("cn.calvito.lskj.receiver.MyAppWidgetProvider");
            ComponentName componentName = new ComponentName(SdkApplication.getInstance(), mClass);
            int[] appId = manager.getAppWidgetIds(componentName);
            if (appId.length == 0) {
                return;
            }

            Class<?> cClass = Class.forName("cn.calvito.lskj.service.WidgetService");
            Intent intent = new Intent(SdkApplication.getInstance(), cClass);
            intent.putExtra("updateScnen", sceneid);
            intent.putExtra("updateScnenStatus", isC3);
            SdkApplication.getInstance().startService(intent);
        } catch (Exception e) {
        }

    }
}
