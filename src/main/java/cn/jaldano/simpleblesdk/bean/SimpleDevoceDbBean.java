/*
 * Holds one row of SIMPLE_DEVOCE_DB_BEAN. SimpleDevoceDbBeanDao binds these fields to its columns
 * and reads them back in the order id, mac, parentMac, bytesHex, groutId, updateTime.
 */
package cn.jaldano.simpleblesdk.bean;

/**
 * greenDAO entity of the simple-BLE database ("simpble-db"), table SIMPLE_DEVOCE_DB_BEAN.
 */
public class SimpleDevoceDbBean {
    /**
     * Null until the row is inserted. A null id leaves the key to the column's AUTOINCREMENT, and
     * the DAO then writes the new row id back here.
     */
    private Long id;
    /**
     * Stored in a UNIQUE column. A second insert with the same non-null mac breaks that
     * constraint.
     */
    private String mac;
    private String parentMac;
    private String bytesHex;
    /**
     * groutId and updateTime are primitives mapped to NOT NULL columns, so a bean whose setters
     * were never called stores 0 for both.
     */
    private int groutId;
    private long updateTime;

    public SimpleDevoceDbBean() {
    }

    /**
     * Parameter order matches the column order that the DAO's readEntity passes, with id first.
     */
    public SimpleDevoceDbBean(Long id, String mac, String parentMac, String bytesHex, int groutId, long updateTime) {
        this.id = id;
        this.mac = mac;
        this.parentMac = parentMac;
        this.bytesHex = bytesHex;
        this.groutId = groutId;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getParentMac() {
        return parentMac;
    }

    public void setParentMac(String parentMac) {
        this.parentMac = parentMac;
    }

    public String getBytesHex() {
        return bytesHex;
    }

    public void setBytesHex(String bytesHex) {
        this.bytesHex = bytesHex;
    }

    public int getGroutId() {
        return groutId;
    }

    public void setGroutId(int groutId) {
        this.groutId = groutId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "SimpleDevoceDbBean{id=" + id + ", mac=" + mac + ", parentMac=" + parentMac + ", bytesHex=" + bytesHex + ", groutId=" + groutId + ", updateTime=" + updateTime + "}";
    }
}
