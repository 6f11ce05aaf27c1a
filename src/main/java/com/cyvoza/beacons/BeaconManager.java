/*
 * Static registry shared by the beacon code: init stores the application context, and synchronized
 * methods add, find and remove advertisers in one list that BleService reads. getItems hands out
 * that list itself, so BleService iterates over a copy.
 */
package com.cyvoza.beacons;

import android.content.Context;

import com.cyvoza.beacons.d.BaseAdvertiser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The beacon library's registry: the application context and the advertisers that are on.
 */
public class BeaconManager {
    private static Context context;
    private static final List<BaseAdvertiser> items = new ArrayList<>();

    public static void init(Context ctx) {
        // Storing the application context means a passed Activity is not kept alive by this static
        // field.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isReady() {
        return context != null;
    }

    public static synchronized List<BaseAdvertiser> getItems() {
        return items;
    }

    public static synchronized BaseAdvertiser findItem(UUID uuid) {
        for (BaseAdvertiser item : items) {
            if (item.getUuid().equals(uuid)) {
                return item;
            }
        }
        return null;
    }

    /** An advertiser the service should run; kept once. */
    public static synchronized void saveItem(BaseAdvertiser item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public static synchronized void removeItem(BaseAdvertiser item) {
        items.remove(item);
    }
}
