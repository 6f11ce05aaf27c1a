/*
 * Central singleton that connects a Bluetooth LE broadcast device module to a host module. initSdk
 * registers a floating add-area button, then init hooks home-activity start checks, installs a
 * menu, opens the greenDAO database and loads stored groups and devices into BpDataManager's
 * stores. Group and device rows are filtered by parentMac, the phone MAC from BroadcastCenter
 * written as hex with no separator, so swapping that MAC changes which rows are visible. Commands
 * go out through the sendCmd and sendFFCmd overloads, which end in BroadcastCenter.sendCommand.
 * Pairing and unpairing repeat a command on a background thread until a volatile flag is cleared,
 * and dialog callbacks report results to an optional AddBleLightListener.
 */
package cn.jaldano.simpleblesdk;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import base.lib.common.utils.Logger;

import cn.jaldano.simpleblesdk.activity.share.ShareSettingActivity;
import cn.jaldano.simpleblesdk.bean.BaseSimpleBleDevice;
import cn.jaldano.simpleblesdk.bean.SimpleDevoceDbBean;
import cn.jaldano.simpleblesdk.bean.SimpleGroup;
import cn.jaldano.simpleblesdk.bean.SimpleGroupDbBean;
import cn.jaldano.simpleblesdk.center.BroadcastCenter;
import cn.jaldano.simpleblesdk.beacon.ble.DeviceKeyUtils;
import cn.jaldano.simpleblesdk.gen.DaoMaster2;
import cn.jaldano.simpleblesdk.gen.DaoSession2;
import cn.jaldano.simpleblesdk.gen.SimpleDevoceDbBeanDao;
import cn.jaldano.simpleblesdk.gen.SimpleGroupDbBeanDao;
import cn.jaldano.simpleblesdk.utils.BleDeviceFactory;
import cn.jaldano.simpleblesdk.utils.MacUtils;
import cn.calvito.bpmodule.BpModuleSdk;
import cn.calvito.bpmodule.bean.BaseGroup;
import cn.calvito.bpmodule.bean.FloatingItem;
import cn.calvito.bpmodule.bean.MenuAction;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.calvito.tools.CacheManager;
import cn.calvito.tools.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.BaseApplication;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * One shared instance, reached through getInstance, holds state that UI callbacks and the
 * background send threads both use: the target group, the pairing flags and the last home context.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SimpleBleSdk {
    public static boolean isHasVoice = true;
    /**
     * Created lazily by getInstance on first call.
     */
    private static SimpleBleSdk instance;
    /**
     * Read by the pairing thread's loop and cleared from dialog callbacks. It is volatile so the
     * thread sees the change and stops after its current sleep.
     */
    private volatile boolean isPairing = false;

    private String TAG = "SimpleBleSdk:";

    private MaterialDialog hintOpenBleDialog;
    private MaterialDialog hintNotSupportBleDialog;
    private ImageView imageView;
    /**
     * Registered with BpDataManager in init. changeModeAndData calls onPrepare on it, so init must
     * have run first.
     */
    private SimpleBleDataAdapter simpleBleDataManger;
    /**
     * BroadcastCenter singleton, set in init. Methods that use it directly (addBleLight, sendCmd,
     * changeMode) need init to have run.
     */
    private BroadcastCenter leBleBroadcastProcessingCenter;
    // 上下文
    private Context mContext;
    /**
     * Group id used by the sendCmd overloads that take none. addBleLight and startUnPair set it,
     * and it is reset to -1 when pairing ends or unpairing stops.
     */
    private int addGroupId;
    /**
     * Loop flag for the unpair thread, set by startUnPair and cleared by stopUnPair.
     */
    private volatile boolean isUnPairing = false;

    /**
     * Null until initDatabase succeeds. If opening fails it stays null, and insertOrReplaceGroup
     * then shows a toast instead of writing.
     */
    private DaoSession2 mDaoSession;
    private SQLiteDatabase db;

    // 是否是第一次进入主页,只有第一次进入主页才进行蓝牙是否打开和支持的判断
    private boolean isFirstIntoActivity = true;

    //是否可以取消添加蓝牙对话框的显示
    private boolean addBleDialogCanDismiss = true;
    /**
     * Static, so the floating add button is added to BpModuleSdk.groupButtonList once per process
     * even if initSdk runs again.
     */
    private static boolean isHasAddButton;
    /**
     * Holds the phone MAC while the remove-by-old flow temporarily replaces it; it is put back
     * when the progress dialog is dismissed.
     */
    private byte[] tempMacAddresss;

    /**
     * Rebuilds device objects from rows whose parentMac matches the current phone MAC. Each row's
     * hex payload is decoded, and its byte at index 8 picks the class through BleDeviceFactory.
     * MAC, id and parsed fields are then filled, and the device is put in the device store keyed
     * by its id. A payload shorter than nine bytes makes the index throw.
     */
    private void getDeviceBackUp() {
        QueryBuilder<SimpleDevoceDbBean> queryBuilder = mDaoSession.getSimpleDevoceDbBeanDao().queryBuilder();
        queryBuilder.where(SimpleDevoceDbBeanDao.Properties.parentMac.eq(MacUtils.bytesToHex(getPhoneMacDevice(), "")));
        List<SimpleDevoceDbBean> list = queryBuilder.list();
        for (int i = 0; i < list.size(); i++) {
            SimpleDevoceDbBean devoceDbBean = list.get(i);
            Logger.log("数据库：" + devoceDbBean.toString());
            byte[] bytesHex = MacUtils.hexToBytes(devoceDbBean.getBytesHex());
            BaseSimpleBleDevice bleDevice = BleDeviceFactory.create(bytesHex[8]);
            bleDevice.set_macAddress(devoceDbBean.getMac());
            // The id keeps the low 28 bits of the MAC read as hex. For example, 1A2B3C4D is read
            // as 0x1A2B3C4D and masked to 0x0A2B3C4D. A MAC with non-hex characters, or more than
            // 16 hex digits, makes Long.valueOf throw.
            bleDevice.set_id((int) (0xfffffffL & Long.valueOf(devoceDbBean.getMac(), 16)));
            bleDevice.setGroupId(bleDevice.getGroupId());
            bleDevice.parse(bytesHex, false);
            Logger.log("添加設備到設備：" + bleDevice.toString());
            BpDataManager.getInstance().getDeviceStore().put(bleDevice.get_id(), bleDevice);
        }

    }

    /**
     * Private, so the instance comes only from getInstance.
     */
    private SimpleBleSdk() {

    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static SimpleBleSdk getInstance() {
        if (instance == null) {
            instance = new SimpleBleSdk();
        }
        return instance;
    }

    /**
     * Resolves a string resource through the application, so it works before any activity context
     * is known.
     */
    private String getString(int id) {
        return BaseApplication.getInstance().getString(id);
    }

    /**
     * Run by initSdk. It reloads BroadcastCenter, hooks home-activity start, sets the update flag,
     * installs the menu, opens the database and registers the data adapter. Opening the database
     * also loads groups and devices, so their stores are filled when this returns unless opening
     * failed.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        Logger.log("simbleSdk init");
        leBleBroadcastProcessingCenter = BroadcastCenter.getInstance();
        leBleBroadcastProcessingCenter.reload();

        // Every home activity start updates mContext, which the menu and add-button dialogs later
        // use; the Bluetooth checks run only on the first start.
        BpModuleSdk.getInstance().setOnHomeActivityStartListener(new BpModuleSdk.OnHomeActivityStartListener() {
            @Override
            public void onHomeActivityStart(Context context) {
                Logger.log("[tellActivityStart]3");
                mContext = context;

                if (isFirstIntoActivity) {
                    isFirstIntoActivity = false;

                    imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.ic_launcher);

                    // 判断看蓝牙是否打开,没打开弹框提示
                    if (!leBleBroadcastProcessingCenter.isBluetoothOpen()) {
                        // Non-cancelable prompt whose positive button opens the system Bluetooth
                        // settings. NEW_TASK lets the start work from a non-activity context, and
                        // a missing settings screen is only logged.
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                        builder.title(R.string.sim_hint_not_open_ble);
                        builder.content("请打开您设备的蓝牙开关");
                        builder.positiveText(R.string.sim_hint_open_ble);
                        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.negativeText("未开启蓝牙，无法使用设备");
                        builder.cancelable(false);
                        hintOpenBleDialog = builder.show();
                    }
                    else {
                        // 判断手机蓝牙支持
                        if (!leBleBroadcastProcessingCenter.isAdvertisingSupported()) {
                            // Reached only when Bluetooth is on but the adapter cannot advertise,
                            // which matters because commands here are sent as broadcasts.
                            showNotSupportBleDialog(context);
                        }
                    }
                }
            }
        });
        ZXingLibrary.initDisplayOpinion(BaseApplication.getInstance());

        // Inverts the cached KEY_REFRESH_RIGHT_NOW flag. When isUpdateFirst ends up false,
        // refreshDeviceAfterAdd shows a refresh progress dialog after pairing.
        BaseSimpleBleDevice.isUpdateFirst = ! CacheManager.getInstance().getBoolean("KEY_REFRESH_RIGHT_NOW");
        // 添加设备页面的菜单
        BpModuleSdk.getInstance().setBaseActionEventBean(new MenuAction(R.menu.simble, new int[0]) {
            @Override
            public void onMenuItemClick(MenuItem item) {
                // Share opens ShareSettingActivity from the application context, which is why
                // NEW_TASK is added.
                if (item.getItemId() == R.id.sim_menu_share) {
                    Context context = BaseApplication.getInstance();
                    Intent intent = new Intent(context, ShareSettingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if (item.getItemId() == R.id.sim_menu_remove_by_old) {
                    MaterialDialog.Builder sureDialog = new MaterialDialog.Builder(mContext);
                    sureDialog.title("准备删除旧ID下所有的设备");
                    sureDialog.content("请上电需要删除的所有设备");
                    sureDialog.positiveText("下一步");
                    sureDialog.negativeText("取消");
                    sureDialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            MaterialDialog.Builder sureDialog2 = new MaterialDialog.Builder(mContext);
                            sureDialog2.title(R.string.sim_tips);
                            sureDialog2.content("确定要解除该区域下所有设备的配对信息?\n注:\n" +
                                    "1.设备需保持通电状态\n2.灯闪烁3次代表清除成功,如果没有请自行尝试多几次");
                            sureDialog2.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {

                                    // Order matters here. The current phone MAC is saved before it
                                    // is replaced by the derived owner key, so the clear command
                                    // goes out under that key and the dismiss listener can restore
                                    // the saved MAC.
                                    tempMacAddresss = BroadcastCenter
                                            .getInstance()
                                            .getPhoneMac();
                                    BroadcastCenter
                                            .getInstance()
                                            .setPhoneMac(DeviceKeyUtils.deriveOwnerKey());

                                    // Sends command type 250 with the single data byte -86 (0xAA)
                                    // to group 0. It uses all-0xFF flags and a 1200 ms timeout
                                    // through the singleton.
                                    SimpleBleSdk
                                            .getInstance()
                                            .sendFFCmd(250, new byte[]{-86}, 0, 1200L);

                                    MaterialDialog.Builder builder = new MaterialDialog.Builder(dialog.getContext());
                                    builder.content(R.string.sim_hint_deleting);
                                    builder.progress(true, 0);
                                    // Restoring the MAC on dismiss covers both the timed close and
                                    // any other dismissal of the progress dialog.
                                    builder.dismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            BroadcastCenter
                                                    .getInstance()
                                                    .setPhoneMac(tempMacAddresss);
                                        }
                                    });
                                    final MaterialDialog finalShow = builder.show();
                                    // Closes the progress dialog after 2000 ms, which triggers the
                                    // MAC restore.
                                    BpModuleSdk.handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finalShow.dismiss();
                                        }
                                    }, 2000L);
                                }
                            })
                                    .positiveText(R.string.base_dialog_ok)
                                    .negativeText(R.string.sim_cancel)
                                    .show();
                        }
                    });
                    sureDialog.show();
                }
            }
        });

        // Opens the database and loads data before the adapter is registered. The null check keeps
        // repeated init calls from adding a second adapter.
        initDatabase();
        if (simpleBleDataManger == null) {
            simpleBleDataManger = new SimpleBleDataAdapter();
            BpDataManager.getInstance().addDataAdapter(simpleBleDataManger);
        }
    }

    /**
     * Adds a floating item that asks for an area name of 1 to 10 characters and creates the group
     * in the first free slot. The isHasAddButton guard makes the body run once.
     */
    private static void initAddButton() {
        if (!isHasAddButton) {
            isHasAddButton = true;
            BpModuleSdk.groupButtonList.add(new FloatingItem(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.sim_add_device),
                    0) {
                @Override
                public void onItemClick(View view) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getInstance().mContext);
                    builder.title(R.string.sim_add_area);
                    builder.content(R.string.sim_please_input_area_name);
                    builder.inputRangeRes(1, 10, R.color.material_red_500);
                    builder.input(view.getContext().getString(R.string.sim_hint_input_name), "",
                            new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence nameStr) {
                                    String name = nameStr.toString();
                                    // 遍历15个区域
                                    int freeId = -1;
                                    // Slots are ids 16, 32 and so on up to 240 (i from 1 to 15,
                                    // times 16), and the first id with no group in the store wins.
                                    // With the eight default groups (0 to 112) present, the first
                                    // free id is 128. Id 0 is never picked here.
                                    for (int i = 1; i < 16; i++) {
                                        // 找到第一个未被占用的区域id
                                        BaseGroup group =
                                                BpDataManager.getInstance().getGroupStore().getById(i * 16);
                                        if (group == null) {
                                            freeId = i * 16;
                                            break;
                                        }
                                    }
                                    // When all fifteen slots are taken, only a toast is shown and
                                    // nothing is stored.
                                    if (freeId == -1) {
                                        ToastUtils.show(BaseApplication.getInstance().getString(R.string.sim_cant_add_room));
                                    }
                                    else {
                                        SimpleGroup group = new SimpleGroup();
                                        group.setName(name);
                                        group.setGroupId(freeId);
                                        // Persists the group first, then makes it current, adds it
                                        // to the store and opens it with the last home context.
                                        insertOrReplaceGroup(group);
                                        BpDataManager.getInstance().currentGroupId = group.getGroupId();
                                        BpDataManager.getInstance().getGroupStore().put(group.getGroupId(), group);
                                        group.onClickIntent(getInstance().mContext);
                                    }
                                }
                            });
                    builder.show();
                }
            });
        }
    }

    /**
     * Runs only while mDaoSession is null, so groups and devices are loaded once here;
     * changeModeAndData reloads them later. Any exception is printed and swallowed, leaving the
     * session null if the failure came before it was set.
     */
    private void initDatabase() {
        try {
            if (mDaoSession == null) {
                DaoMaster2.DevOpenHelper helper =
                        new DaoMaster2.DevOpenHelper(BaseApplication.getInstance(), "simpble-db", null);
                db = helper.getWritableDatabase();
                DaoMaster2 daoMaster = new DaoMaster2(db);
                mDaoSession = daoMaster.newSession();
                initGroup();
                getDeviceBackUp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the groups stored for the current phone MAC into the group store, keyed by group id.
     * When none exist, eight defaults are inserted first with ids 0, 16, up to 112 (i * 16 for i
     * from 0 to 7). The first is named from sim_all_lamp and the rest from sim_group_1 to
     * sim_group_7.
     */
    private void initGroup() {
        Logger.log("初始化分组");
        QueryBuilder<SimpleGroupDbBean> queryBuilder = mDaoSession.getSimpleGroupDbBeanDao().queryBuilder();
        queryBuilder.where(SimpleGroupDbBeanDao.Properties.parentMac.eq(MacUtils.bytesToHex(getPhoneMacDevice(), "")));

        List<SimpleGroupDbBean> list = queryBuilder.list();
        Logger.log("加载组信息：" + list.size());
        if (list.size() == 0) {
            String[] arr;
            arr = new String[8];
            arr[0] = getString(R.string.sim_all_lamp);
            arr[1] = getString(R.string.sim_group_1);
            arr[2] = getString(R.string.sim_group_2);
            arr[3] = getString(R.string.sim_group_3);
            arr[4] = getString(R.string.sim_group_4);
            arr[5] = getString(R.string.sim_group_5);
            arr[6] = getString(R.string.sim_group_6);
            arr[7] = getString(R.string.sim_group_7);

            for (int i = 0; i < 8; i++) {
                SimpleGroupDbBean bean = new SimpleGroupDbBean();
                bean.setGroupId(i * 16);
                bean.setName(arr[i]);
                bean.setParentMac(MacUtils.bytesToHex(getPhoneMacDevice(), ""));
                bean.setCreateTime(System.currentTimeMillis());
                mDaoSession.getSimpleGroupDbBeanDao().insert(bean);
                // The new rows are also appended to list, so the loop below registers them without
                // a second query.
                list.add(bean);
            }
        }

        for (SimpleGroupDbBean groupDb : list) {
            Logger.log("加载组信息：" + groupDb.toString());
            SimpleGroup group = new SimpleGroup();
            group.setName(groupDb.getName());
            group.setGroupId(groupDb.getGroupId());
            BpDataManager.getInstance().getGroupStore()
                    .put(group.getGroupId(), group);
        }
    }

    /**
     * Public entry point. It adds the floating button first, then runs init on the singleton.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void initSdk() {
        initAddButton();
        getInstance().init();
        Logger.log("语音模块初始化");
    }

    /**
     * Writes a group's name under the current phone MAC. An existing row with the same group id
     * only has its name changed; otherwise a new row is made with the current time as createTime.
     * With no session it shows a toast and returns.
     */
    public static void insertOrReplaceGroup(BaseGroup group) {
        if (getInstance().getDaoSession() == null
                || getInstance().getDaoSession().getSimpleGroupDbBeanDao() == null) {
            ToastUtils.show("发生异常,请重启app后再尝试一次");
            return;
        }
        QueryBuilder<SimpleGroupDbBean> queryBuilder = getInstance().getDaoSession().getSimpleGroupDbBeanDao().queryBuilder();
        queryBuilder.where(SimpleGroupDbBeanDao.Properties.groupId.eq(group.getGroupId()));
        queryBuilder.where(SimpleGroupDbBeanDao.Properties.parentMac.eq(MacUtils.bytesToHex(getInstance().getPhoneMacDevice(), "")));
        java.util.List<SimpleGroupDbBean> list = queryBuilder.list();
        if (list.size() > 0) {
            list.get(0).setName(group.getName());
            getInstance().getDaoSession().getSimpleGroupDbBeanDao().insertOrReplace(list.get(0));
        }
        else {
            SimpleGroupDbBean groupDb = new SimpleGroupDbBean();
            groupDb.setGroupId(group.getGroupId());
            groupDb.setParentMac(MacUtils.bytesToHex(getInstance().getPhoneMacDevice(), ""));
            groupDb.setName(group.getName());
            groupDb.setCreateTime(System.currentTimeMillis());
            getInstance().getDaoSession().getSimpleGroupDbBeanDao().insertOrReplace(groupDb);
        }
    }

    /**
     * Shows an indefinite refreshing dialog after pairing ends, but only when
     * BaseSimpleBleDevice.isUpdateFirst is false.
     */
    private void refreshDeviceAfterAdd(Context context) {
        if (!BaseSimpleBleDevice.isUpdateFirst) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.content("正在刷新...");
            builder.progress(true, 0);
            builder.show();
        }
    }

    /**
     * Builds the dialog once and keeps it. Later calls show it again only if it is not already
     * showing.
     */
    private void showNotSupportBleDialog(Context context) {
        if (hintNotSupportBleDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title("请更换其它设备");
            builder.content("您的设备的蓝牙版本不支持发送蓝牙广播能力,无法正常使用");
            builder.positiveText("好的");
            builder.cancelable(false);
            hintNotSupportBleDialog = builder.show();
        }
        else {
            if (!hintNotSupportBleDialog.isShowing()) {
                hintNotSupportBleDialog.show();
            }
        }
    }

    /**
     * Starts a thread that sends command type 0, with data 0x01 and all-zero flags, to addGroupId
     * every 800 ms, and shows a non-cancelable progress dialog. The positive button ends pairing
     * as a success, and any other dismissal ends it as a cancel. Both paths clear isPairing, reset
     * addGroupId to -1 and drop the listener after one call.
     */
    private void startPair(final Context context) {
        isPairing = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    // Checked once per cycle, so the thread stops at most one sleep after
                    // isPairing is cleared.
                    while (isPairing) {
                        sendCmd(0, new byte[] {(byte) 0x01}, new byte[] {(byte) 0, (byte) 0, (byte) 0, (byte) 0});
                        Thread.sleep(800);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.sim_is_pairing_device);
        builder.content(R.string.sim_device_flash_3_times);
        builder.progress(true, 0);
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        builder.positiveText(R.string.sim_yes);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {
                // Removing the dismiss listener first keeps the closing dialog from also reporting
                // onCancel after onSuccess.
                dialog.setOnDismissListener(null);
                isPairing = false;
                addGroupId = -1;
                if (addBleLightListener != null) {
                    addBleLightListener.onSuccess();
                    addBleLightListener = null;
                }
                refreshDeviceAfterAdd(context);
            }
        });
        Dialog show = builder.show();
        // Outside touches are disabled only in the listener mode set by the three-argument
        // addBleLight.
        if (!addBleDialogCanDismiss) {
            show.setCanceledOnTouchOutside(false);
        }
        show.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPairing = false;
                addGroupId = -1;
                if (addBleLightListener != null) {
                    addBleLightListener.onCancel();
                    addBleLightListener = null;
                }
                refreshDeviceAfterAdd(context);
            }
        });

    }

    @Deprecated
    private void startPair(View view) {
        startPair(view.getContext());
    }

    /**
     * With Bluetooth off, it only offers to enable it. Otherwise it stores groupId in addGroupId
     * for the pairing commands and shows the first step. That step's positive button detaches any
     * dismiss listener and calls startPair.
     */
    public void addBleLight(final Context context, int groupId) {
        if (!leBleBroadcastProcessingCenter.isBluetoothOpen()) {
            MaterialDialog.Builder sureDialog = new MaterialDialog.Builder(context);
            sureDialog.title(R.string.sim_tips);
            sureDialog.content(R.string.sim_hint_not_open_ble);
            sureDialog.positiveText(R.string.sim_open_ble);
            sureDialog.negativeText(R.string.sim_cancel);
            sureDialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog,
                                    @NonNull DialogAction which) {
                    leBleBroadcastProcessingCenter.enableBluetooth();
                }
            });
            sureDialog.show();
        }
        else {
            addGroupId = groupId;
            MaterialDialog.Builder builder1 = new MaterialDialog.Builder(context);
            builder1.title(R.string.sim_pair_device);
            builder1.content(R.string.sim_pair_device_step_one);
            builder1.positiveText(R.string.sim_pair_device_re_power);
            builder1.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog,
                                    @NonNull DialogAction which) {
                    dialog.setOnDismissListener(null);
                    startPair(context);
                }
            });
            final Dialog show = builder1.show();
            // In listener mode, closing this first dialog without going on reports onCancel.
            if (!addBleDialogCanDismiss) {
                show.setCanceledOnTouchOutside(false);
                show.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (addBleLightListener != null) {
                            addBleLightListener.onCancel();
                            addBleLightListener = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * Optional callback for one pairing run. The three-argument addBleLight sets it, and it is
     * cleared after it reports success or cancel.
     */
    private AddBleLightListener addBleLightListener;

    /**
     * Stores the listener and switches to listener mode (addBleDialogCanDismiss false) before
     * starting the usual flow.
     */
    public void addBleLight(Context context, int groupId, AddBleLightListener addBleLightListener) {
        this.addBleLightListener = addBleLightListener;
        addBleDialogCanDismiss = false;
        addBleLight(context, groupId);
    }

    @Deprecated
    public void addBleLight(View v, int groupId) {
        addBleLight(v.getContext(), groupId);
    }

    /**
     * Saves the mode under KEY_CURRENT_MODE and passes it to BroadcastCenter.
     */
    public void changeMode(int mode) {
        Logger.log("changeMode:");
        CacheManager.getInstance().put("KEY_CURRENT_MODE", mode);
        leBleBroadcastProcessingCenter.setMode(mode);
    }

    /**
     * Clears both stores and reloads groups and devices from the database for the current phone
     * MAC, then lets the adapter prepare again. It needs init to have run, since it uses the
     * session and adapter directly.
     */
    public void changeModeAndData() {
        BpDataManager.getInstance().getDeviceStore().clear();
        BpDataManager.getInstance().getGroupStore().clear();
        initGroup();
        getDeviceBackUp();
        simpleBleDataManger.onPrepare();
    }

    /**
     * Deletes only the first row matching the group id under the current phone MAC; with no match
     * it does nothing.
     */
    public void deleteGroupDb(SimpleGroup group) {
        QueryBuilder<SimpleGroupDbBean> queryBuilder =
                mDaoSession.getSimpleGroupDbBeanDao().queryBuilder();
        queryBuilder.where(SimpleGroupDbBeanDao.Properties.groupId.eq(group.getGroupId()));
        queryBuilder.where(SimpleGroupDbBeanDao.Properties.parentMac.eq(MacUtils.bytesToHex(getPhoneMacDevice(), "")));

        java.util.List<SimpleGroupDbBean> list = queryBuilder.list();
        if (list.size() > 0) {
            Logger.log("删除组：" + list.get(0).toString());
            mDaoSession.getSimpleGroupDbBeanDao().delete(list.get(0));
        }
    }

    public DaoSession2 getDaoSession() {
        return mDaoSession;
    }

    /**
     * Returns the first row with this group id under the current phone MAC, or null.
     */
    public SimpleGroupDbBean getGroupDbById(int id) {
        QueryBuilder<SimpleGroupDbBean> queryBuilder =
                mDaoSession.getSimpleGroupDbBeanDao().queryBuilder();
        queryBuilder.where(SimpleGroupDbBeanDao.Properties.groupId.eq(id));
        queryBuilder.where(SimpleGroupDbBeanDao.Properties.parentMac.eq(MacUtils.bytesToHex(getPhoneMacDevice(), "")));

        java.util.List<SimpleGroupDbBean> list = queryBuilder.list();
        if (list.size() > 0) {
            return list.get(0);
        }
        else {
            return null;
        }
    }

    /**
     * Phone MAC held by BroadcastCenter; its hex form scopes every group and device query here.
     */
    public byte[] getPhoneMacDevice() {
        return BroadcastCenter.getInstance().getPhoneMac();

    }

    public String getStrById(int id) {
        return BaseApplication.getInstance().getString(id);
    }

    public boolean isPairing() {
        return isPairing;
    }

    /**
     * Sends to addGroupId, the group chosen by addBleLight or startUnPair.
     */
    public void sendCmd(int cmdType, byte[] data, byte[] flags) {
        sendCmd(cmdType, data, flags, addGroupId);
    }

    /**
     * Uses a default 300 ms timeout.
     */
    public void sendCmd(int cmdType, byte[] data, byte[] flags, int groupId) {
        sendCmd(cmdType, data, flags, groupId, 300L);
    }

    /**
     * Refuses, with a toast, only when Bluetooth is off and there is also no advertiser. Either
     * one alone lets the command through to BroadcastCenter.sendCommand.
     */
    public void sendCmd(int cmdType, byte[] data, byte[] flags, int groupId,
                        long setOverTimeThreadTime) {
        // 如果两端都没有打开的话，则提示
        if (!leBleBroadcastProcessingCenter.isBluetoothOpen()
                && leBleBroadcastProcessingCenter.getAdvertiser() == null) {
            ToastUtils.show(R.string.sim_hint_ble_cloes);
            return;
        }
        leBleBroadcastProcessingCenter.sendCommand(cmdType, data, flags, groupId,
                setOverTimeThreadTime);
    }

    public void sendCmd(int cmdType, byte[] data, byte[] flags, long setOverTimeThreadTime) {
        sendCmd(cmdType, data, flags, addGroupId, setOverTimeThreadTime);
    }

    /**
     * Same as sendCmd, with all four flag bytes set to 0xFF.
     */
    public void sendFFCmd(int cmdType, byte[] data, int groupId, long setOverTimeThreadTime) {
        sendCmd(cmdType, data, new byte[] {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff}, groupId,
                setOverTimeThreadTime);
    }

    public void sendFFCmd(int cmdType, byte[] data, long setOverTimeThreadTime) {

        sendCmd(cmdType, data, new byte[] {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff},
                setOverTimeThreadTime);
    }

    /**
     * Targets groupId and sends command type 1, with three 0xAA bytes, all-0xFF flags and a 300 ms
     * timeout, every 380 ms until stopUnPair. Each send reads addGroupId again, so a later
     * startUnPair or stopUnPair changes the target of a running loop.
     */
    public void startUnPair(int groupId) {
        addGroupId = groupId;
        isUnPairing = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    while (isUnPairing) {
                        sendFFCmd(1, new byte[] {(byte) 0xaa, (byte) 0xaa, (byte) 0xaa}, 300);
                        Thread.sleep(380);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Stops the unpair loop at its next check and resets the target group to -1.
     */
    public void stopUnPair() {
        isUnPairing = false;
        addGroupId = -1;
    }

    /**
     * 添加蓝灯的监听
     */
    public interface AddBleLightListener {
        /*配网成功，最后时才回掉
         * */
        void onSuccess();

        /*配网取消
         * */
        void onCancel();
    }
}
