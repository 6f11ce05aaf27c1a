/*
 * Base for screens that react to gateway data. A listener is registered with LanDataCenter in
 * onResume and removed in onPause, so only the screen in front gets data codes. Each arrival is
 * reposted to the main looper and dropped if the screen is finishing by then, so subclasses can
 * touch views in onDataChanged.
 */
package cn.calvito.lskj.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.calvito.le_android_sdk.LAN.LanDataCenter;
import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;

/**
 * A screen that watches the gateways' data codes while it is in front: onDataChanged gets each
 * one on the main thread.
 */
public abstract class BaseWatchActivity extends Activity {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LanDataListener watcher = new LanDataListener() {
        @Override
        public void onDataReceived(final Object data, final int code) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        onDataChanged(data, code);
                    }
                }
            });
        }
    };

    public abstract void onDataChanged(Object data, int code);

    @Override
    protected void onResume() {
        super.onResume();
        LanDataCenter.getInstance().addDataListener(watcher);
    }

    @Override
    protected void onPause() {
        LanDataCenter.getInstance().removeDataListener(watcher);
        super.onPause();
    }
}
