package cn.calvito.plugin.infrared.bean;

import java.util.ArrayList;

/** The model rows of one brand (cmd=device_count). */
public class BrandDeviceNumModel {
    private ArrayList<Integer> root;

    public ArrayList<Integer> getRoot() { return root; }
    public void setRoot(ArrayList<Integer> root) { this.root = root; }
}
