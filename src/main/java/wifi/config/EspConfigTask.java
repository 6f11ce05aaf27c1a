/*
 * Runs the ESP configurator's configure() on the background thread and turns its result into
 * ConfigCallback calls on the main thread, tagging success with type "EspConfig".
 */
package wifi.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import app.wifi.sdk.config.esp.EspConfigResult;
import app.wifi.sdk.config.esp.EspDeviceConfigurator;
import app.wifi.sdk.util.IpUtils;

@SuppressLint("NewApi")
public class EspConfigTask extends AsyncTask<Void, Void, EspConfigResult> {
    private final Context context;
    private String ssid;
    private String bssid;
    private String password;
    private ConfigCallback callback;

    private EspDeviceConfigurator mEspDeviceConfigurator;

    public EspConfigTask(Context context, String ssid, String bssid, String password,
                         ConfigCallback callback) {
        this.context = context;
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        this.callback = callback;
    }


    @Override
    protected EspConfigResult doInBackground(Void... params) {
        mEspDeviceConfigurator = new EspDeviceConfigurator(ssid, bssid, password, context);
        return mEspDeviceConfigurator.configure();
    }


    @Override
    protected void onPostExecute(EspConfigResult result) {
        // A cancelled result produces no callback; under WifiConfigManager the countdown, if not
        // stopped, then ends with its timeout report.
        if (result.isCancelled()) {
        } else {
            if (result.isSuc()) {
                // A null address still counts as success and is passed on as an empty string.
                if (callback != null)
                    callback.onSuccess(result.getInetAddress() != null ? IpUtils.formatAddress(result.getInetAddress().toString()) : "", "EspConfig");
            } else {
                if (callback != null)
                    callback.onFailure("");
            }
        }
    }


}
