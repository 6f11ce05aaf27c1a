/*
 * Plays the warning sound through one static MediaPlayer. getInstance creates the player from the
 * first Activity passed, and play starts it. release or stopAndRelease frees it and clears the
 * instance, so the next getInstance builds a new player.
 */
package cn.calvito.lskj.utils;

import android.app.Activity;
import android.media.MediaPlayer;

import cn.calvito.lskj.R;

public class WarningPlayer {
    private static WarningPlayer instance;
    public static MediaPlayer player;

    private WarningPlayer(Activity activity) {
        player = MediaPlayer.create(activity, R.raw.warming);
    }

    public static WarningPlayer getInstance(Activity activity) {
        if (instance == null) {
            instance = new WarningPlayer(activity);
        }
        return instance;
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        instance = null;
    }

    public static void play() {
        // Does nothing until getInstance has created the player.
        if (player != null) {
            player.start();
        }
    }

    public static void stopAndRelease() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        release();
    }
}
