/* Stand-in for the Ximalaya OpenSDK (not served): catalogue model read from stubs/ximalaya-catalogue.json. */
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class GussLikeAlbumList {
    public List<Album> albumList = new ArrayList<>();

    public List<Album> getAlbumList() { return albumList; }
}
