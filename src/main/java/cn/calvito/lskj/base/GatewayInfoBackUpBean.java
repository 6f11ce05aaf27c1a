package cn.calvito.lskj.base;

/**
 * One gateway in the account's backup list: id, name and when it was backed up. Two are the same
 * gateway when their ids are.
 */
public class GatewayInfoBackUpBean {
    private String id;
    private String name;
    private String time;

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setTime(String time) { this.time = time; }
    public String getId() { return id; }
    public String getName() { return name; }
    public String getTime() { return time; }

    @Override
    public boolean equals(Object o) {
        return o instanceof GatewayInfoBackUpBean && id != null && id.equals(((GatewayInfoBackUpBean) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
