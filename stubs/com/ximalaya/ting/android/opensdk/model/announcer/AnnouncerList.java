/* Stand-in for the Ximalaya OpenSDK (not served): catalogue model read from stubs/ximalaya-catalogue.json. */
package com.ximalaya.ting.android.opensdk.model.announcer;

import com.ximalaya.ting.android.opensdk.model.album.Announcer;

import java.util.ArrayList;
import java.util.List;

public class AnnouncerList {
    public List<Announcer> announcerList = new ArrayList<>();
    public int totalPage;

    public List<Announcer> getAnnouncerList() { return announcerList; }
    public int getTotalPage() { return totalPage; }
}
