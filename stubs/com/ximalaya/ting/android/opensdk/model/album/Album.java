/* Stand-in for the Ximalaya OpenSDK (not served): catalogue model read from stubs/ximalaya-catalogue.json. */
package com.ximalaya.ting.android.opensdk.model.album;

public class Album {
    public long id, categoryId, announcerId;
    public String albumTitle, coverUrlLarge;

    public long getId() { return id; }
    public String getAlbumTitle() { return albumTitle; }
    public long getCategoryId() { return categoryId; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
}
