/*
 * Stand-in for the Actions iBluz SDK's Bluetooth link to a speaker (connect, disconnect, the
 * connection callbacks).
 */
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;

public interface IBluzDevice {
    interface OnConnectionListener {
        void onConnected(BluetoothDevice device);
        void onDisconnected(BluetoothDevice device);
    }

    void setOnConnectionListener(OnConnectionListener listener);
    void connect(BluetoothDevice device);
    void disconnect(BluetoothDevice device);
    BluetoothDevice getConnectedDevice();
    void release();
}
