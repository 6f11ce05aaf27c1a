/*
 * Checks addBleLight from the home screen in three setups. Normally, confirming the first dialog
 * starts pairing, and the pairing command is captured and resent until the pairing dialog is
 * confirmed. Only onSuccess then runs. With Bluetooth off, only an offer to enable it appears.
 * With the advertiser field cleared, the command goes to the beacon library's BleService, and its
 * advertisement is read back.
 */
package cn.jaldano.simpleblesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import com.cyvoza.beacons.BeaconManager;
import com.cyvoza.beacons.BleService;

import cn.calvito.bpmodule.activity.home.HomeActivity;
import cn.jaldano.simpleblesdk.center.BroadcastCenter;

@RunWith(RobolectricTestRunner.class)
public class PairLampTest extends SimpleBleTestBase {

    /** addBleLight sends the pairing command (0, data 01) to the area until confirmed. */
    @Test
    public void pairingCommandGoesOutUntilConfirmed() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Records which callback ran: index 0 for onSuccess, index 1 for onCancel.
        final boolean[] result = new boolean[2];
        SimpleBleSdk.getInstance().addBleLight(home, 32, new SimpleBleSdk.AddBleLightListener() {
            @Override
            public void onSuccess() {
                result[0] = true;
            }

            @Override
            public void onCancel() {
                result[1] = true;
            }
        });
        // Pairing starts only after this first dialog is confirmed.
        MaterialDialog stepOne = (MaterialDialog) ShadowDialog.getLatestDialog();
        stepOne.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(SimpleBleSdk.getInstance().isPairing());

        // The captured payload has 0x01 at index 0, the phone key from index 1 (checked at key[0]
        // and key[3], so indices 1 and 4), the area 32 passed to addBleLight at index 6, and data
        // byte 0x01 at index 10.
        byte[] payload = AirShadow.waitForCommand(0);
        byte[] key = BroadcastCenter.getInstance().getPhoneMac();
        assertEquals(0x01, payload[0]);
        assertEquals(key[0], payload[1]);
        assertEquals(key[3], payload[4]);
        assertEquals(32, payload[6]);
        assertEquals(0x01, payload[10]);
        // If the captured count grows during 1.7 s, the command is being resent while pairing is
        // open.
        int sent = AirShadow.count();
        Thread.sleep(1700);
        assertTrue(AirShadow.count() > sent);

        // Confirming the pairing dialog ends pairing. Idling runs the listener, so only the
        // success flag is set.
        MaterialDialog pairing = (MaterialDialog) ShadowDialog.getLatestDialog();
        pairing.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SimpleBleSdk.getInstance().isPairing());
        assertTrue(result[0]);
        assertFalse(result[1]);
    }

    /** With Bluetooth off, adding a lamp only offers to switch Bluetooth on, and no pairing starts. */
    @Test
    public void withBluetoothOffPairingOffersToSwitchItOn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is switched off after the home screen is built, and the two-argument
        // addBleLight passes no listener.
        shadowOf(adapter).setEnabled(false);
        SimpleBleSdk.getInstance().addBleLight(home, 32);
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(StringResourceIds.sim_hint_not_open_ble), offer.getContent().toString());
        // The positive button enables the adapter but does not start pairing.
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(adapter.isEnabled());
        assertFalse(SimpleBleSdk.getInstance().isPairing());
    }

    /** Without an LE advertiser yet, pairing goes out through the beacon library's service. */
    @Test
    public void withoutAdvertiserPairingGoesThroughTheBeaconService() throws Exception {
        // Clearing the private advertiser field forces the fallback path. freshModule replaces the
        // BroadcastCenter singleton before every test, so the change does not carry over.
        Field air = BroadcastCenter.class.getDeclaredField("advertiser");
        air.setAccessible(true);
        air.set(BroadcastCenter.getInstance(), null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SimpleBleSdk.getInstance().addBleLight(home, 64);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        long end = System.currentTimeMillis() + 5000;
        // Waits, without idling the looper, until the beacon library has queued an item.
        while (BeaconManager.getItems().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(BleService.class.getName(), shadowOf(home.getApplication()).getNextStartedService().getComponent().getClassName());

        // Robolectric only records started services, so the service is created and started here by
        // hand to make it advertise.
        Robolectric.buildService(BleService.class).create().startCommand(0, 1);
        ShadowBluetoothLeAdvertiser le = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser());
        assertEquals(1, le.getAdvertisementRequestCount());
        // In the advertised manufacturer data, the area 64 is at index 9 and data 1 is at index
        // 13. That is three bytes later than in the captured payload, where they sit at 6 and 10.
        byte[] data = le.getLastAdvertisingData().getManufacturerSpecificData().valueAt(0);
        assertEquals(64, data[9]);
        assertEquals(0, data[11]);
        assertEquals(1, data[13]);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }
}
