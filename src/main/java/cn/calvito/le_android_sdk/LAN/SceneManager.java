package cn.calvito.le_android_sdk.LAN;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

/**
 * Turns a gateway's scene on ("/C009/num-1") or off ("/C009/num-0") over its LAN session and tells
 * the SceneListeners; a changed scene list (data codes 101..103) reaches them as onSceneChanged.
 */
public class SceneManager {
    public interface SceneListener {
        void onSceneOff(String sceneId);

        void onSceneOn(String sceneId);

        void onSceneChanged();
    }

    private static final SceneManager instance = new SceneManager();
    private final List<SceneListener> listeners = new CopyOnWriteArrayList<>();

    private SceneManager() {
        LanDataCenter.getInstance().addDataListener(new LanDataListener() {
            @Override
            public void onDataReceived(Object data, int code) {
                if (code >= 101 && code <= 103) {
                    for (SceneListener l : listeners) {
                        l.onSceneChanged();
                    }
                }
            }
        });
    }

    public static SceneManager getInstance() {
        return instance;
    }

    public void addSceneListener(SceneListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeSceneListener(SceneListener l) {
        listeners.remove(l);
    }

    public boolean turnOnScene(GatewayInfo gateway, String sceneNum) {
        return switchScene(gateway, sceneNum, true);
    }

    public boolean turnOffScene(GatewayInfo gateway, String sceneNum) {
        return switchScene(gateway, sceneNum, false);
    }

    /** False when the gateway has no open LAN session. */
    private boolean switchScene(GatewayInfo gateway, String sceneNum, boolean on) {
        if (gateway == null || sceneNum == null) {
            return false;
        }
        InfrareCenter center = InfrareCenter.getInstance();
        if (!center.sendCommand(center.getInfrareInfo(gateway.getId()), "/C009/" + sceneNum + (on ? "-1" : "-0"))) {
            return false;
        }
        for (SceneListener l : listeners) {
            if (on) {
                l.onSceneOn(sceneNum);
            } else {
                l.onSceneOff(sceneNum);
            }
        }
        return true;
    }
}
