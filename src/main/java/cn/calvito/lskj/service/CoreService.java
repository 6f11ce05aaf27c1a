/*
 * Ties the app lifecycle to the screen: while the service runs, AppLifecycle is resumed when the
 * screen turns on and paused when it turns off.
 */
package cn.calvito.lskj.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.calvito.lskj.receiver.ScreenStateManager;
import cn.calvito.lskj.utils.AppLifecycle;

public class CoreService extends Service {

    private ScreenStateManager screenStateManager;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start requests reuse the existing manager, so the screen listener is registered
        // only once per service instance.
        if (screenStateManager != null) {
            return Service.START_REDELIVER_INTENT;
        }
        final AppLifecycle appLifecycle = AppLifecycle.getInstance(this);
        screenStateManager = new ScreenStateManager(this);
        screenStateManager.register(new ScreenStateManager.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                appLifecycle.resume();
            }

            @Override
            public void onScreenOff() {
                appLifecycle.pause();
            }
        });
       // START_REDELIVER_INTENT asks the system to recreate the service and redeliver the last
       // intent if its process is killed.
       return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // The null check covers a service destroyed before any start request created the manager.
        if (screenStateManager != null) {
            screenStateManager.unregister();
        }
        super.onDestroy();
    }


}
