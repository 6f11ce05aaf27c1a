/* Stand-in for the Ximalaya OpenSDK (not served): catalogue model read from stubs/ximalaya-catalogue.json. */
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class AlbumList {
    public List<Album> albums = new ArrayList<>();
    public int totalPage;

    public List<Album> getAlbums() { return albums; }
    public int getTotalPage() { return totalPage; }
}
