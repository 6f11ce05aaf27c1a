/*
 * Abstract base for one advertisement with start and stop, plus three mode constants and
 * modeToString. AdvertiserListener is how an advertiser asks its owner for interval, duration and
 * whether it is running.
 */
package com.cyvoza.beacons.ble;

/**
 * One advertisement on the air. Its owner (AdvertiserListener) gives interval and duration.
 */
public abstract class Advertiser {
    public static final int MODE_RUNNING = 0;
    public static final int MODE_STARTING = 1;
    public static final int MODE_STOPPED = 2;

    public interface AdvertiserListener {
        int getInterval();

        int getDuration();

        boolean isRunning();
    }

    public abstract void start();

    public abstract void stop();

    public static String modeToString(int mode) {
        switch (mode) {
            case MODE_RUNNING:
                return "running";
            case MODE_STARTING:
                return "starting";
            case MODE_STOPPED:
                return "stopped";
            // Any other number maps to "unknown" rather than failing.
            default:
                return "unknown";
        }
    }
}
