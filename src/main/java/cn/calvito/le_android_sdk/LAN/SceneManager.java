package cn.calvito.le_android_sdk.LAN;

import android.os.Handler;
import android.os.Looper;

/**
 * The gateway's scenes. Scenes are turned on and off through LanManager ("/C009/num-1|0"). The
 * gateway tells every phone of a scene turned on or off ("/R009/104|105/num") and of a changed
 * scene list; the one SceneListener hears of both on the main thread.
 */
public class SceneManager {
    public static final int CODE_SCENE_ON = 104;
    public static final int CODE_SCENE_OFF = 105;
    private static volatile SceneListener sceneListener;

    /** Told when a scene goes off or on, or the scene list changes. */
    public interface SceneListener {
        void onSceneOff(String sceneId);

        void onSceneOn(String sceneId);

        void onSceneChanged();
    }

    public static void setSceneListener(SceneListener listener) {
        sceneListener = listener;
    }

    /** A gateway's scene report: on or off for a scene code, null for a changed scene list. */
    public static void notifyScene(final String sceneId, final int code) {
        final SceneListener listener = sceneListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sceneId == null) {
                    listener.onSceneChanged();
                } else if (code == CODE_SCENE_ON) {
                    listener.onSceneOn(sceneId);
                } else {
                    listener.onSceneOff(sceneId);
                }
            }
        });
    }
}
