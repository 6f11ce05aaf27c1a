/*
 * Holds one advertising item: a payload, a queue of further payloads, and a state of 0, 1 or 2
 * that BeaconManager tracks by this item's random UUID. Every state change goes through
 * changeState, which registers the item when needed and announces the change by a local broadcast.
 * A main-looper Handler drives timed sending. Message 0 pops the next queued payload and activates
 * it, or stops advertising when the queue is empty; message 1 only stops advertising. Subclasses
 * must create the queue and supply the platform Advertiser.
 */
package com.cyvoza.beacons.d;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvoza.beacons.BeaconManager;
import com.cyvoza.beacons.BleService;
import com.cyvoza.beacons.ble.Advertiser;

import java.util.List;
import java.util.UUID;

public abstract class BaseAdvertiser implements Advertiser.AdvertiserListener  {
    public byte[] payload;
    private static int instanceCount;
    public int sendIntervalMillis = 150;    // 发送间隔
    public int extraDelay = 0;
    public int stopAfterMillis = 5000;
    /**
     * Null in this class; a subclass must assign it before enqueue or a message 0 can use it.
     */
    protected List<byte[]> queue;
    public String label = "";
    /**
     * enqueue clears ready and sets busy; busy returns to false only when message 0 finds the
     * queue empty.
     */
    public boolean ready = true;
    public boolean busy = false;
    private int interval;
    private int duration;
    private Advertiser advertiser;
    private int state;

    private boolean running;
    private final UUID uuid;
    private Handler handler;

    public void setState(int state) {
        this.state = state;
    }

    public void startOn(BleService service) {
        service.startItem(this);
    }

    /**
     * Reports state 2 to onState and drops the advertiser reference; it always returns 0.
     */
    public long stopOn(BleService service) {
        this.onState(2);
        if(this.advertiser != null) {
            advertiser = null;
        }

        return 0L;
    }

    // 状态为0时在服务上启动，否则只通知状态
    public void applyState(BleService service) {
        if(state == 0) {
            startOn(service);
        } else {
            onState(0);
        }
    }

    public void onState(int state) {
    }

    @Override
    public int getInterval() {
        return this.interval;
    }

    @Override
    public int getDuration() {
        return this.duration;
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    protected abstract Advertiser newAdvertiser(BleService service);

    public Advertiser createAdvertiser(BleService service) {
        this.advertiser = this.newAdvertiser(service);
        return this.advertiser;
    }

    /**
     * Default timing is interval 2 and duration 3, which getInterval and getDuration report to the
     * advertiser.
     */
    public BaseAdvertiser() {
        this(2, 3);
    }

    public BaseAdvertiser(int interval, int duration) {
        ++instanceCount;
        this.advertiser = null;
        this.state = 2;
        this.running = false;
        this.uuid = UUID.randomUUID();
        this.setTiming(interval, duration);

        // Bound to the main looper, so queued payloads are taken and states changed on the main
        // thread, whichever thread scheduled the message.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what){
                    case 0:
                        if(queue.size() > 0){
                            payload = queue.get(0);
                            queue.remove(0);
                            activate();
                        }else{
                            busy = false;
                            stopAdvertising();
                        }
                        break;
                    case 1:
                        stopAdvertising();
                        break;
                }
            }
        };
    }


    public void scheduleSend(){
        // 按设定的间隔反复发送
        if(handler != null){
            // Removing any pending message 0 first keeps a single send timer, so repeated calls
            // restart the delay instead of stacking sends.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, sendIntervalMillis);
        }
    }

    public void scheduleStop(){
        // n毫秒后停止广播
        if(handler != null){
            // Likewise restarts the stop timer rather than adding a second one.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1,stopAfterMillis);
        }
    }

    public void enqueue(byte[] data){
        busy = true;
        ready = false;
        queue.add(data);
    }

    public void setTiming(int interval, int duration) {
        this.interval = interval;
        this.duration = duration;
    }

    public int getState() {
        return this.state;
    }

    /**
     * After release the handler is null, so the queue is then left untouched.
     */
    public void clearQueue(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            queue.clear();
        }
    }

    public Advertiser getAdvertiser() {
        return this.advertiser;
    }

    /**
     * Only mode 2 starts advertising; every other value stops it.
     */
    public void setMode(int mode) {
        if(2 == mode) {
            this.startAdvertising();
        } else {
            this.stopAdvertising();
        }

        this.setLabel(Advertiser.modeToString(mode));
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public void startAdvertising() {
        this.changeState(1);
    }

    /**
     * Accepts 0 to 2 only. The state goes to the item already registered under this UUID if one
     * exists, otherwise to this object. This object is added and saved only for a non-stop state
     * while BeaconManager is ready, so stopping an unregistered item never registers it.
     */
    private boolean changeState(int state) {
        if(state < 0 || state > 2) {
            return false;
        } else {
            BaseAdvertiser target = BeaconManager.findItem(this.getUuid());
            if(target == null) {
                target = this;
                if(state != 2 && BeaconManager.isReady()) {
                    BeaconManager.getItems().add(this);
                    BeaconManager.saveItem(this);
                }
            }

            target.setState(state);
            broadcastState(target);
            return true;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Drops every pending send and stop message; afterwards scheduleSend, scheduleStop and
     * clearQueue do nothing.
     */
    public void release() {
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private static void broadcastState(BaseAdvertiser item) {
        Context context = BeaconManager.getContext();
        if(context != null) {
            Intent intent = new Intent("cn.jaldano.simpleblesdk.ACTION_ITEM_STATE");
            intent.putExtra("", item.getUuid());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Returns false below API 21, or when the service must be started but there is no context. The
     * service is started only while no items are registered, and before state 0 is set.
     */
    public boolean activate() {
        if(Build.VERSION.SDK_INT < 21) {
            return false;
        } else {
            Context c;
            if(BeaconManager.getItems().size() == 0) {
                c = BeaconManager.getContext();
                if(c == null) {
                    return false;
                }

                c.startService(new Intent(c, BleService.class));
            }

            return this.changeState(0);
        }
    }

    public void stopAdvertising() {
        this.changeState(2);
    }


    public void setLabel(String label) {
    }
}
