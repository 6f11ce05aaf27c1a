/* Stand-in for the Ximalaya OpenSDK (not served): catalogue model read from stubs/ximalaya-catalogue.json. */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.ArrayList;
import java.util.List;

public class TrackList {
    public List<Track> tracks = new ArrayList<>();
    public int totalPage;

    public List<Track> getTracks() { return tracks; }
    public int getTotalPage() { return totalPage; }
}
