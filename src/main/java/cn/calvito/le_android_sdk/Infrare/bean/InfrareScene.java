package cn.calvito.le_android_sdk.Infrare.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A scene slot (1..10) of an infrared gateway: its name and up to 10 actions, each an IR code
 * under its action number. Two scenes are the same when their slots are.
 */
public class InfrareScene {
    private int id;
    private String name;
    /** Action number ("1".."10") to IR code. */
    private final Map<String, String> actions = new LinkedHashMap<>();
    /** Action number to the action's name. */
    private final Map<String, String> actionNames = new LinkedHashMap<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSceneId() {
        return id;
    }

    public int getNum() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getActions() {
        return actions;
    }

    public Map<String, String> getParams() {
        return actions;
    }

    public Map<String, String> getActionNames() {
        return actionNames;
    }

    public void putAction(int actionId, String actionName, String code) {
        actions.put(String.valueOf(actionId), code);
        actionNames.put(String.valueOf(actionId), actionName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InfrareScene && ((InfrareScene) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
