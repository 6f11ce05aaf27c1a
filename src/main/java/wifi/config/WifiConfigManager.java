/*
 * Singleton that starts Wi-Fi provisioning with one of two methods chosen by type: 1 runs
 * EspConfigTask, 2 runs AirKissTask. The starting type comes from a value cached after an earlier
 * success, or else from the device brand and model. Each attempt runs under a 48 s CountDownTimer.
 * A timeout without success switches type to the other method for the next call, a task failure
 * resets it to 1, and a success caches it. stop() cancels the timer and both tasks.
 */
package wifi.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import base.lib.common.utils.Logger;
import cn.calvito.tools.CacheManager;
import common.device.util.DeviceInfo2;

@SuppressLint("NewApi")
public class WifiConfigManager {

    //1:官方配网任务,2微信airkiss配网任务
    private int type = 1;

    private String successKey = "SDK_Configt_success_type";
    private WifiConfigManager() {
        // A cached non-zero type is kept, while a cached 0 skips the brand check and ends as 1.
        // Without a cache entry, a brand or model containing either of two fixed substrings
        // selects type 2, anything else type 1.
        if (CacheManager.getInstance().contains(successKey)) {
            type = CacheManager.getInstance().getInt(successKey);
            if (type != 0)
                return;
        } else {
            String brand = DeviceInfo2.getBrand().toLowerCase();
            String model = DeviceInfo2.getModel().toLowerCase();
            if(brand==null){
                brand = "";
            }
            if(model==null){
                model = "";
            }
            if (brand.contains("oppo") || model.contains("oppo") || brand.contains("vivo") || model.contains("vivo")) {
                type = 2;
                return;
            }
        }
        type = 1;
    }


    /**
     * ">>" is the separator startConfigAndBind puts between password and tip, so it may not appear
     * in the password. The joined string may be at most 64 characters: a 20-character password
     * with a 43-character tip gives 65 and is rejected. A null tip skips the length check.
     */
    private boolean checkPassword(String password, String tip, ConfigCallback callback) {
        if (password.contains(">>")) {
            if (callback != null)
                callback.onFailure("<![CDATA[密码不能包含\\'>>\\'字符，请修改路由器密码]]>");
            return false;
        }
        if(tip!=null){
            if ((password + ">>" + tip).length() > 64) {
                if (callback != null)
                    callback.onFailure("密码超过30位，请修改路由器密码");
                return false;
            }
        }
        return true;
    }

    private static WifiConfigManager instance;

    public static WifiConfigManager getInstance() {
        if (instance == null)
            instance = new WifiConfigManager();
        return instance;
    }

    private EspConfigTask espTask;
    private AirKissTask airKissTask;



    private void startConfigInternal(final Context context, final String ssid, final String bssid, final String password, final ConfigCallback callback) {
        Logger.log("[LeConfigManger] startConfigWithoutCheck");

        // 48 s budget with a tick every second. onCountdown receives the whole seconds left, from 47
        // down.
        timer = new CountDownTimer(48000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callback != null)
                    callback.onCountdown((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (!connected) {
                    // Switches to the other method for the next attempt: 1 becomes 2, and 2
                    // becomes 3, which wraps to 1.
                    type++;
                    if(type>2){
                        type = 1;
                    }
                    if (callback != null)
                        callback.onFailure("timeout");
                    stop();
                }
            }
        };

        timer.start();
        connected = false;
        Logger.log("[LeConfigManger]配网：" + ssid);
        if (type == 1) {
            Logger.log("[LeConfigManger]官方配网");
            espTask = new EspConfigTask(context, ssid, bssid, password, new ConfigCallback() {
                @Override
                public void onSuccess(String ip, String type) {
                    Logger.log("[LeConfigManger]官方配网成功");
                    connected = true;
                    timer.cancel();

                    // WifiConfigManager.this is required because the callback's String parameter
                    // type shadows the int field; the int that worked is cached so a later
                    // constructor call restores it.
                    CacheManager.getInstance().put(successKey,WifiConfigManager.this.type);

                    if (callback != null)
                        callback.onSuccess(ip, type);
                }

                @Override
                public void onFailure(String info) {
                    Logger.log("[LeConfigManger]官方配网失败");
                    timer.cancel();
                    // This type is the outer field, since this method has no such parameter, so a
                    // task failure resets the method to 1; the timer is cancelled first, so
                    // onFinish does not also switch it.
                    type = 1;
                    if (callback != null)
                        callback.onFailure(info);
                }

                @Override
                public void onCountdown(int time) {

                }
            });
            espTask.execute();
        } else if (type == 2) {
            Logger.log("[LeConfigManger]微信配网");
            airKissTask = new AirKissTask(ssid, password, new ConfigCallback() {
                @Override
                public void onSuccess(String ip, String type) {
                    Logger.log("[LeConfigManger]微信配网成功");
                    connected = true;
                    timer.cancel();
                    CacheManager.getInstance().put(successKey,WifiConfigManager.this.type);

                    if (callback != null)
                        callback.onSuccess(ip, type);
                }

                @Override
                public void onFailure(String info) {
                    Logger.log("[LeConfigManger]微信配网失败");
                    timer.cancel();
                    // Same reset to method 1 as the ESP failure path.
                    type = 1;
                    if (callback != null)
                        callback.onFailure(info);
                }

                @Override
                public void onCountdown(int time) {
                }
            });
            airKissTask.execute();
        }
    }


    public void stop() {
        Logger.log("[LeConfigManger] stopConfig");
        if (timer != null)
            timer.cancel();
        // cancel(false) does not interrupt doInBackground; AirKissTask polls its cancelled state
        // every 200 datagrams, and AsyncTask then calls onCancelled instead of onPostExecute, so
        // neither success nor failure is reported.
        if (espTask != null) {
            espTask.cancel(false);
        }
        if (airKissTask != null) {
            airKissTask.cancel(false);
        }
    }

    /**
     * Set by the success callbacks and reset at each start; onFinish reports a timeout only while
     * it is false.
     */
    private boolean connected = false;
    private CountDownTimer timer;

    public void startConfig(final Context context, final String ssid, final String bssid, final String password, final ConfigCallback callback) {
        Logger.log("[LeConfigManger] startConfig");
        if (TextUtils.isEmpty(ssid)) {
            if (callback != null)
                callback.onFailure("请输入WiFi名");
            return;
        }
        // An empty password is accepted; only lengths 1 to 7 are rejected.
        if (password.length() > 0 && password.length() < 8) {
            if (callback != null)
                callback.onFailure("请输入有效8位以上密码");
            return;
        }
        startConfigInternal(context, ssid, bssid, password, callback);
    }

    public void startConfigAndBind(final Context context, final String ssid, final String bssid, final String password, final String tip, final ConfigCallback callback) {
        Logger.log("[LeConfigManger] startConfigAndBind");
        if (TextUtils.isEmpty(ssid)) {
            if (callback != null)
                callback.onFailure("请输入WiFi名");
            return;
        }
        if (password.length() > 0 && password.length() < 8) {
            if (callback != null)
                callback.onFailure("请输入有效8位以上密码");
            return;
        }
        if (checkPassword(password, tip, callback)) {
            // The tip travels inside the password field; for example password "12345678" and tip
            // "abc" are sent as "12345678>>abc", and a null tip leaves a trailing ">>".
            startConfigInternal(context, ssid, bssid, password + ">>" + (tip == null ? "" : tip), callback);
        }
    }
}
