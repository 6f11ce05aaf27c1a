/*
 * Stand-in for the Actions iBluz SDK's BluzManager: the command channel to a connected speaker
 * (here the stand-in lamp). Callbacks arrive on the main thread, as the app expects.
 */
package com.actions.ibluz.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.factory.StandInLamp;
import com.actions.ibluz.manager.BluzManagerData.AlarmEntry;
import com.actions.ibluz.manager.BluzManagerData.RingEntry;

import java.util.ArrayList;
import java.util.List;

public class BluzManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final StandInLamp lamp;
    private BluzManagerData.OnHotplugChangedListener hotplug;
    private BluzManagerData.OnGlobalUIChangedListener globalUi;
    private BluzManagerData.OnDAEChangedListener dae;
    private BluzManagerData.OnCustomCommandListener custom;
    private AlarmManager alarmManager;
    private boolean released;

    public BluzManager(Context context, IBluzDevice device, final BluzManagerData.OnManagerReadyListener ready) {
        lamp = device instanceof StandInLamp ? (StandInLamp) device : null;
        if (lamp != null) lamp.attach(this);
        main.post(new Runnable() {
            @Override
            public void run() { if (!released && ready != null) ready.onReady(); }
        });
    }

    /** Command key: the command type (3 query, 4 set or answer) and the command number. */
    public static int buildKey(int type, int command) {
        return (type & 0xF) << 12 | 0x100 | (command & 0xFF);
    }

    public void setSystemTime() { if (lamp != null) lamp.timeSet = true; }

    public void setForeground(boolean foreground) { if (lamp != null) lamp.foreground = foreground; }

    public void setOnHotplugChangedListener(BluzManagerData.OnHotplugChangedListener l) { hotplug = l; }

    public void setOnGlobalUIChangedListener(BluzManagerData.OnGlobalUIChangedListener l) { globalUi = l; }

    public void setOnDAEChangedListener(BluzManagerData.OnDAEChangedListener l) { dae = l; }

    public void setOnCustomCommandListener(BluzManagerData.OnCustomCommandListener l) { custom = l; }

    public void sendCustomCommand(int key, int arg1, int arg2, byte[] data) {
        if (lamp != null && !released) lamp.command(key, arg1, arg2, data);
    }

    public void setVolume(int volume) { if (lamp != null && !released) lamp.setVolume(volume); }

    public void setMode(int mode) { if (lamp != null && !released) lamp.setMode(mode); }

    public void setDAEOption(byte option) { if (lamp != null && !released) lamp.setDae(option, null); }

    public void setDAEEQMode(int mode) { if (lamp != null && !released) lamp.setDae(null, mode); }

    public IAlarmManager getAlarmManager(final BluzManagerData.OnManagerReadyListener ready) {
        alarmManager = new AlarmManager();
        main.post(new Runnable() {
            @Override
            public void run() { if (!released && ready != null) ready.onReady(); }
        });
        return alarmManager;
    }

    public void release() {
        released = true;
        if (lamp != null) lamp.detach(this);
    }

    // ---- the lamp's reports ----
    public void deliverCustom(int key, int a1, int a2, byte[] data) {
        if (!released && custom != null) custom.onReady(key, a1, a2, data);
    }

    public void deliverMode(int mode) {
        if (!released && globalUi != null) globalUi.onModeChanged(mode);
    }

    public void deliverVolume(int volume) {
        if (!released && globalUi != null) globalUi.onVolumeChanged(volume, false);
    }

    public void deliverDae(Byte option, Integer eqMode) {
        if (released || dae == null) return;
        if (option != null) dae.onDAEOptionChanged(option);
        if (eqMode != null) dae.onDAEModeChanged(eqMode);
    }

    public void deliverAlarmState(int state) {
        if (!released && alarmManager != null && alarmManager.listener != null) alarmManager.listener.onStateChanged(state);
    }

    private class AlarmManager implements IAlarmManager {
        BluzManagerData.OnAlarmUIChangedListener listener;

        @Override
        public List<AlarmEntry> getList() {
            List<AlarmEntry> list = new ArrayList<>();
            if (lamp != null) for (AlarmEntry e : lamp.alarms) list.add(e.copy());
            return list;
        }

        @Override
        public List<RingEntry> getRingList() {
            return lamp != null ? new ArrayList<>(lamp.rings) : new ArrayList<RingEntry>();
        }

        @Override
        public void set(AlarmEntry entry) { if (lamp != null && !released) lamp.storeAlarm(entry); }

        @Override
        public void setOnAlarmUIChangedListener(BluzManagerData.OnAlarmUIChangedListener l) { listener = l; }

        @Override
        public void off() { if (lamp != null) lamp.ringing = false; }
    }
}
