package cn.calvito.le_android_sdk.LAN;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;

/**
 * The one hub that hands the gateways' data codes to whoever listens. Listeners are called in
 * order on the hub's own thread, which has a Looper, so a listener may post to a new Handler().
 */
public class LanDataCenter {
    private static final LanDataCenter instance = new LanDataCenter();
    private final List<LanDataListener> listeners = new CopyOnWriteArrayList<>();
    private Handler handler;

    public static LanDataCenter getInstance() {
        return instance;
    }

    public static LanDataCenter getInstance(Context context) {
        return instance;
    }

    private synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("lan-data");
            thread.setDaemon(true);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public void addDataListener(LanDataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDataListener(LanDataListener listener) {
        listeners.remove(listener);
    }

    public void notifyDataChanged(final Object data, final int code) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                for (LanDataListener listener : listeners) {
                    listener.onDataReceived(data, code);
                }
            }
        });
    }
}
