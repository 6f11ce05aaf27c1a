package cn.calvito.le_android_sdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene as other modules see it: its number on the gateway (two hex digits), its name and the
 * devices it drives.
 */
public class SceneInfo extends LeBaseInfo {
    private String num;
    private List<DeviceInfo> lampList = new ArrayList<>();

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<DeviceInfo> getLampList() {
        return lampList;
    }

    public void setLampList(List<DeviceInfo> lampList) {
        this.lampList = lampList;
    }
}
