package cn.calvito.plugin.infrared.bean;

import java.util.ArrayList;

/** The brands of one appliance type (cmd=device_brand), in the library's row order. */
public class DeviceBrandModel {
    private ArrayList<String> root;

    public ArrayList<String> getRoot() { return root; }
    public void setRoot(ArrayList<String> root) { this.root = root; }
}
