/*
 * Runs a BLE scan through the given BluetoothClient and passes every found device, together with
 * the macCallback field, to BeaconParser.parseScanResult. The constructor starts the first scan,
 * and startSearch can be called again to rescan.
 */
package cn.jaldano.simpleblesdk.center;

import base.lib.common.utils.Logger;

import cn.jaldano.simpleblesdk.beacon.ble.BeaconParser;

import com.inuker.bluetooth.library2.BluetoothClient;
import com.inuker.bluetooth.library2.search.SearchRequest;
import com.inuker.bluetooth.library2.search.SearchResult;
import com.inuker.bluetooth.library2.search.response.SearchResponse;

/**
 * @Description: 蓝牙设备扫描器
 */

public class DeviceSearcher {
    private final BluetoothClient client;

    public DeviceSearcher(BluetoothClient client) {
        this.client = client;
        startSearch();
    }
    private MacCallback macCallback;
    public interface MacCallback {
        void onMacReceived(byte[] hashedMac);
    }

    public void startSearch() {

        // BLE-only scan; the two numbers go to the library as the scan duration and the repeat
        // count.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(60000, 60).build();

        client.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                Logger.log("mClient:onSearchStarted");
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // Parsing happens in the library's callback for each result; the started, stopped
                // and canceled events are only logged.
                BeaconParser.parseScanResult(device, macCallback);
            }

            @Override
            public void onSearchStopped() {
                Logger.log("mClient:onSearchStopped");
            }

            @Override
            public void onSearchCanceled() {
                Logger.log("mClient:onSearchCanceled");
            }
        });
    }
}
