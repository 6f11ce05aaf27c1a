/*
 * Holds one alarm record as plain fields for the SECURITY_RECORD_BEAN table. SecurityRecordBeanDao
 * reads it through the empty constructor and setters and writes it through the getters. Both
 * follow the order id, gatewayId, sn, type, subType, areaName, messageType, alarmDate.
 */
package cn.calvito.lskj.base;

/**
 * One alarm of a security sensor, as recorded: gateway, device, area, text and time.
 * A greenDAO entity (table SECURITY_RECORD_BEAN, see gen.SecurityRecordBeanDao).
 */
public class SecurityRecordBean {
    /**
     * Null until inserted; the DAO then sets it to the row id, and hasKey treats a non-null id as
     * stored.
     */
    private Long id;
    private String gatewayId;
    private String sn;
    private String type;
    private String subType;
    private String areaName;
    private String messageType;
    /**
     * A primitive, so never null; a record built with the empty constructor stores 0 unless it is
     * set.
     */
    private long alarmDate;

    public SecurityRecordBean() {
    }

    /**
     * The DAO shown reads through the setters rather than this constructor; its arguments follow
     * the column order.
     */
    public SecurityRecordBean(Long id, String gatewayId, String sn, String type, String subType,
                              String areaName, String messageType, long alarmDate) {
        this.id = id;
        this.gatewayId = gatewayId;
        this.sn = sn;
        this.type = type;
        this.subType = subType;
        this.areaName = areaName;
        this.messageType = messageType;
        this.alarmDate = alarmDate;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getGatewayId() { return gatewayId; }
    public void setGatewayId(String gatewayId) { this.gatewayId = gatewayId; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getSubType() { return subType; }
    public void setSubType(String subType) { this.subType = subType; }
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public String getMessageType() { return messageType; }
    public void setMessageType(String messageType) { this.messageType = messageType; }
    public long getAlarmDate() { return alarmDate; }
    public void setAlarmDate(long alarmDate) { this.alarmDate = alarmDate; }
}
