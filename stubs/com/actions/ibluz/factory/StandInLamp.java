/*
 * Stand-in for the speaker-lamp itself, reached through the Actions iBluz SDK: one lamp that keeps
 * its light, mode, volume, sound options, alarm slots, name and auto-close setting, answers the
 * state query and the device check, and reports mode, volume and alarm changes back.
 */
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData.AlarmEntry;
import com.actions.ibluz.manager.BluzManagerData.RingEntry;
import com.example.administrator.btencryption.BTEncryption;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StandInLamp implements IBluzDevice {
    private static StandInLamp lamp = new StandInLamp();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** What the lamp says it is (answer to the device check) and its serial number. */
    public int deviceNumber = 0x424C3034;
    public int serial = 20180901;
    public String name = "Lamp";
    /** Light: arg1 = speed<<24 | red<<16 | blue<<8 | green, arg2 = yellow<<16 | white<<8 | type. */
    public int light1, light2;
    public int autoClose;
    public int mode = -1, volume = 16, daeEqMode;
    public byte daeOption;
    public boolean foreground, timeSet;
    public final List<AlarmEntry> alarms = new ArrayList<>();
    public final List<RingEntry> rings = new ArrayList<>();
    public boolean ringing;

    private OnConnectionListener connectionListener;
    private BluetoothDevice connected;
    private BluzManager manager;

    public static StandInLamp get() { return lamp; }

    /** A new lamp as from the factory (tests). */
    public static StandInLamp reset() {
        lamp = new StandInLamp();
        return lamp;
    }

    private StandInLamp() {
        rings.add(new RingEntry(1, 1, "ring 1"));
        rings.add(new RingEntry(1, 2, "ring 2"));
    }

    @Override
    public void setOnConnectionListener(OnConnectionListener listener) { connectionListener = listener; }

    @Override
    public void connect(final BluetoothDevice device) {
        connected = device;
        main.post(new Runnable() {
            @Override
            public void run() { if (connectionListener != null) connectionListener.onConnected(device); }
        });
    }

    @Override
    public void disconnect(final BluetoothDevice device) {
        if (device == null || connected == null) return;
        connected = null;
        manager = null;
        main.post(new Runnable() {
            @Override
            public void run() { if (connectionListener != null) connectionListener.onDisconnected(device); }
        });
    }

    @Override
    public BluetoothDevice getConnectedDevice() { return connected; }

    @Override
    public void release() {
        connectionListener = null;
        connected = null;
        manager = null;
    }

    public boolean isConnected() { return connected != null; }

    /** Called by the manager that talks to this lamp. */
    public void attach(BluzManager m) { manager = connected != null ? m : null; }

    public void detach(BluzManager m) { if (manager == m) manager = null; }

    /** A custom command from the phone; answers go back through the manager. */
    public void command(int key, int arg1, int arg2, byte[] data) {
        if (key == BluzManager.buildKey(3, 0x81)) {            // state query: device check first
            reply(BluzManager.buildKey(4, 0x81), serial, deviceNumber);
        } else if (key == BluzManager.buildKey(3, 0x82)) {     // check acknowledged: light state
            reply(BluzManager.buildKey(4, 0x83), light1, autoClose << 24 | (light2 & 0xFFFFFF));
        } else if (key == BluzManager.buildKey(4, 0x83)) {     // light, effect or auto-close
            int[] w = data != null && data.length == 4 ? BTEncryption.decode(arg1, arg2, data) : new int[]{arg1, arg2};
            if ((w[1] & 0xFF) == 89) {
                autoClose = (w[1] >> 24) & 0xFF;
            } else {
                light1 = w[0];
                light2 = w[1];
            }
        } else if (key == BluzManager.buildKey(4, 0x80) && data != null && data.length > 1 && data[0] == 3) {
            int end = 1;
            while (end < data.length && data[end] != 0) end++;
            name = new String(data, 1, end - 1, StandardCharsets.UTF_8);
        }
    }

    private void reply(final int key, final int a1, final int a2) {
        final BluzManager m = manager;
        if (m == null) return;
        main.post(new Runnable() {
            @Override
            public void run() { m.deliverCustom(key, a1, a2, new byte[0]); }
        });
    }

    public void setMode(final int newMode) {
        mode = newMode;
        final BluzManager m = manager;
        if (m != null) main.post(new Runnable() {
            @Override
            public void run() { m.deliverMode(newMode); }
        });
    }

    public void setVolume(final int v) {
        volume = Math.max(0, Math.min(31, v));
        final BluzManager m = manager;
        if (m != null) main.post(new Runnable() {
            @Override
            public void run() { m.deliverVolume(volume); }
        });
    }

    public void setDae(final Byte option, final Integer eqMode) {
        if (option != null) daeOption = option;
        if (eqMode != null) daeEqMode = eqMode;
        final BluzManager m = manager;
        if (m != null) main.post(new Runnable() {
            @Override
            public void run() { m.deliverDae(option, eqMode); }
        });
    }

    public AlarmEntry alarm(int index) {
        for (AlarmEntry e : alarms) if (e.index == index) return e;
        return null;
    }

    public void storeAlarm(AlarmEntry entry) {
        AlarmEntry old = alarm(entry.index);
        if (old != null) alarms.remove(old);
        alarms.add(entry.copy());
    }

    /** An alarm goes off: the lamp goes to alarm mode (8) and its alarm manager reports ringing. */
    public void ring() {
        ringing = true;
        setMode(8);
        final BluzManager m = manager;
        if (m != null) main.post(new Runnable() {
            @Override
            public void run() { m.deliverAlarmState(1); }
        });
    }
}
