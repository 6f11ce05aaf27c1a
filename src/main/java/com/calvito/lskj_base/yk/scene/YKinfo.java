package com.calvito.lskj_base.yk.scene;

import java.util.ArrayList;
import java.util.List;

/**
 * A remote in a scene: the actions (key names) it offers and the one the scene saves.
 */
public class YKinfo {
    private List<String> actionList = new ArrayList<>();
    private String saveAction;

    public List<String> getActionList() {
        return actionList;
    }

    public void setActionList(List<String> actionList) {
        this.actionList = actionList;
    }

    public String getSaveAction() {
        return saveAction;
    }

    public void setSaveAction(String saveAction) {
        this.saveAction = saveAction;
    }
}
