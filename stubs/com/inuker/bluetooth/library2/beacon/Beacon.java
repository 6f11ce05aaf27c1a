/*
 * Stand-in for BluetoothKit's Beacon (not served): a scan record split into its AD structures
 * (length, type, data).
 */
package com.inuker.bluetooth.library2.beacon;

import java.util.ArrayList;
import java.util.List;

public class Beacon {
    public byte[] mBytes;
    public List<BeaconItem> mItems = new ArrayList<>();

    public Beacon(byte[] scanRecord) {
        mBytes = scanRecord == null ? new byte[0] : scanRecord;
        int i = 0;
        while (i < mBytes.length) {
            int len = mBytes[i] & 0xff;
            if (len == 0 || i + len >= mBytes.length) {
                break;
            }
            BeaconItem item = new BeaconItem();
            item.len = len;
            item.type = mBytes[i + 1] & 0xff;
            item.bytes = new byte[len - 1];
            System.arraycopy(mBytes, i + 2, item.bytes, 0, len - 1);
            mItems.add(item);
            i += len + 1;
        }
    }
}
