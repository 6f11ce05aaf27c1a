package cn.calvito.le_android_sdk.Infrare.bean;

import java.util.Locale;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

/**
 * An infrared gateway found on the LAN, with this phone's rights on it ("power": the gateway's
 * answer to the rights query) and the commands that change its name, scenes and timers. Each
 * command goes out through InfrareCenter's session with the gateway; the gateway's answer
 * updates InfrareCenter's caches and reaches the screens through the data listeners.
 */
public class InfrareInfo extends GatewayInfo {
    private boolean hasPower;
    /** "0" full rights, "1" member rights, "-1" none or not known yet. */
    private String right_flag = "-1";

    public boolean isHasPower() {
        return hasPower;
    }

    public void setHasPower(boolean hasPower) {
        this.hasPower = hasPower;
    }

    public String getRight_flag() {
        return right_flag;
    }

    public void setRight_flag(String right_flag) {
        this.right_flag = right_flag;
    }

    private boolean send(String cmd) {
        return InfrareCenter.getInstance().sendCommand(this, cmd);
    }

    public boolean rename(String name) {
        return send("/C005/0-0-" + name);
    }

    /** Asks for the scene list; the answer refills InfrareCenter.getScenes(id). */
    public boolean getSceneList() {
        return send("/C150/6");
    }

    /** Asks for the timer list; the answer refills InfrareCenter.getTimers(id). */
    public boolean getTimerList() {
        return send("/C150/0");
    }

    /** Asks whether this phone may use the gateway. */
    public boolean queryPower() {
        return send("/C150/1");
    }

    public boolean loadScene(int sceneId) {
        return send("/C009/" + hex(sceneId) + "-1");
    }

    public boolean deleteScene(int sceneId) {
        return send("/C008/" + hex(sceneId) + "-0");
    }

    /** Action 0 is the scene itself. */
    public boolean renameSceneAction(int sceneId, int actionId, String name) {
        return send("/C008/" + hex(actionId * 16 + sceneId) + "-2-" + name);
    }

    public boolean deleteSceneAction(int sceneId, int actionId) {
        return send("/C008/" + hex(actionId * 16 + sceneId) + "-0");
    }

    public boolean deleteTimer(int timerId) {
        return send(String.format(Locale.US, "/C003/%02d-00", timerId));
    }

    private static String hex(int value) {
        return String.format(Locale.US, "%02x", value);
    }
}
