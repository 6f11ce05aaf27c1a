/*
 * Singleton that owns the phone-side key (phoneMac), a BluetoothClient, a DeviceSearcher and the
 * active Advertiser2, and turns commands into advertised packets. reload runs loadSettings, which
 * picks phoneMac from the cached mode, and then initBluetooth, which sets up the client, adapter
 * and scanner. initBluetooth installs a BleAdvertiser when the adapter offers an LE advertiser.
 * sendCommand builds packets with PacketBuilder, stamps them with phoneMac and hands them to the
 * advertiser, creating a BeaconAdvertiser on demand if none exists yet. Whichever advertiser is
 * set first stays, because initBluetooth only installs a BleAdvertiser while advertiser is null.
 */
package cn.jaldano.simpleblesdk.center;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import base.lib.common.utils.Logger;

import cn.jaldano.simpleblesdk.SimpleBleSdk;
import cn.jaldano.simpleblesdk.beacon.ble.DeviceKeyUtils;
import cn.jaldano.simpleblesdk.beacon.cache.ScanPacketCache;
import cn.jaldano.simpleblesdk.center.advertise.Advertiser2;
import cn.jaldano.simpleblesdk.center.advertise.BeaconAdvertiser;
import cn.jaldano.simpleblesdk.center.advertise.BleAdvertiser;
import cn.jaldano.simpleblesdk.utils.MacUtils;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.tools.CacheManager;

import com.inuker.bluetooth.library2.BluetoothClient;
import com.inuker.bluetooth.library2.connect.listener.BluetoothStateListener;
import com.cyvoza.beacons.c.PacketBuilder;

