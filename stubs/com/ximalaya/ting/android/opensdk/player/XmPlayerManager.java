/*
 * Stand-in for the Ximalaya OpenSDK's XmPlayerManager (not served): a play queue of catalogue
 * tracks with play, pause, next, previous and seek, reporting to the status listeners on the main
 * thread. It keeps the playing state and position; it streams no audio.
 */
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

import java.util.ArrayList;
import java.util.List;

public class XmPlayerManager {
    private static XmPlayerManager instance;
    private final List<IXmPlayerStatusListener> listeners = new ArrayList<>();
    private final List<Track> queue = new ArrayList<>();
    private int index = -1;
    private boolean playing, initialised;
    private int positionMs;

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) instance = new XmPlayerManager();
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            instance.playing = false;
            instance.listeners.clear();
        }
        instance = null;
    }

    public void init() { initialised = true; }

    public void addPlayerStatusListener(IXmPlayerStatusListener l) { if (!listeners.contains(l)) listeners.add(l); }

    public void removePlayerStatusListener(IXmPlayerStatusListener l) { listeners.remove(l); }

    public boolean isPlaying() { return playing; }

    public void playList(List<Track> tracks, int start) {
        queue.clear();
        queue.addAll(tracks);
        switchTo(start);
    }

    private void switchTo(int i) {
        if (!initialised || i < 0 || i >= queue.size()) return;
        PlayableModel last = getCurrSound();
        index = i;
        positionMs = 0;
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) l.onSoundSwitch(last, getCurrSound());
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) l.onSoundPrepared();
        play();
    }

    public void play() {
        if (index < 0 || playing) return;
        playing = true;
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) l.onPlayStart();
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) l.onPlayPause();
    }

    public boolean hasNextSound() { return index >= 0 && index < queue.size() - 1; }

    public boolean hasPreSound() { return index > 0; }

    public void playNext() { if (hasNextSound()) { playing = false; switchTo(index + 1); } }

    public void playPre() { if (hasPreSound()) { playing = false; switchTo(index - 1); } }

    /**
     * The position changes only on a seek, and onPlayProgress is sent only from here. The SDK
     * reports progress again and again while audio plays. No track ever ends in this stub, so
     * onSoundPlayComplete is never sent and the queue never moves on by itself.
     */
    public void seekToByPercent(float percent) {
        Track t = getTrack(index);
        if (t == null) return;
        int duration = t.getDuration() * 1000;
        positionMs = (int) (Math.max(0f, Math.min(1f, percent)) * duration);
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) l.onPlayProgress(positionMs, duration);
    }

    public Track getTrack(int i) { return i >= 0 && i < queue.size() ? queue.get(i) : null; }

    public int getCurrentIndex() { return index; }

    public PlayableModel getCurrSound() { return getTrack(index); }

    public void clearPlayCache() { positionMs = 0; }
}
