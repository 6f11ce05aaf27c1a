package cn.calvito.le_android_sdk.entity;

import java.io.Serializable;

/**
 * What every device, group and gateway has: a name.
 */
public class LeBaseInfo implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
