/*
 * Stand-in for the Actions iBluz SDK's data types and listener interfaces (the SDK jar is not
 * served): alarm and ring entries, and the callbacks BluzManager and the alarm manager make.
 */
package com.actions.ibluz.manager;

public class BluzManagerData {
    public static class AlarmEntry {
        public String title;
        public int index;
        public int hour;
        public int minute;
        public boolean state;
        public boolean[] repeat = new boolean[7];
        public int ringType;
        public int ringId;

        public AlarmEntry copy() {
            AlarmEntry e = new AlarmEntry();
            e.title = title; e.index = index; e.hour = hour; e.minute = minute; e.state = state;
            e.repeat = repeat.clone(); e.ringType = ringType; e.ringId = ringId;
            return e;
        }
    }

    public static class RingEntry {
        public int source;
        public int id;
        public String name;

        public RingEntry(int source, int id, String name) {
            this.source = source; this.id = id; this.name = name;
        }
    }

    public interface OnManagerReadyListener { void onReady(); }

    public interface OnHotplugChangedListener {
        void onUhostChanged(boolean plugged);
        void onCardChanged(boolean plugged);
        void onUSBSoundChanged(boolean plugged);
        void onLineinChanged(boolean plugged);
    }

    public interface OnGlobalUIChangedListener {
        void onBatteryChanged(int battery, boolean charging);
        void onEQChanged(int eq);
        void onModeChanged(int mode);
        void onVolumeChanged(int volume, boolean mute);
    }

    public interface OnDAEChangedListener {
        void onDAEModeChanged(int mode);
        void onDAEOptionChanged(byte option);
    }

    public interface OnCustomCommandListener { void onReady(int key, int arg1, int arg2, byte[] data); }

    public interface OnAlarmUIChangedListener { void onStateChanged(int state); }
}
