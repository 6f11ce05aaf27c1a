/*
 * Bonds a chosen Bluetooth device and reports progress to a BondCallback as integer state codes.
 * bindDevice records the target and either starts a bond through a reflective createBond call or,
 * if the device is already bonded, finishes at once. A receiver registered in the constructor
 * handles bond-state and pairing-request broadcasts: it auto-confirms pairing for the target and
 * routes each state through onBondStateChanged. A 15-second handler timeout resets the attempt if
 * the subclass's isBonded is still false. stop cancels that timeout and unregisters the receiver.
 */
package app.bluetooth.pairing;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Parcelable;
import app.bluetooth.connection.BleConnector;
import java.lang.reflect.Method;

/**
 * Subclasses supply getTargetDevice and isBonded, and manage connectPending, pairingInProgress and
 * connectBleDevice, which tryConnect reads.
 */
public abstract class BasePairingHandler implements PairingLifecycle {
    protected Context context = null;
    protected BluetoothAdapter bluetoothAdapter;
    protected BluetoothDevice bondDevice = null;
    protected BluetoothDevice currentDevice = null;
    protected BluetoothDevice connectBleDevice = null;
    protected BleConnector connector = null;
    protected BondCallback callback = null;
    protected boolean connectPending = false;
    protected boolean pairingInProgress = false;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so timeoutTask runs on
     * that thread, and construction throws on a thread without a Looper.
     */
    private Handler handler = new Handler();

    public BasePairingHandler(Context context) {
        this.context = context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Registration happens during construction, so every instance needs a matching stop() to
        // unregister the receiver.
        registerReceiver();
    }

    private void startBonding() {
        try {
            // stop discovery before bonding
            bluetoothAdapter.cancelDiscovery();
            // Exceptions from the reflective call are only printed, so a failed start leaves
            // bondDevice set and sends no callback.
            Method m = bondDevice.getClass().getMethod("createBond");
            m.invoke(bondDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the subclass does not yet see a bond, this arms the timeout so isBonded gets 15 seconds
     * before the attempt is reset.
     */
    private void onBondFinished() {
        pairingInProgress = false;
        if (isBonded()) {
            onDeviceBonded(getTargetDevice());
        } else {
            if (!startTimeout()) {
                resetBonding();
            }
        }
    }

    private BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED
                    .equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int bondState = intent.getIntExtra(
                        BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                String msg = "Bluetooth bond state changed:" + bondState;
                // Only a bonded broadcast for the device given to bindDevice completes the bond.
                // Broadcasts for other devices still update currentDevice and reach
                // onBondStateChanged.
                if (bondState == BluetoothDevice.BOND_BONDED && device != null
                        && bondDevice != null && device.equals(bondDevice)) {
                    onBondFinished();
                }
                currentDevice = device;
                onBondStateChanged(bondState);
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int type = intent.getIntExtra(
                        BluetoothDevice.EXTRA_PAIRING_VARIANT,
                        BluetoothDevice.ERROR);
                String msg = "pair type:" + type;
                // Confirmation is sent only for the bound device, and only for the
                // passkey-confirmation variant or the literal variant 3.
                if ((type == BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION
                        || type == 3) && device != null
                        && bondDevice != null && device.equals(bondDevice)) {
                    try {
                        Method m = device.getClass().getMethod(
                                "setPairingConfirmation", boolean.class);
                        m.invoke(device, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (BluetoothDevice.ACTION_UUID.equals(action)) {
                Parcelable[] uuids = intent
                        .getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
                for (int i = 0; i < uuids.length; i++) {
                    String msg = "uuid:" + uuids[i].toString();
                }
            }
        }
    };

    protected void registerReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        iFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        context.registerReceiver(bondReceiver, iFilter);
    }

    // maps the reported state to the code passed to the callback
    protected void onBondStateChanged(int bondState) {
        // BOND_BONDED or 2 cancels the timeout and reports 1. Value 1 reports 2. BOND_NONE, 0 or 3
        // reports 3. Any other value reports 5 if it is 11, and otherwise reports nothing.
        int state = 1;
        if (bondState == 2 || bondState == BluetoothDevice.BOND_BONDED) {
            handler.removeCallbacks(timeoutTask);
        } else if (bondState == 1) {
            notifyCallback(2);
            return;
        } else if (bondState == 0 || bondState == 3 || bondState == BluetoothDevice.BOND_NONE) {
            state = 3;
            if (callback != null) {
                // The callback is closed when no bond target is set or when the broadcast came
                // from the target.
                if (bondDevice == null || (bondDevice != null && bondDevice.equals(currentDevice))) {
                    callback.close();
                }
            }
        } else {
            if (bondState == 11) {
                notifyCallback(5);
            }
            return;
        }
        notifyCallback(state);
    }

    public void setCallback(BondCallback b) {
        callback = b;
    }

    protected void logError(Exception e) {
        e.printStackTrace();
    }

    protected void unregisterReceiver() {
        context.unregisterReceiver(bondReceiver);
    }

    /**
     * currentDevice is the device from the latest bond broadcast, or the target filled in by
     * bindDevice.
     */
    protected void notifyCallback(int state) {
        if (null != callback) {
            callback.onStateChanged(currentDevice, state);
        }
    }

    public void bindDevice(BluetoothDevice d) {
        if (d != null) {
            bondDevice = d;
            int bondedState = bondDevice.getBondState();
            // Any state other than none, bonded or 11 is ignored here, and the outcome is left to
            // later broadcasts.
            if (bondedState == BluetoothDevice.BOND_NONE) {
                startBonding();
            } else if (bondedState == BluetoothDevice.BOND_BONDED || bondedState == 11) {
                // An existing currentDevice from an earlier broadcast is kept as it is.
                if (currentDevice == null) {
                    currentDevice = bondDevice;
                }
                onBondFinished();
            }
        }
    }

    protected boolean startTimeout() {
        handler.removeCallbacks(timeoutTask);
        // The delay is 15 * 1000 = 15000 ms. Removing the task first makes a repeat call restart
        // the countdown instead of queuing a second run.
        handler.postDelayed(timeoutTask, 15 * 1000);
        return true;
    }

    public abstract BluetoothDevice getTargetDevice();

    protected abstract boolean isBonded();

    /**
     * Reports code 4 and clears the target, so later broadcasts no longer match it.
     */
    private void resetBonding() {
        handler.removeCallbacks(timeoutTask);
        notifyCallback(4);
        bondDevice = null;
    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!isBonded()) {
                resetBonding();
            }
        }
    };

    @Override
    public void stop() {
        handler.removeCallbacks(timeoutTask);
        unregisterReceiver();
    }

    protected void tryConnect() {
        synchronized (this) {
            // connectPending is cleared even when neither branch fires, for example when
            // connectBleDevice differs from bondDevice, so each pending request is acted on or
            // dropped once.
            if (connectPending && !pairingInProgress && connectBleDevice != null) {
                if (connectBleDevice != null && bondDevice != null && connectBleDevice.equals(bondDevice)) {
                    onReadyToConnect();
                } else if (connectBleDevice != null && bondDevice == null) {
                    onReadyToConnect();
                }
                connectPending = false;
            }
        }

    }

    /**
     * The default only forwards to the callback, and subclasses may override it to begin
     * connecting.
     */
    protected void onReadyToConnect() {
        if (null != callback) {
            callback.onConnectReady();
        }
    }

}