/**
 * 蓝牙广播处理中心
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BroadcastCenter {
    /**
     * Created lazily by getInstance. The private constructor does nothing, so settings and
     * Bluetooth stay unset until reload, setMode or initBluetooth runs.
     */
    private static BroadcastCenter instance;
    private Advertiser2 advertiser;
    /**
     * With 0, phoneMac comes from the cached login name or from DeviceKeyUtils.deriveOwnerKey.
     * With any other value it comes from the hex string cached under KEY_OTHER_MAC.
     */
    private int mode = 0;
    /**
     * Sender id that sendCommand stamps into every packet; it holds a 4-byte array until
     * loadSettings or setPhoneMac replaces it.
     */
    private byte[] phoneMac = new byte[4];
    private BluetoothClient client;
    private BluetoothAdapter adapter;
    private DeviceSearcher searcher;


    /**
     * Takes BluetoothAdapter.getDefaultAdapter at API 17 or lower and the BluetoothManager
     * service's adapter at 18 or higher; the two checks cover every level, so one branch always
     * runs.
     */
    private BluetoothAdapter obtainAdapter(Context context) {
        BluetoothAdapter bluetoothAdapter = null;
        int nPhoneVersion = Build.VERSION.SDK_INT;
        if (nPhoneVersion <= 17) {
            Logger.log("[LeBleBroadcastProcessingCenter]BluetoothAdapter.getDefaultAdapter");
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } else if (nPhoneVersion >= 18) {
            Logger.log("[LeBleBroadcastProcessingCenter]bluetoothManager.getAdapter()");
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        return bluetoothAdapter;
    }


    /**
     * With no advertiser yet (no LE advertiser on this phone), this first creates a BeaconAdvertiser,
     * as sendOrInit does. The long delay is narrowed to int.
     */
    private void sendPacket(long delay, byte[]... temp) {

        if (advertiser != null) {
            advertiser.broadcast((int) delay, temp);
        } else {
            advertiser = new BeaconAdvertiser(SdkApplication.getAppContext());
            advertiser.broadcast((int) delay, temp);
        }
    }

    /**
     * With no advertiser yet, this call first creates a BeaconAdvertiser and then sends the packet.
     */
    private void sendOrInit(byte[] bean) {
        if (advertiser != null) {
            ScanPacketCache cache = new ScanPacketCache(bean);
            advertiser.sendImmediately(cache);
        } else {
            advertiser = new BeaconAdvertiser(SdkApplication.getAppContext());
            advertiser.sendImmediately(new ScanPacketCache(bean));
        }
    }

    /**
     * 获取实例
     */
    public static BroadcastCenter getInstance() {
        if (instance == null) {
            instance = new BroadcastCenter();
        }
        return instance;
    }

    private BroadcastCenter() {

    }

    /**
     * 加载相关配置
     */
    private void loadSettings() {
        // The cached value read here decides the branch, so setMode must store the new mode before
        // calling this.
        mode = CacheManager.getInstance().getInt("KEY_CURRENT_MODE");
        if (mode == 0) {
            if (CacheManager.getInstance().contains("login_user_name")) {
                phoneMac = DeviceKeyUtils.macFromHash(CacheManager.getInstance().getString("login_user_name"));
            } else {
                phoneMac = DeviceKeyUtils.deriveOwnerKey();
            }
        } else {
            String otherMac = CacheManager.getInstance().getString("KEY_OTHER_MAC");
            // "unKown" falls back to mode 0. The recursion stops after one level because the cached
            // mode, which it reads again, is then 0.
            if (otherMac.equals("unKown")) {
                CacheManager.getInstance().put("KEY_CURRENT_MODE", 0);
                loadSettings();
            } else {
                Logger.log("加载：" + otherMac);
                phoneMac = MacUtils.hexToBytes(otherMac);
            }
        }
        Logger.log("[LeBleBroadcastProcessingCenter]初始化地址：" + MacUtils.bytesToHex(phoneMac, ""));
    }

    /**
     * Null until initBluetooth finds an LE advertiser or the first send creates a
     * BeaconAdvertiser.
     */
    public Advertiser2 getAdvertiser() {
        return advertiser;
    }

    /**
     * 设置当前使用的MAC地址模式
     *
     * @param newMacInt
     */
    public void setMode(int newMacInt) {
        mode = newMacInt;
        // loadSettings reads the mode back from the cache, so the cached value, not just this
        // field, decides how phoneMac is chosen.
        CacheManager.getInstance().put("KEY_CURRENT_MODE", newMacInt);
        loadSettings();
    }


    /**
     * 发送命令
     *
     * @param command  需要发送的命令 :前半段，用于区分具体命令
     * @param data     需要发送的数据 后半段
     * @param targetId 目标设备地址
     * @param group    组号
     * @param interval 指令时长
     */
    public void sendCommand(int command, byte[] data, byte[] targetId, int group, long interval) {

        // PacketBuilder.deviceId follows phoneMac, so a key set later (share mode, remove by old
        // id) reaches the packets.
        if (!MacUtils.bytesEquals(phoneMac, PacketBuilder.deviceId)) {
            PacketBuilder.deviceId = phoneMac;
        }

        // Built after deviceId is synced, so both packets carry the current phoneMac.
        byte[] tempToDevice = PacketBuilder.buildPacket(command, data, targetId, group);
        byte[] tempToApp = PacketBuilder.buildPacket(command, data, targetId, group);

        // Outside pairing the two packets go out alternately, three of each and six in all, with
        // interval as the time. During pairing only tempToDevice goes out, wrapped in one
        // ScanPacketCache and passed to sendImmediately.
        if (!SimpleBleSdk.getInstance().isPairing()) {
            sendPacket(interval, tempToDevice, tempToApp, tempToDevice, tempToApp, tempToDevice, tempToApp);
        } else {
            sendOrInit(tempToDevice);
        }

        Logger.log("发送了1：" + "[目标:" + MacUtils.bytesToHex(targetId, "") + "]" + "[指令：" + Integer.toHexString(command).toUpperCase() + "]" + "[组号：" + group + "]" + "[时长：" + interval + "]");
    }


    /**
     * Replaces the key without touching the cache. The next sendCommand copies it into
     * PacketBuilder.deviceId, and a later loadSettings overwrites it.
     */
    public void setPhoneMac(byte[] phoneMac) {
        this.phoneMac = phoneMac;
        Logger.log("setPhoneMacDevice:" + MacUtils.bytesToHex(this.phoneMac, ""));
    }

    public byte[] getPhoneMac() {
        return phoneMac;
    }

    /**
     * 重新加载配置
     */
    public void reload() {
        loadSettings();
        initBluetooth();
    }

    /**
     * Set once an LE advertiser is found. The Bluetooth state listener re-runs initBluetooth on a
     * switch-on only while this is still false.
     */
    boolean initialized = false;

    /**
     * 初始化蓝牙适配器
     * 包括：获取适配器
     * 发现设备
     * 检查Android设备是否支持BLE广播
     */
    public void initBluetooth() {
        // Runs only while adapter is null. With Bluetooth off it returns before adapter is set; the
        // client and its listener are created only once. If the LE advertiser is missing,
        // adapter stays set and later calls do nothing.
        if (adapter == null) {
            CacheManager.getInstance().getBoolean("DEVICE_IS_SUPPORT_ADV");
            if (client == null) {
                client = new BluetoothClient(SdkApplication.getAppContext());
                client.registerBluetoothStateListener(new BluetoothStateListener() {
                    @Override
                    public void onBluetoothStateChanged(boolean openOrClosed) {
                        Logger.log("[LeBleBroadcastProcessingCenter]蓝牙开关状态：" + openOrClosed);
                        // A switch-on retries the whole setup that returned early at the
                        // isBluetoothOpened check.
                        if (initialized == false && openOrClosed == true) {
                            initBluetooth();
                        }
                    }
                });
            }
            if (!client.isBluetoothOpened()) {
                Logger.log("[LeBleBroadcastProcessingCenter]未开启蓝牙");
                return;
            }
            //获取系统蓝牙适配器
            adapter = obtainAdapter(SdkApplication.getAppContext());
            if (searcher == null) {
                // Creating the searcher starts a scan at once, because the DeviceSearcher
                // constructor calls startSearch.
                searcher = new DeviceSearcher(client);
            }

            BluetoothLeAdvertiser realAdvertiser = adapter.getBluetoothLeAdvertiser();
            if (realAdvertiser == null) {
                return;
            }
            // Stored in the cache so that isAdvertisingSupported can answer true later, even
            // before an adapter is obtained.
            CacheManager.getInstance().put("DEVICE_IS_SUPPORT_ADV", true);
            // If sendCommand ran earlier and made a BeaconAdvertiser, that instance is kept and no
            // BleAdvertiser is created.
            if (advertiser == null) {
                advertiser = new BleAdvertiser(realAdvertiser);
            }
            initialized = true;
        }

    }


    /**
     * Answers false until initBluetooth has created the client.
     */
    public boolean isBluetoothOpen() {
        if (client != null) {
            return client.isBluetoothOpened();
        }
        return false;
    }

    /**
     * The cached flag wins. Otherwise it asks the live adapter, and with no adapter yet it answers
     * false.
     */
    public boolean isAdvertisingSupported() {
        if (CacheManager.getInstance().getBoolean("DEVICE_IS_SUPPORT_ADV")) {
            return true;
        }
        if (adapter != null) {
            return (adapter.getBluetoothLeAdvertiser() != null);
        }
        return false;
    }


    /**
     * Does nothing until initBluetooth has created the client. Once Bluetooth comes on, the state
     * listener can finish initialization.
     */
    public void enableBluetooth() {
        if (client != null) {
            client.openBluetooth();
        }
    }

    /**
     * 重新搜索
     */
    public void restartSearch() {
        // Starts another scan with the same request the constructor used; does nothing before
        // initBluetooth creates the searcher.
        if (searcher != null) {
            searcher.startSearch();
        }
    }
}
