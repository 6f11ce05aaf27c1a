/*
 * Holds the list of appliance types, each a RootBean with an id, name, en and ks, behind plain
 * getters and setters.
 */
package cn.calvito.plugin.infrared.bean;

import java.util.ArrayList;

/** The code library's appliance types (cmd=ele_type). */
public class ApplianceTypeModel {
    /**
     * Stays null until setRoot is called or the bean is filled from an answer.
     */
    private ArrayList<RootBean> root;

    public ArrayList<RootBean> getRoot() { return root; }
    public void setRoot(ArrayList<RootBean> root) { this.root = root; }

    /**
     * Static and nested, so it can be built without an outer instance.
     */
    public static class RootBean {
        private int id;
        private String name;
        private String en;
        private int ks;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getEn() { return en; }
        public void setEn(String en) { this.en = en; }
        public int getKs() { return ks; }
        public void setKs(int ks) { this.ks = ks; }
    }
}
