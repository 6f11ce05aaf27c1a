package cn.calvito.le_android_sdk.entity;

/**
 * A home gateway: what discovery and the cloud tell about it. Two gateways are the same when
 * their ids are.
 */
public class GatewayInfo extends LeBaseInfo {
    /** Reached over the LAN only. */
    public static final int MODE_LAN = 1;
    /** Reached through the cloud only. */
    public static final int MODE_REMOTE = 2;
    /** Reached over the LAN and bound in the cloud. */
    public static final int MODE_BOTH = 3;

    private String id;
    private String mac;
    private String ip;
    private int port;
    private String ver;
    private int mode = MODE_LAN;
    private String status = "0";
    private boolean bind;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return getName();
    }

    public void setTitle(String title) {
        setName(title);
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** "1" while the cloud sees the gateway online. */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GatewayInfo && id != null && id.equals(((GatewayInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
