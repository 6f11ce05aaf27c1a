/*
 * Advertiser2 that sends packets one at a time through the platform BluetoothLeAdvertiser from a
 * background thread. broadcast and sendImmediately only replace the contents of queue. The thread
 * started in the constructor takes the head entry, advertises it as manufacturer data for its
 * interval, stops, waits 200 ms and then removes that entry. On API 26 and up an advertising set
 * is used, and the ready flag holds the loop until onAdvertisingSetStopped reports the stop. Older
 * levels use startAdvertising with legacyCallback and release ready at once.
 */
package cn.jaldano.simpleblesdk.center.advertise;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.AdvertisingSet;
import android.bluetooth.le.AdvertisingSetCallback;
import android.bluetooth.le.AdvertisingSetParameters;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.Build;
import android.support.annotation.RequiresApi;

import base.lib.common.utils.Logger;

import cn.jaldano.simpleblesdk.beacon.cache.ScanPacketCache;
import cn.jaldano.simpleblesdk.utils.MacUtils;

import java.util.ArrayList;

/**
 * 基于BluetoothLeAdvertiser实现的BLE广播
 */
public class BleAdvertiser extends Advertiser2 {

    /**
     * Created on first use at API 26 and up, then reused for every set start and stop.
     */
    private SetCallback callback;
    /**
     * SetCallback sets this only when the start reports success and a txPower equal to
     * TX_POWER_HIGH. While it is set, startAdvertising updates its data instead of starting a new
     * set.
     */
    private AdvertisingSet advertisingSet;
    /**
     * Pending packets. Writers and the removal step lock on it, while the worker's wait loop reads
     * its size without the lock.
     */
    private final ArrayList<ScanPacketCache> queue = new ArrayList<>();
    /**
     * Volatile because stopAdvertising and SetCallback write it and the worker thread reads it.
     * While it is false, the worker waits until the set reports that it has stopped.
     */
    private volatile boolean ready = true;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void stopAdvertising() {
        Logger.log("LeAdvertisingManger4 stopAdvertise 1");
        /**** 停止发送 ****/
        if (advertiser == null) {
            return;
        }
        // Older levels use the legacy start/stop pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (callback != null) {
                Logger.log("LeAdvertisingManger4 stopAdvertise 1-1");
                if (advertisingSet != null) {
                    // The worker waits only when a set is live, and onAdvertisingSetStopped then
                    // sets ready back to true. Without a live set the stop call still goes out and
                    // ready stays as it was.
                    ready = false;
                }
                advertiser.stopAdvertisingSet(callback);
            }
        } else if (legacyCallback != null) {
            //停止广播
            Logger.log("LeAdvertisingManger4 stopAdvertise 1-2");
            advertiser.stopAdvertising(legacyCallback);
            // The legacy stop brings no stop callback here, so the worker is released immediately.
            ready = true;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private AdvertiseCallback legacyCallback = new AdvertiseCallback() {
        public void onStartSuccess(AdvertiseSettings advertiseSettings) {
            if (advertiseSettings != null) {
                Logger.log("LeAdvertisingManger4 onStartSuccess TxPowerLv=" + advertiseSettings.getTxPowerLevel()
                        + " mode=" + advertiseSettings.getMode() + " timeout=" + advertiseSettings.getTimeout());
            }
        }

        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            Logger.log("LeAdvertisingManger4 onStartFailure " + errorCode);
        }
    };

    /**
     * Little-endian: low 0xFF and high 0x01 give 255 + 1 * 256 = 511, always within 0..65535.
     */
    private static int toUnsignedShort(byte low ,byte high){
        return ((low & 0xFF) + ((high & 0xFF) * 256));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private AdvertiseData buildAdvertiseData(byte[] temp) {
        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        dataBuilder.setIncludeDeviceName(false);
        byte[] tmp = new byte[temp.length - 2];
        System.arraycopy(temp, 2, tmp, 0, temp.length - 2);
        dataBuilder.addManufacturerData(toUnsignedShort(temp[0], temp[1]), tmp);
        return dataBuilder.build();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private AdvertisingSetParameters buildSetParameters(AdvertiseSettings settings) {
        AdvertisingSetParameters.Builder builder = new AdvertisingSetParameters.Builder();
        builder.setConnectable(false);
        builder.setLegacyMode(true);
        if (settings.getMode() == AdvertiseSettings.ADVERTISE_MODE_LOW_POWER) {
            builder.setInterval(AdvertisingSetParameters.INTERVAL_HIGH);
        } else if (settings.getMode() == AdvertiseSettings.ADVERTISE_MODE_BALANCED) {
            builder.setInterval(AdvertisingSetParameters.INTERVAL_MEDIUM);
        } else if (settings.getMode() == AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY) {
            builder.setInterval(AdvertisingSetParameters.INTERVAL_LOW);
        }
        if (settings.getTxPowerLevel() == AdvertiseSettings.ADVERTISE_TX_POWER_ULTRA_LOW) {
            //-21dbm
            builder.setTxPowerLevel(AdvertisingSetParameters.TX_POWER_ULTRA_LOW);
        } else if (settings.getTxPowerLevel() == AdvertiseSettings.ADVERTISE_TX_POWER_LOW) {
            //-15dbm
            builder.setTxPowerLevel(AdvertisingSetParameters.TX_POWER_LOW);
        } else if (settings.getTxPowerLevel() == AdvertiseSettings.ADVERTISE_TX_POWER_HIGH) {
            //1dbm
            builder.setTxPowerLevel(AdvertisingSetParameters.TX_POWER_HIGH);
        } else if (settings.getTxPowerLevel() == AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM) {
            //-7dbm
            builder.setTxPowerLevel(AdvertisingSetParameters.TX_POWER_MEDIUM);
        } else {
            builder.setTxPowerLevel(AdvertisingSetParameters.TX_POWER_MEDIUM);
        }
        return builder.build();
    }

    private final BluetoothLeAdvertiser advertiser;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private AdvertiseSettings buildSettings() {
        AdvertiseSettings.Builder settingsBuilder = new AdvertiseSettings.Builder();
        settingsBuilder.setConnectable(false);
        settingsBuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
        settingsBuilder.setTimeout(300);
        settingsBuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        return settingsBuilder.build();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startAdvertising(int delay, byte[] one_packet) {
        Logger.log("LeAdvertisingManger4 sendBleBroadcastOnly ");
        try {
            if (advertiser != null) {
                AdvertiseSettings settings = buildSettings();
                AdvertiseData advertiseData = buildAdvertiseData(one_packet);
                // Checked on each packet, because Bluetooth can be switched off while the worker
                // keeps running.
                boolean isSendData = isBluetoothEnabled();
                if (isSendData) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (callback == null) {
                                callback = new SetCallback();
                            }
                            if (advertisingSet == null) {
                                // delay, which the worker passes as the entry interval plus 10,
                                // becomes the set duration, with 0 max extended events and no scan
                                // response or periodic data.
                                advertiser.startAdvertisingSet(buildSetParameters(settings), advertiseData, null, null
                                        , null, delay, 0,
                                        callback);
                            } else {
                                Logger.log("LeAdvertisingManger4 发送异常1：蓝牙状态异常");
                                // A set still marked live only gets its data replaced, without a
                                // new start.
                                advertisingSet.setAdvertisingData(advertiseData);
                            }
                        } else {
                            advertiser.startAdvertising(settings, advertiseData, null, legacyCallback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log("LeAdvertisingManger4 发送异常1：蓝牙状态异常");
                    }
                } else {
                    Logger.log("LeAdvertisingManger4 发送异常2：蓝牙状态异常");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //检查蓝牙是否可用
    private static boolean isBluetoothEnabled() {
        // Reads the default adapter directly, separately from the advertiser passed to the
        // constructor.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return (adapter != null) && adapter.isEnabled() && (adapter.getState() == BluetoothAdapter.STATE_ON);
    }

    @Override
    public void broadcast(int delay, byte[]... temp) {
        synchronized (queue) {
            queue.clear();
            Logger.log("LeAdvertisingManger4 sendBleBroadcast " + temp.length);
            for (int i = 0; i < temp.length; i++) {
                ScanPacketCache cache = new ScanPacketCache(temp[i]);
                queue.add(cache);
            }
        }
    }

    @Override
    public void sendImmediately(ScanPacketCache cache) {
        Logger.log("LeAdvertisingManger4 sendAdverBeanImmediately ");
        synchronized (queue) {
            queue.clear();
            queue.add(cache);
            queue.add(cache);
            queue.add(cache);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BleAdvertiser(BluetoothLeAdvertiser advertiser) {
        this.advertiser = advertiser;
        // The loop has no exit, so each BleAdvertiser keeps its own thread running.
        new Thread() {
            @Override
            public void run() {

                while (true) {
                    try {
                        // Polls every 100 ms until ready is true and at least one entry is
                        // present; an interrupt restarts the wait.
                        while (!ready || queue.size() == 0) {
                            Thread.sleep(100);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        continue;
                    }
                    ScanPacketCache cache;
                    synchronized (queue) {
                        // The queue may have been cleared between the size check and taking the
                        // lock.
                        if (queue.isEmpty()) {
                            continue;
                        }
                        // The head stays in the queue while it is sent, so the removal below
                        // searches by createdAt rather than by position.
                        cache = queue.get(0);
                    }
                    Logger.log("LeAdvertisingManger4 发送指令：" + MacUtils.bytesToHex(cache.getData(), "") + "_" + cache.getInterval());
                    startAdvertising(cache.getInterval() + 10, cache.getData());
                    try {
                        // Advertises for the entry's interval and then stops; the 200 ms pause
                        // leaves a gap before the next entry.
                        Thread.sleep(cache.getInterval());
                        stopAdvertising();
                        Thread.sleep(200);
                        if (queue.size() == 1) {
                            Logger.log("LeAdvertisingManger4 没指令了");
                        }
                        synchronized (queue) {
                            int index = -1;
                            // Removes the first entry whose createdAt equals that of the sent one.
                            // With the three copies from sendImmediately, each pass drops one
                            // copy, so three passes empty the queue.
                            for (int xx = 0; xx < queue.size(); xx++) {
                                if (queue.get(xx).getCreatedAt() == cache.getCreatedAt()) {
                                    index = xx;
                                    break;
                                }
                            }
                            if (index != -1) {
                                queue.remove(index);
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during these sleeps skips the stop or the removal, so the
                        // head stays queued and is sent again.
                        e.printStackTrace();
                    }

                }
            }
        }.start();

    }

    @RequiresApi(Build.VERSION_CODES.O)
    class SetCallback extends AdvertisingSetCallback {
        public void onAdvertisingSetStarted(AdvertisingSet advertisingSet, int txPower, int status) {
            super.onAdvertisingSetStarted(advertisingSet, txPower, status);
            if (advertisingSet != null) {
                Logger.log("LeAdvertisingManger4 onAdvertisingSetStarted(): txPower:" + txPower + " , status: " + status + " [" + advertisingSet.toString() + "]");
            } else {
                Logger.log("LeAdvertisingManger4 onAdvertisingSetStarted(): txPower:" + txPower + " , status: " + status + " [null]");
            }
            if (txPower == AdvertisingSetParameters.TX_POWER_HIGH && status == AdvertisingSetCallback.ADVERTISE_SUCCESS) {
                BleAdvertiser.this.advertisingSet = advertisingSet;
            } else {
                BleAdvertiser.this.advertisingSet = null;
            }
        }

        public void onAdvertisingSetStopped(AdvertisingSet advertisingSet) {
            String str;
            if (advertisingSet != null) {
                str =  "LeAdvertisingManger4 onAdvertisingSetStopped():" + advertisingSet.toString();
            } else {
                str =  "LeAdvertisingManger4 onAdvertisingSetStopped():" + (AdvertisingSet) null;
            }
            Logger.log(str);
            // This lets the worker past its wait after stopAdvertising has set ready to false.
            ready = true;
            BleAdvertiser.this.advertisingSet = null;
        }

        public void onAdvertisingDataSet(AdvertisingSet advertisingSet, int status) {
            Logger.log("LeAdvertisingManger4 onAdvertisingDataSet() :status:" + status + " 数据发生变化");
        }

        public void onScanResponseDataSet(AdvertisingSet advertisingSet, int status) {
            Logger.log("LeAdvertisingManger4 onScanResponseDataSet(): status:" + status);
        }
    }
}
