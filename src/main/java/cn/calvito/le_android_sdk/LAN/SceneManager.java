package cn.calvito.le_android_sdk.LAN;

/**
 * The gateway's scenes. Scenes are turned on and off through LanManager ("/C009/num-1|0").
 */
public class SceneManager {
    /** Told when a scene goes off or on, or the scene list changes. */
    public interface SceneListener {
        void onSceneOff(String sceneId);

        void onSceneOn(String sceneId);

        void onSceneChanged();
    }
}
