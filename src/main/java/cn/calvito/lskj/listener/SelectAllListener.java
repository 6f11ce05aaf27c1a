/*
 * Switches every control-type device in the current list as a group. A first pass collects them
 * and notes whether any is on; a second pass sets them all to one status and sends each over the
 * LAN.
 */
package cn.calvito.lskj.listener;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.calvito.le_android_sdk.LAN.LanManager;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceType;

/**
 * The all-lights button: when any control device is on, switches all of them off, else all on.
 */
public class SelectAllListener implements View.OnClickListener {
    private List<DeviceInfo> devices;

    public SelectAllListener(List<DeviceInfo> devices) {
        this.devices = devices;
    }

    /**
     * Replaces the list read on the next click, so the button follows a refreshed device list
     * without a new listener.
     */
    public void setDevices(List<DeviceInfo> devices) {
        this.devices = devices;
    }

    @Override
    public void onClick(View v) {
        List<DeviceInfo> lights = new ArrayList<>();
        boolean anyOn = false;
        for (DeviceInfo d : devices) {
            if (DeviceType.CONTROL.getType().equals(d.getType())) {
                lights.add(d);
                // Status "02" counts as on. For example, statuses "01", "02", "01" give anyOn true
                // and all three become "01"; with none at "02", all become "02".
                anyOn |= "02".equals(d.getStatus());
            }
        }
        for (DeviceInfo d : lights) {
            // The status is set before sendState, so the device passed carries the new value.
            d.setStatus(anyOn ? "01" : "02");
            LanManager.getInstance().sendState(d);
        }
    }
}
