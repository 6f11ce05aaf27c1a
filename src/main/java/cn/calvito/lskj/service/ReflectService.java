/*
 * On a start intent with "init" true, loads a fixed set of camera-related classes by name, which
 * also runs their static initializers before they are first used.
 */
package cn.calvito.lskj.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import base.lib.common.utils.Logger;

public class ReflectService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            boolean init = intent.getBooleanExtra("init", false);
            if (init) {
                Logger.log("开始反射----");
                // Each lookup sits in its own try, so one missing class does not stop the rest;
                // failures are only printed.
                try {
                    Class.forName("com.lechange.demo.old.ManageDeviceListActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    Class.forName("cn.calvito.tuya.camera.activity.TuyaCameraListActivity");
                    // Both classes share one try, so if the first is missing the second is not
                    // loaded.
                    Class.forName("cn.calvito.tuya.camera.k.b");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Class.forName("cn.calvito.tuya.camera.utils.MyTuyaCameraUtil");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
