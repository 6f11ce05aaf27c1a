package cn.calvito.plugin.infrared.bean;

/** One action of a gateway scene or timer: its slot, name, kind and IR code. */
public class SceneActionBean {
    private int actionId;
    private String name;
    private String type;
    private String code;

    public int getActionId() { return actionId; }
    public void setActionId(int actionId) { this.actionId = actionId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
