/*
 * Stand-in for BluetoothKit's BeaconItem (not served): one AD structure of a scan record.
 */
package com.inuker.bluetooth.library2.beacon;

public class BeaconItem {
    public int len;
    public int type;
    public byte[] bytes;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return "@Len = " + len + ", @Type = 0x" + String.format("%02X", type) + ", @Bytes = " + sb;
    }
}
