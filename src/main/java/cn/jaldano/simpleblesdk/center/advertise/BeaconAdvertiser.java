/*
 * Advertiser2 backed by a QueuedAdvertiser from the beacon library. broadcast puts the first
 * packet in payload, queues the rest, sets the stop time and activates it. sendImmediately clears
 * the queue and sends one cached packet the same way.
 */
package cn.jaldano.simpleblesdk.center.advertise;

import android.content.Context;

import cn.jaldano.simpleblesdk.beacon.cache.ScanPacketCache;

/**
 * @Description: 基于uribeacon-sdk实现的广播
 */

public class BeaconAdvertiser extends Advertiser2 {

    private final com.cyvoza.beacons.d.BaseAdvertiser beacon;


    public BeaconAdvertiser(Context context) {
        com.cyvoza.beacons.BeaconManager.init(context);
        beacon = new com.cyvoza.beacons.d.QueuedAdvertiser();
        // Fixed at 150 for every broadcast from this instance.
        beacon.sendIntervalMillis = 150;
    }

    @Override
    public void broadcast(int delay, byte[]... temp) {
        // An empty array is ignored. The first packet goes to payload; the rest are queued after it.
        if (temp.length > 0) {
            beacon.stopAfterMillis = delay;
            beacon.clearQueue();
            beacon.payload = temp[0];
            if (temp.length > 1)
                for (int i = 1; i < temp.length; i++)
                    beacon.enqueue(temp[i]);
            beacon.activate();
        }
    }

    @Override
    public void sendImmediately(ScanPacketCache cache) {
        if (cache != null) {
            beacon.clearQueue();
            // The cache's own interval becomes stopAfterMillis.
            broadcast(cache.getInterval(), cache.getData());
        }
    }
}
