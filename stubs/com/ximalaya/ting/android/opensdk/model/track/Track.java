/* Stand-in for the Ximalaya OpenSDK (not served): catalogue model read from stubs/ximalaya-catalogue.json. */
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;

public class Track extends PlayableModel {
    public long albumId;
    public String trackTitle, trackIntro, coverUrlLarge, playUrl;
    public int playCount, duration;
    public Announcer announcer;

    public void setDataId(long id) { dataId = id; }
    public String getTrackTitle() { return trackTitle; }
    public String getTrackIntro() { return trackIntro; }
    public int getPlayCount() { return playCount; }
    public Announcer getAnnouncer() { return announcer; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
    public int getDuration() { return duration; }
}
