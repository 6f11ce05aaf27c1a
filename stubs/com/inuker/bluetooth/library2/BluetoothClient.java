/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library, here under the package the app uses),
 * which no registry serves: Bluetooth state and LE search through Android's BluetoothAdapter and
 * BluetoothLeScanner.
 */
package com.inuker.bluetooth.library2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library2.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library2.search.SearchRequest;
import com.inuker.bluetooth.library2.search.SearchResult;
import com.inuker.bluetooth.library2.search.response.SearchResponse;

public class BluetoothClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanCallback scanCallback;
    private SearchResponse searchResponse;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean openBluetooth() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.enable();
    }

    public void registerBluetoothStateListener(final BluetoothStateListener listener) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * LE scan for the request's rounds (duration each); every result goes to the response.
     */
    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        BluetoothAdapter adapter = adapter();
        final BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            response.onSearchCanceled();
            return;
        }
        searchResponse = response;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                response.onDeviceFounded(new SearchResult(result.getDevice(), result.getRssi(), record));
            }
        };
        scanner.startScan(scanCallback);
        response.onSearchStarted();
        final ScanCallback running = scanCallback;
        // One timer covers all rounds, so the scan is never restarted between rounds and
        // onSearchStopped comes once, after duration times rounds; BluetoothKit runs each round as
        // its own search.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanCallback == running) {
                    scanner.stopScan(running);
                    scanCallback = null;
                    response.onSearchStopped();
                }
            }
        }, request.getTotalMillis());
    }

    public void stopSearch() {
        BluetoothAdapter adapter = adapter();
        if (scanCallback != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
            scanCallback = null;
            if (searchResponse != null) {
                searchResponse.onSearchCanceled();
            }
        }
    }
}
