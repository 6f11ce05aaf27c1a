/*
 * Stand-in for the Actions iBluz SDK's device factory: gives the link to the one stand-in lamp,
 * or null where the phone has no Bluetooth.
 */
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class BluzDeviceFactory {
    public static IBluzDevice getDevice(Context context) {
        if (BluetoothAdapter.getDefaultAdapter() == null) return null;
        return StandInLamp.get();
    }
}
