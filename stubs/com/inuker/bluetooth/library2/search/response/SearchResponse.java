/*
 * Stand-in for BluetoothKit's SearchResponse (not served).
 */
package com.inuker.bluetooth.library2.search.response;

import com.inuker.bluetooth.library2.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
