/* Stand-in for the Ximalaya OpenSDK (not served): catalogue model read from stubs/ximalaya-catalogue.json. */
package com.ximalaya.ting.android.opensdk.model.announcer;

public class AnnouncerCategory {
    public long id;
    public String vcategoryName, kind = "announcer_category";

    public long getId() { return id; }
    public String getVcategoryName() { return vcategoryName; }
    public String getKind() { return kind; }
}
