package cn.jaldano.simpleblesdk;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.calvito.lskj_base.event.EventCenter;
import com.cyvoza.beacons.c.PacketBuilder;
import com.cyvoza.beacons.c.PacketMasker;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.calvito.bpmodule.BpModuleSdk;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.jaldano.simpleblesdk.center.BroadcastCenter;

/**
 * Tests share one class loader, so the module's singletons would carry one test's state into the
 * next: each test starts the module afresh on its own application, with Bluetooth on. The
 * packet-key table (PacketMasker.KEYS) is blank in the code; tests use an all-zero table,
 * under which masking leaves the bytes as they are, so that packets can be read.
 */
@Config(shadows = AirShadow.class)
public abstract class SimpleBleTestBase {
    @Before
    public void freshModule() throws Exception {
        Object oldAir = BroadcastCenter.getInstance().getAdvertiser();
        if (oldAir instanceof cn.jaldano.simpleblesdk.center.advertise.BleAdvertiser) {
            Field queue = oldAir.getClass().getDeclaredField("queue");
            queue.setAccessible(true);
            synchronized (queue.get(oldAir)) {
                ((java.util.List<?>) queue.get(oldAir)).clear();
            }
        }
        reset(SimpleBleSdk.class, "instance");
        reset(BroadcastCenter.class, "instance");
        Field added = SimpleBleSdk.class.getDeclaredField("isHasAddButton");
        added.setAccessible(true);
        added.set(null, false);
        BpModuleSdk.groupButtonList.clear();
        PacketBuilder.deviceId = new byte[4];
        com.cyvoza.beacons.BeaconManager.getItems().clear();
        PacketMasker.KEYS = new byte[16];
        BpDataManager.getInstance().getDeviceStore().clear();
        BpDataManager.getInstance().getGroupStore().clear();
        EventCenter.getInstance().deleteObservers();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SimpleBleSdk.initSdk();
        shadowOf(Looper.getMainLooper()).idle();
        AirShadow.clear();
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static void bluetoothOn() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
