/*
 * Feeds made-up LE scan results straight into the scan callback the module registered. Each result
 * wraps a status payload that starts with a phone key. A beacon under this phone's key first
 * creates a paired lamp in area 32 together with one database row, and a second beacon updates
 * that same lamp and row. A beacon under another key creates nothing.
 */
package cn.jaldano.simpleblesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.calvito.bpmodule.data.BpDataManager;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.jaldano.simpleblesdk.bean.SimpleDevoceDbBean;
import cn.jaldano.simpleblesdk.center.BroadcastCenter;
import cn.jaldano.simpleblesdk.utils.MacUtils;

/** A scanned status beacon of this phone's lamp creates, then updates, the lamp and its row. */
@RunWith(RobolectricTestRunner.class)
public class ScanStatusTest extends SimpleBleTestBase {

    private static void scan(boolean open, int bright) {
        scan(BroadcastCenter.getInstance().getPhoneMac(), open, bright);
    }

    /**
     * Layout: key in bytes 0 to 3, fixed bytes at 8 to 10, on/off at 11 (2 on, 1 off), and
     * brightness split into bright / 255 and bright % 255 at 12 and 13. For example, 600 gives 2
     * and 90.
     */
    private static void scan(byte[] key, boolean open, int bright) {
        byte[] status = new byte[27];
        System.arraycopy(key, 0, status, 0, 4);
        status[8] = 0x01;
        status[9] = 0x20;
        status[10] = (byte) 0xF9;
        status[11] = (byte) (open ? 2 : 1);
        status[12] = (byte) (bright / 255);
        status[13] = (byte) (bright % 255);
        // One advertising structure: length 28 counts the type byte plus 27 data bytes, and type
        // 0xFF marks manufacturer-specific data.
        byte[] record = new byte[29];
        record[0] = 28;
        record[1] = (byte) 0xFF;
        System.arraycopy(status, 0, record, 2, 27);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult result = new ScanResult(adapter.getRemoteDevice("00:00:AA:BB:CC:DD"),
                ScanRecord.parseFromBytes(record), -40, 0L);
        // Uses the first callback the shadow scanner holds, so scanning must already be running
        // after freshModule. Idling then runs the posted handling.
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next().onScanResult(1, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statusBeaconCreatesThenUpdatesTheLamp() {
        scan(true, 600);
        SimpleBleDevice lamp = (SimpleBleDevice) BpDataManager.getInstance().getDeviceStore().getById(0xABBCCDD);
        assertTrue(lamp.isPair());
        assertTrue(lamp.isOpen());
        assertEquals(600, lamp.getBright());
        assertEquals(32, lamp.getGroupId());
        assertTrue(BpDataManager.getInstance().getGroupStore().getById(32).getDevicesList().contains(lamp));

        // An off status with brightness 5, sent as bytes 0 and 5.
        scan(false, 5);
        assertFalse(lamp.isOpen());
        assertEquals(5, lamp.getBright());
        // Still one row, so the second beacon updated the first row. The row's parent is the phone
        // key in hex, and its stored bytes hold the latest off value (1) at index 11.
        List<SimpleDevoceDbBean> rows = SimpleBleSdk.getInstance().getDaoSession().getSimpleDevoceDbBeanDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("AABBCCDD", rows.get(0).getMac());
        assertEquals(MacUtils.bytesToHex(BroadcastCenter.getInstance().getPhoneMac(), ""), rows.get(0).getParentMac());
        assertEquals(1, MacUtils.hexToBytes(rows.get(0).getBytesHex())[11]);
    }

    @Test
    public void beaconOfAnotherPhonesLampIsNotTaken() {
        // A foreign key of 1, 2, 3, 4 must leave both the device store and the table empty.
        scan(new byte[]{1, 2, 3, 4}, true, 600);
        assertEquals(null, BpDataManager.getInstance().getDeviceStore().getById(0xABBCCDD));
        assertEquals(0, SimpleBleSdk.getInstance().getDaoSession().getSimpleDevoceDbBeanDao().count());
    }
}
