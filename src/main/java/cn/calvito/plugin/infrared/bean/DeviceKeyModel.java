/*
 * Holds the parsed answer of a device_key query: root lists one RootBean per key, each with a
 * display name and an integer key value kv.
 */
package cn.calvito.plugin.infrared.bean;

import java.util.ArrayList;

/** The keys of one appliance type (cmd=device_key): name and key value. */
public class DeviceKeyModel {
    /**
     * Null until set.
     */
    private ArrayList<RootBean> root;

    public ArrayList<RootBean> getRoot() { return root; }
    public void setRoot(ArrayList<RootBean> root) { this.root = root; }

    public static class RootBean {
        private String name;
        private int kv;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getKv() { return kv; }
        public void setKv(int kv) { this.kv = kv; }
    }
}
