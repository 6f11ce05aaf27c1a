/*
 * Service that reconciles the advertisers in BeaconManager with their states. Each start command
 * and each local ACTION_ITEM_STATE broadcast runs applyStates, which stops and removes items in
 * state 2 and lets every other item apply its own state. startItem replaces an item's advertiser,
 * starts it and sets the item to state 1. onDestroy calls stopOn for every item but leaves the
 * registry unchanged.
 */
package com.cyvoza.beacons;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvoza.beacons.ble.Advertiser;
import com.cyvoza.beacons.d.BaseAdvertiser;

import java.util.ArrayList;

/**
 * Runs the advertisers of BeaconManager: on each state change (ACTION_ITEM_STATE) an item in
 * state 0 goes on the air, an item in state 2 comes off it.
 */
public class BleService extends Service {
    public static final String ACTION_ITEM_STATE = "cn.jaldano.simpleblesdk.ACTION_ITEM_STATE";

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            applyStates();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Local broadcasts come only from this process; the receiver stays registered until
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, new IntentFilter(ACTION_ITEM_STATE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        applyStates();
        // With START_NOT_STICKY, the system does not recreate the service after killing it until
        // another start arrives.
        return START_NOT_STICKY;
    }

    private void applyStates() {
        // Iterates over a copy because removeItem changes the registry's list during the loop.
        for (BaseAdvertiser item : new ArrayList<>(BeaconManager.getItems())) {
            if (item.getState() == 2) {
                if (item.getAdvertiser() != null) {
                    item.getAdvertiser().stop();
                }
                item.stopOn(this);
                BeaconManager.removeItem(item);
            } else {
                item.applyState(this);
            }
        }
    }

    /** Puts the item's payload on the air and schedules its next packet. */
    public void startItem(BaseAdvertiser item) {
        Advertiser old = item.getAdvertiser();
        // Stopping the previous advertiser first keeps at most one advertisement per item on the
        // air.
        if (old != null) {
            old.stop();
        }
        Advertiser advertiser = item.createAdvertiser(this);
        advertiser.start();
        item.setState(1);
        item.scheduleSend();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
        for (BaseAdvertiser item : new ArrayList<>(BeaconManager.getItems())) {
            item.stopOn(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
