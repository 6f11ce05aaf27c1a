package cn.calvito.le_android_sdk.LAN;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;

/**
 * The one hub that hands the gateways' data codes to whoever listens. Listeners are called in
 * order on the main thread, the thread that owns the screens' lists, so a list refilled for a
 * code and the listeners that show it never run apart.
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
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Runs the change, then hands the code on, both on the main thread. */
    public void post(final Runnable change, final Object data, final int code) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (change != null) {
                    change.run();
                }
                dispatch(data, code);
            }
        });
    }

    private void dispatch(Object data, int code) {
        for (LanDataListener listener : listeners) {
            listener.onDataReceived(data, code);
        }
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
        post(null, data, code);
    }
}
