package cn.calvito.le_android_sdk.entity;

import java.io.Serializable;

/**
 * A scene as the cloud lists it: its number on the gateway (hex) and its name.
 */
public class SceneInfoNet implements Serializable {
    private String scene_id;
    private String name;

    public String getScene_id() {
        return scene_id;
    }

    public SceneInfo getSceneInfo() {
        SceneInfo info = new SceneInfo();
        info.setNum(scene_id);
        info.setName(name);
        return info;
    }
}
