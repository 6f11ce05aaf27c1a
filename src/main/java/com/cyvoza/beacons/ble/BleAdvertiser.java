/*
 * start splits the payload into a 16-bit manufacturer id and data, then begins non-connectable,
 * low-latency, high-power advertising. stop ends it through the same callback. The listener is
 * only stored and returned.
 */
package com.cyvoza.beacons.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;

/**
 * Advertises one payload through Android's BluetoothLeAdvertiser as manufacturer data: the first
 * two bytes are the manufacturer id (little-endian), the rest the data.
 */
public class BleAdvertiser extends Advertiser {
    private final AdvertiserListener listener;
    private final byte[] payload;
    private BluetoothLeAdvertiser leAdvertiser;
    /**
     * One callback for the object's life, because stopAdvertising identifies the advertisement by
     * the callback instance passed to startAdvertising.
     */
    private final AdvertiseCallback callback = new AdvertiseCallback() {
    };

    public BleAdvertiser(AdvertiserListener listener, byte[] payload) {
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Each failed precondition returns quietly: no adapter, Bluetooth off, or a payload too
        // short to hold the two id bytes.
        if (adapter == null || !adapter.isEnabled() || payload == null || payload.length < 2) {
            return;
        }
        leAdvertiser = adapter.getBluetoothLeAdvertiser();
        if (leAdvertiser == null) {
            return;
        }
        // Little-endian: bytes 0x34, 0x12 give id 0x1234.
        int manufacturerId = (payload[0] & 0xff) | ((payload[1] & 0xff) << 8);
        // Everything after the id is data; a payload of exactly two bytes yields empty data.
        byte[] data = new byte[payload.length - 2];
        System.arraycopy(payload, 2, data, 0, data.length);
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setConnectable(false)
                .build();
        AdvertiseData advertiseData = new AdvertiseData.Builder()
                .addManufacturerData(manufacturerId, data)
                .build();
        leAdvertiser.startAdvertising(settings, advertiseData, callback);
    }

    @Override
    public void stop() {
        if (leAdvertiser != null) {
            leAdvertiser.stopAdvertising(callback);
            // Clearing the field makes a second stop a no-op.
            leAdvertiser = null;
        }
    }

    public AdvertiserListener getListener() {
        return listener;
    }
}
