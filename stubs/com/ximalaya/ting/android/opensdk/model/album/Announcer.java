/* Stand-in for the Ximalaya OpenSDK (not served): catalogue model read from stubs/ximalaya-catalogue.json. */
package com.ximalaya.ting.android.opensdk.model.album;

public class Announcer {
    public long announcerId;
    public String nickname, avatarUrl;
    public long vcategoryId;

    public long getAnnouncerId() { return announcerId; }
    public String getNickname() { return nickname; }
    public String getAvatarUrl() { return avatarUrl; }
}
