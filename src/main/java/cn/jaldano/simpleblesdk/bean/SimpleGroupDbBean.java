/*
 * Holds one row of SIMPLE_GROUP_DB_BEAN. SimpleGroupDbBeanDao copies these fields to and from the
 * columns _id, GROUP_ID, NAME, PARENT_MAC and CREATE_TIME, in that order.
 */
package cn.jaldano.simpleblesdk.bean;

/**
 * greenDAO entity of the simple-BLE database ("simpble-db"), table SIMPLE_GROUP_DB_BEAN.
 */
public class SimpleGroupDbBean {
    /**
     * Null before insert, so the database assigns the key. The DAO then writes the assigned row id
     * back here.
     */
    private Long id;
    /**
     * The table puts no UNIQUE constraint on groupId, so several rows may share a value. Like
     * createTime, it maps to a NOT NULL column and stores 0 when never set.
     */
    private int groupId;
    private String name;
    private String parentMac;
    private long createTime;

    public SimpleGroupDbBean() {
    }

    /**
     * Parameter order matches the column order that readEntity passes.
     */
    public SimpleGroupDbBean(Long id, int groupId, String name, String parentMac, long createTime) {
        this.id = id;
        this.groupId = groupId;
        this.name = name;
        this.parentMac = parentMac;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentMac() {
        return parentMac;
    }

    public void setParentMac(String parentMac) {
        this.parentMac = parentMac;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "SimpleGroupDbBean{id=" + id + ", groupId=" + groupId + ", name=" + name + ", parentMac=" + parentMac + ", createTime=" + createTime + "}";
    }
}
