/*
 * Holds one row of the widget button table as plain fields. The all-fields constructor is the one
 * NotifyWidgetItemBeanDao.readEntity calls, with its arguments in column order.
 */
package cn.calvito.lskj.base;

/**
 * A device button shown in the notification widget: which gateway, which button, which device.
 * A greenDAO entity (table NOTIFY_WIDGET_ITEM_BEAN, see gen.NotifyWidgetItemBeanDao).
 */
public class NotifyWidgetItemBean {
    /**
     * A null id means the row is not stored yet; after an insert the DAO sets it to the new row
     * id.
     */
    private Long id;
    private String gatewayId;
    /**
     * Kept in a NOT NULL column, so as an int it is always written, unlike the nullable text
     * fields.
     */
    private int buttonId;
    private String sn;
    private String type;

    public NotifyWidgetItemBean() {
    }

    public NotifyWidgetItemBean(Long id, String gatewayId, int buttonId, String sn, String type) {
        this.id = id;
        this.gatewayId = gatewayId;
        this.buttonId = buttonId;
        this.sn = sn;
        this.type = type;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getGatewayId() { return gatewayId; }
    public void setGatewayId(String gatewayId) { this.gatewayId = gatewayId; }
    public int getButtonId() { return buttonId; }
    public void setButtonId(int buttonId) { this.buttonId = buttonId; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
