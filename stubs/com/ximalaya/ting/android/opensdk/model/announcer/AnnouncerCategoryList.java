/* Stand-in for the Ximalaya OpenSDK (not served): catalogue model read from stubs/ximalaya-catalogue.json. */
package com.ximalaya.ting.android.opensdk.model.announcer;

import java.util.ArrayList;
import java.util.List;

public class AnnouncerCategoryList {
    public List<AnnouncerCategory> list = new ArrayList<>();

    public List<AnnouncerCategory> getList() { return list; }
}
