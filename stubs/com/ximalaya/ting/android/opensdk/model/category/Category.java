/* Stand-in for the Ximalaya OpenSDK (not served): catalogue model read from stubs/ximalaya-catalogue.json. */
package com.ximalaya.ting.android.opensdk.model.category;

public class Category {
    public long id;
    public String categoryName, kind = "category";

    public long getId() { return id; }
    public String getCategoryName() { return categoryName; }
    public String getKind() { return kind; }
}
