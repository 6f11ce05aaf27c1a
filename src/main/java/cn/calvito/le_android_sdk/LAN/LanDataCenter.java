package cn.calvito.le_android_sdk.LAN;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;

/**
 * The one hub that hands the gateways' data codes to whoever listens.
 */
public class LanDataCenter {
    private static final LanDataCenter instance = new LanDataCenter();
    private final List<LanDataListener> listeners = new CopyOnWriteArrayList<>();

    public static LanDataCenter getInstance() {
        return instance;
    }

    public static LanDataCenter getInstance(Context context) {
        return instance;
    }

    public void addDataListener(LanDataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDataListener(LanDataListener listener) {
        listeners.remove(listener);
    }

    public void notifyDataChanged(Object data, int code) {
        for (LanDataListener listener : listeners) {
            listener.onDataReceived(data, code);
        }
    }
}
