/*
 * Advertiser item backed by an ArrayList queue, which creates a BleAdvertiser for the payload
 * array held when it is created.
 */
package com.cyvoza.beacons.d;

import com.cyvoza.beacons.BleService;
import com.cyvoza.beacons.ble.Advertiser;
import com.cyvoza.beacons.ble.BleAdvertiser;

import java.util.ArrayList;

public class QueuedAdvertiser extends BaseAdvertiser {


    public QueuedAdvertiser() {
        queue = new ArrayList<>();
    }

    @Override
    public Advertiser newAdvertiser(BleService service) {
        return new BleAdvertiser(this,payload);
    }
}
