package cn.jaldano.simpleblesdk.bean;

/**
 * One shared lamp (its address, reversed hex) or area (one byte: its id) with its name.
 */
public class UpdateDeviceBean {
    private String mac;
    private String name;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "UpdateDeviceBean{mac='" + mac + "', name='" + name + "'}";
    }
}
