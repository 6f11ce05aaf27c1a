package cn.jaldano.simpleblesdk;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertisingSetCallback;
import android.bluetooth.le.AdvertisingSetParameters;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.PeriodicAdvertisingParameters;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The air as the app's advertiser uses it (advertising sets with a duration, which Robolectric's
 * own shadow does not record): keeps each packet put on it, as the bytes the app built (the
 * manufacturer id's two bytes, then its data).
 */
@Implements(BluetoothLeAdvertiser.class)
public class AirShadow extends ShadowBluetoothLeAdvertiser {
    private static final List<byte[]> packets = new ArrayList<>();

    @Implementation
    protected void startAdvertisingSet(AdvertisingSetParameters parameters, AdvertiseData advertiseData,
                                       AdvertiseData scanResponse, PeriodicAdvertisingParameters periodicParameters,
                                       AdvertiseData periodicData, int duration, int maxExtendedAdvertisingEvents,
                                       AdvertisingSetCallback callback) {
        int id = advertiseData.getManufacturerSpecificData().keyAt(0);
        byte[] data = advertiseData.getManufacturerSpecificData().valueAt(0);
        byte[] packet = new byte[data.length + 2];
        packet[0] = (byte) id;
        packet[1] = (byte) (id >> 8);
        System.arraycopy(data, 0, packet, 2, data.length);
        synchronized (packets) {
            packets.add(packet);
        }
    }

    @Implementation
    protected void stopAdvertisingSet(AdvertisingSetCallback callback) {
    }

    public static void clear() {
        synchronized (packets) {
            packets.clear();
        }
    }

    /**
     * Waits up to 5 s for a packet with this command and returns its payload (the bytes after the
     * 5-byte mask header: 01, key[4], FD, group, sequence, command, length, data..., target[4],
     * checksum), or null. Given data, only a packet whose data starts with those bytes counts.
     */
    public static byte[] waitForCommand(int command, byte... data) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (packets) {
                for (byte[] packet : packets) {
                    if (packet.length >= 15 + data.length && (packet[13] & 0xff) == command
                            && Arrays.equals(Arrays.copyOfRange(packet, 15, 15 + data.length), data)) {
                        byte[] payload = new byte[packet.length - 5];
                        System.arraycopy(packet, 5, payload, 0, payload.length);
                        return payload;
                    }
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    public static int count() {
        synchronized (packets) {
            return packets.size();
        }
    }
}
