package cn.calvito.plugin.infrared.bean;

import java.util.ArrayList;

/** One key's IR code from the library (cmd=key_val), one byte a value. */
public class KeyValBean {
    private ArrayList<Integer> root;

    public ArrayList<Integer> getRoot() { return root; }
    public void setRoot(ArrayList<Integer> root) { this.root = root; }
}
