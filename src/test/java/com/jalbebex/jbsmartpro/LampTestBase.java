/*
 * Shared setup for the app's tests. Before each test the lamp is reset, the app's static
 * connection state is cleared and one bonded device named Lamp is registered with the Bluetooth
 * adapter; after each test any live activity is torn down. Tests call start before connect, and
 * connect before using pages that talk to the lamp. click and idle flush the main looper so views
 * reflect the lamp's replies.
 */
package com.jalbebex.jbsmartpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.actions.ibluz.factory.StandInLamp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Starts MainActivity by its Intent with one paired stand-in lamp. */
public abstract class LampTestBase {
    protected StandInLamp lamp;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected BluetoothDevice device;

    @Before
    public void startLamp() {
        lamp = StandInLamp.reset();
        // These fields are static, so without this reset they would carry over from the previous
        // test.
        MainActivity.mBluzManager = null;
        MainActivity.play_id = -1;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Lamp");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    @After
    public void stopLamp() {
        // Skips teardown when no activity was started or the activity is already destroyed.
        if (controller != null && !activity.isDestroyed()) controller.pause().stop().destroy();
        MainActivity.mBluzManager = null;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Opens the connect page from the main page and taps the paired lamp. */
    protected void connect() {
        click(R.id.main_tv_link);
        ListView list = activity.findViewById(R.id.connection_device_list);
        // Taps row 0, the only bonded device, using a fresh row view from the adapter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected Fragment page() {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /**
     * The return type is inferred at the call site, so a wrong type fails there with a cast error;
     * an id not on screen gives null.
     */
    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }
}
