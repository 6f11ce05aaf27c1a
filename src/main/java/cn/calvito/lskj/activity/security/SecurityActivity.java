/*
 * Runs the security device screen: a swipe list of gateway devices, dialogs that put the gateway
 * into add mode for each device kind, rename and delete actions, and a voice-alarm-call section
 * with top-up goods. LAN callbacks arrive through lanListener, which rebuilds the list adapter and
 * closes the add dialogs once the device count grows. User-info, goods-list and payment results
 * from UserApi and PayUtils arrive as messages on messageHandler. initViews builds every dialog
 * that the callbacks and click handlers use, and initListeners wires buttons on renameDialog, so
 * both need initViews to have run first. The LAN listener and the EventCenter observer are
 * registered in initViews and removed in finish and onDestroy, and a gateway disconnect event
 * closes the screen.
 */
package cn.calvito.lskj.activity.security;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;
import cn.calvito.le_android_sdk.LAN.LanDataCenter;
import cn.calvito.le_android_sdk.LAN.LanManager;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceType;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.R;
import cn.calvito.lskj.adapter.common.DeviceListAdapter;
import cn.calvito.lskj.adapter.common.GoodsDialogHelper;
import cn.calvito.lskj.activity.detils.gatewaymanage.GateWayManageActivity;
import cn.calvito.lskj.activity.device_control.helper.DeviceControlFactory;
import cn.calvito.lskj.activity.device_control.helper.DeviceControlHelper;
import cn.calvito.lskj.activity.security.doorcontact.DoorContactActivity;
import cn.calvito.lskj.activity.security.infrared.InfraredActivity;
import cn.calvito.lskj.base.Goods;
import cn.calvito.lskj.base.MyBaseDialog;
import cn.calvito.lskj.base.UserInfo;
import cn.calvito.lskj.base.UserInfoBase;
import cn.calvito.lskj.config.ApiConfig;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.DialogUtils;
import cn.calvito.lskj.utils.NameUtils;
import cn.calvito.lskj.utils.PayUtils;
import cn.calvito.lskj.utils.ToastUtils;
import cn.calvito.lskj.utils.UserApi;
import cn.calvito.lskj.utils.api.ApiCallback;
import cn.calvito.lskj.utils.api.ApiRequest;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calvito.lskj_base.event.EventCenter;
import com.calvito.lskj_base.event.MessageEvent;
import com.calvito.lskj_base.utils.DensityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One object serves as the click listener for screen views and add-dialog rows, the goods listener
 * for the top-up dialog, and an EventCenter Observer, so all three paths read and write the same
 * fields below.
 */
public class SecurityActivity extends AppCompatActivityPresenter<SecurityViewHolder> implements View.OnClickListener, GoodsDialogHelper.GoodsClickListener, Observer {

    /**
     * Replaced by a fresh DeviceListAdapter on each refreshing LAN callback; its getCount is also
     * the baseline taken before an add starts.
     */
    private DeviceListAdapter deviceAdapter;
    private Dialog securityLightDialog, infraredDialog, otherDevicesDialog, doorContactDialog;
    private Dialog addDeviceDialog;
    private Dialog renameDialog;
    private AlertDialog deleteDialog;
    /**
     * Set when a swipe-menu item is tapped and read later by the rename OK button and the delete
     * confirm buttons, which fire after that tap.
     */
    private DeviceInfo selectedDevice;
    private LinearLayout doorContactLayout, securityLightLayout, infraredLayout, otherDevicesLayout;
    private MyBaseDialog goodsDialog, voiceNotifyDialog;
    private Button chargeButton;
    private Dialog loadingDialog;
    /**
     * Set when an order is placed; while it is true, further goods taps only show the wait toast.
     */
    private boolean paying;
    private List<Goods> goodsList;
    private UserInfoBase userInfo;
    private boolean userInfoLoaded;
    /**
     * The checkbox state asked for by the last setVoiceNotify call, applied to the checkbox only
     * when the server reply contains "success".
     */
    private boolean voiceNotifyTarget;
    /**
     * Blocks a second setVoiceNotify request while one is in flight; cleared in both the error and
     * the success callback.
     */
    private boolean voiceNotifyRequesting;
    private DeviceControlHelper deviceControlHelper;
    /**
     * Serial of the device whose control popup was last opened, kept so a later type-116 refresh
     * can find the same device again.
     */
    private String deviceSn;
    private Dialog bindGatewayDialog;
    /**
     * Each callback first handles its type, then, if an add is pending, recounts devices to decide
     * whether the add dialogs can close.
     */
    private LanDataListener lanListener = new LanDataListener() {
        @Override
        public void onDataReceived(Object obj, int type) {
            // Every type that changes the list (1, 114, 115, 116) builds a new adapter instead of
            // updating the old one, so positions are re-read from the data manager.
            switch (type) {
                case 1:
                    deviceAdapter = new DeviceListAdapter(SecurityActivity.this);
                    viewDelegate.deviceListView.setAdapter(deviceAdapter);
                    break;
                case 114:
                    // Closing the add dialogs here also stops the gateway's add mode, because each
                    // of them calls stopAddDevice from its dismiss listener.
                    dismissDialogs();
                    showToast(getString(R.string.hint_add_succee));
                    deviceAdapter = new DeviceListAdapter(SecurityActivity.this);
                    viewDelegate.deviceListView.setAdapter(deviceAdapter);
                    break;
                case 115:
                    showToast(getString(R.string.hint_delete_succee));
                    deviceAdapter = new DeviceListAdapter(SecurityActivity.this);
                    viewDelegate.deviceListView.setAdapter(deviceAdapter);
                    break;
                case 116:
                    deviceAdapter = new DeviceListAdapter(SecurityActivity.this);
                    viewDelegate.deviceListView.setAdapter(deviceAdapter);
                    // The lookup probe carries only the serial, so indexOf finds the current entry
                    // only as far as DeviceInfo.equals compares serials; the open popup is then
                    // refreshed with that entry.
                    if (deviceControlHelper != null && deviceControlHelper.showing) {
                        DeviceInfo info = new DeviceInfo();
                        info.setSn(deviceSn);
                        int index = MyApplication.dataManager.controlDevices.indexOf(info);
                        if (index != -1) {
                            deviceControlHelper.updateDevice(MyApplication.dataManager.controlDevices.get(index));
                        }
                    }
                    break;
                case 896:
                    // Type 896 only re-evaluates whether the voice-alarm top-up entry is shown.
                    updateChargeEntry();
                    break;
                default:
                    break;
            }

            // 是否正在添加设备
            if (waitingForAddDevice) {
                // 设备总数超过添加前的数量时关闭添加对话框
                ArrayList<DeviceInfo> devices = new ArrayList<>();
                // Security devices whose status is "03" are left out of the count. Example: the
                // adapter showed 5 before the add, and the data manager now has 4 countable
                // security devices and 2 control devices; 6 > 5, so the dialogs close.
                for (int i = 0; i < MyApplication.dataManager.securityDevices.size(); i++) {
                    if (!"03".equals(MyApplication.dataManager.securityDevices.get(i).getStatus())) {
                        devices.add(MyApplication.dataManager.securityDevices.get(i));
                    }
                }
                devices.addAll(MyApplication.dataManager.controlDevices);
                if (devices.size() > deviceCountBeforeAdd) {
                    // The flag reset and the dialog dismissal are posted to the UI thread, unlike
                    // the adapter rebuilds in the switch above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            waitingForAddDevice = false;
                            dismissDialogs();
                        }
                    });
                }
            }
        }
    };

    //用户信息获取结果，充值失败，充值列表获取结果
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the view holder is gone are dropped.
            if (viewDelegate == null) return;
            switch (msg.what) {
                case 4://充值列表获取成功
                    // A null list falls back to the cached one from an earlier success; with no
                    // cache either, the message is ignored and any spinner stays up. A non-null
                    // list replaces the cache.
                    goodsList = (List<Goods>) msg.getData().getSerializable("goods");
                    if (goodsList == null) {
                        goodsList = MyApplication.goodsCache;
                        if (goodsList == null) return;
                    } else {
                        MyApplication.goodsCache = goodsList;
                    }
                    // The goods dialog is rebuilt from the new list on every success, so taps on
                    // it reach onClick(Goods) below.
                    goodsDialog = DialogUtils.createGoodsDialog(SecurityActivity.this, goodsList, UserInfo.getInstance().getLoginame(), SecurityActivity.this);
                    List<String> temp = new ArrayList<>();
                    temp.add("111");
                    temp.add("111");
                    temp.add("111");
                    if (userInfo != null) {
                        // The voice-notify dialog is recreated with the latest notify count; if
                        // the old instance was on screen, the new one is shown in its place so the
                        // user keeps seeing it.
                        if (voiceNotifyDialog == null) {
                            voiceNotifyDialog = DialogUtils.createVoiceNotifyDialog(SecurityActivity.this, temp, userInfo.getVoiceNotifyCount());
                        } else {
                            boolean isShow = voiceNotifyDialog.isShowing();
                            voiceNotifyDialog = DialogUtils.createVoiceNotifyDialog(SecurityActivity.this, temp, userInfo.getVoiceNotifyCount());
                            if (isShow) {
                                voiceNotifyDialog.show();
                            }
                        }
                        // The charge button lives inside the recreated dialog, so its click
                        // listener must be wired again on each rebuild.
                        chargeButton = voiceNotifyDialog.findViewById(R.id.btn_charge);
                        chargeButton.setOnClickListener(SecurityActivity.this);
                    }

                    // The spinner is only showing when the user tapped the entry before the list
                    // came in, so in that case the goods dialog opens directly.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        goodsDialog.show();
                    }
                    break;
                case 5://充值列表获取失败
                    // Up to four refetches follow a failure: retryCount goes 0→1, 1→2, 2→3, 3→4,
                    // and the fifth failure shows the error toast. The counter is not reset in
                    // this class, so these retries are shared by all fetches during the activity's
                    // life.
                    if (retryCount < 4) {
                        retryCount++;
                        PayUtils.fetchGoods(messageHandler);//重新获取充值列表
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            showToast("获取失败,请检查网络或稍后再试...");
                        }
                    }
                    break;
                case 3:
                    ToastUtils.showToast("充值失败");
                    break;
                // On user info, the checkbox is checked when voiceNotify is "1", and gateway mode
                // 1 additionally brings up the bind prompt. The voice-notify dialog is then
                // rebuilt and the goods list fetched.
                case -1:
                    userInfoLoaded = true;
                    userInfo = (UserInfoBase) msg.obj;
                    if (userInfo != null) {
                        if (userInfo.getVoiceNotify().equals("1")) {
                            viewDelegate.phoneWarnCheckBox.setChecked(true);
                            if (MyApplication.dataManager.gateway.getMode() == 1) {
                                showBindGatewayDialog();
                            }

                        }
                        // Here the dialog is built with an empty list; the goods-list success path
                        // rebuilds it again with its own list.
                        temp = new ArrayList<>();
                        if (voiceNotifyDialog == null) {
                            voiceNotifyDialog = DialogUtils.createVoiceNotifyDialog(SecurityActivity.this, temp, userInfo.getVoiceNotifyCount());
                        } else {
                            boolean isShow = voiceNotifyDialog.isShowing();
                            voiceNotifyDialog = DialogUtils.createVoiceNotifyDialog(SecurityActivity.this, temp, userInfo.getVoiceNotifyCount());
                            if (isShow) {
                                voiceNotifyDialog.show();
                            }
                        }
                        PayUtils.fetchGoods(messageHandler);//获取充值列表
                    }
                    if (reloadPending) {
                        reloadPending = false;
                    }
                    break;
            }
        }
    };

    /**
     * 重试获取充值列表的次数
     */
    private int retryCount = 0;

    /**
     * Set by onRestart before it refetches user info and cleared when the -1 message arrives.
     */
    private boolean reloadPending = false;

    // 是否正在添加新设备
    private boolean waitingForAddDevice = false;
    /**
     * Adapter item count captured just before add mode starts; lanListener closes the add dialogs
     * once its own count exceeds this value.
     */
    private int deviceCountBeforeAdd = 0;

    /**
     * Sends the voice-notify setting to the server. The checkbox is not changed here: the caller
     * reverts the user's toggle and only a success reply sets it to the target, so the box shows
     * what the server accepted.
     */
    private void setVoiceNotify(boolean target) {
        if (voiceNotifyRequesting) {
            return;
        }

        int value = 0;
        if (target) {
            value = 1;
            voiceNotifyTarget = true;
        } else {
            voiceNotifyTarget = false;
        }

        // Turning notification on while the gateway reports mode 1 also shows the bind prompt; the
        // request is still sent.
        if (value == 1 && MyApplication.dataManager.gateway.getMode() == 1) {
            showBindGatewayDialog();
        }

        voiceNotifyRequesting = true;
        String cmd;
        // The query string is appended directly to the configured URL. Example: target true gives
        // "token=<token>&format=json&timestamp=123456&voiceNotify=1".
        cmd = "token=" + MyApplication.dataManager.getToken() +
                "&format=json&timestamp=123456" +
                "&voiceNotify=" + value;
        OkHttpClient okHttpClient = new OkHttpClient();
        ApiRequest action = new ApiRequest();
        Request request = new Request.Builder().url(ApiConfig.getSetVoiceNotifyUrl() + cmd).build();
        okHttpClient.newCall(request).enqueue(new ApiCallback<String>(action) {

            @Override
            public void onError(IOException e) {
                // On a network error only the in-flight flag is cleared, so the checkbox keeps the
                // state it had before the tap.
                voiceNotifyRequesting = false;
            }

            @Override
            public void onSuccess(String response) {
                // Success is judged by a substring match on the raw response body, not by parsing
                // the JSON.
                if (response.contains("success")) {
                    viewDelegate.phoneWarnCheckBox.setChecked(voiceNotifyTarget);
                }
                voiceNotifyRequesting = false;
            }

        });
    }


    /**
     * Needs all four add dialogs to exist, so it can only run after initViews; each dismissal also
     * stops add mode through its dismiss listener.
     */
    private void dismissDialogs() {
        if (infraredDialog.isShowing()) {
            infraredDialog.dismiss();
        }
        if (securityLightDialog.isShowing()) {
            securityLightDialog.dismiss();
        }
        if (otherDevicesDialog.isShowing()) {
            otherDevicesDialog.dismiss();
        }
        if (doorContactDialog.isShowing()) {
            doorContactDialog.dismiss();
        }
    }

    /**
     * The prompt is built once and reused on later calls; its confirm button opens gateway
     * management and closes the prompt.
     */
    private void showBindGatewayDialog() {
        if (bindGatewayDialog == null) {
            bindGatewayDialog = DialogUtils.createTwoButtonDialog(this, "提示", "您还没有绑定当前网关,语音报警电话功能将不会触发,是否去绑定该网关?", "知道了", "去绑定");
            bindGatewayDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SecurityActivity.this, GateWayManageActivity.class));
                    bindGatewayDialog.dismiss();
                }
            });
        }
        bindGatewayDialog.show();
    }

    /**
     * 集中处理语音报警电话充值入口显示隐藏
     */
    private void updateChargeEntry() {
        // The entry is hidden when the feature flag is off, there are no control devices, or there
        // is no token (null or empty). Otherwise it is shown, and user info is fetched only if
        // none has been loaded yet.
        if (!MyApplication.chargeEntryEnabled || MyApplication.dataManager.controlDevices.size() == 0 ||
                MyApplication.dataManager.getToken() == null || "".equals(MyApplication.dataManager.getToken())) {
            viewDelegate.chargeEntryLayout.setVisibility(View.GONE);
        } else {
            viewDelegate.chargeEntryLayout.setVisibility(View.VISIBLE);
            if (userInfo == null) {
                UserApi.fetchUserInfo(messageHandler);
            }
        }
    }

    @Override
    protected Class<SecurityViewHolder> getPresenterClass() {
        return SecurityViewHolder.class;
    }

    @Override
    protected void initViews() {
        viewDelegate.setContentLayout(R.layout.activity_security);
        viewDelegate.setTitle(getString(R.string.security_title));

        // Registered before the adapter exists; a callback that is not a list type still reaches
        // updateChargeEntry or the add check, both of which use views and dialogs built below.
        LanDataCenter.getInstance(this).addDataListener(lanListener);

        // The menu is built with rename first and delete second, and onMenuItemClick relies on
        // that order: index 0 renames and index 1 deletes.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem rename = new SwipeMenuItem(getApplicationContext());
                rename.setBackground(new ColorDrawable(getResources().getColor(R.color.yellow)));
                rename.setWidth(DensityUtils.dp2px(getApplicationContext(), 90f));
                rename.setTitle(getString(R.string.rename_txt));
                rename.setTitleSize(18);
                rename.setTitleColor(Color.WHITE);
                menu.addMenuItem(rename);

                SwipeMenuItem delete = new SwipeMenuItem(getApplicationContext());
                delete.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                delete.setWidth(DensityUtils.dp2px(getApplicationContext(), 90f));
                delete.setTitle(getString(R.string.delete_txt));
                delete.setTitleSize(18);
                delete.setTitleColor(Color.WHITE);
                menu.addMenuItem(delete);
            }
        };
        viewDelegate.deviceListView.setMenuCreator(creator);
        viewDelegate.deviceListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        deviceAdapter = new DeviceListAdapter(SecurityActivity.this);
        viewDelegate.deviceListView.setAdapter(deviceAdapter);

        // All four add dialogs stop the gateway's add mode on dismissal, whether the user closes
        // them or dismissDialogs does after a successful add.
        doorContactDialog = DialogUtils.createAddDoorContactDialog(SecurityActivity.this);
        doorContactDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LanManager.getInstance().stopAddDevice(MyApplication.dataManager.gateway);
            }
        });
        securityLightDialog = DialogUtils.createAddSecurityLightDialog(SecurityActivity.this);
        securityLightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LanManager.getInstance().stopAddDevice(MyApplication.dataManager.gateway);
            }
        });
        infraredDialog = DialogUtils.createAddInfraredDialog(SecurityActivity.this);
        infraredDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LanManager.getInstance().stopAddDevice(MyApplication.dataManager.gateway);
            }
        });
        otherDevicesDialog = DialogUtils.createAddOtherDevicesDialog(SecurityActivity.this);
        otherDevicesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LanManager.getInstance().stopAddDevice(MyApplication.dataManager.gateway);
            }
        });
        renameDialog = DialogUtils.createEditDialog(this, getString(R.string.rename_txt), getString(R.string.hint_input_device_name));
        addDeviceDialog = DialogUtils.createAddDeviceDialog(this);
        // The four rows of the add-device chooser route to onClick, each opening its matching add
        // dialog.
        doorContactLayout = addDeviceDialog.findViewById(R.id.dialog_add_door_contact_llayout);
        doorContactLayout.setOnClickListener(this);
        securityLightLayout = addDeviceDialog.findViewById(R.id.dialog_add_security_light_llayout);
        securityLightLayout.setOnClickListener(this);
        infraredLayout = addDeviceDialog.findViewById(R.id.dialog_add_infrared_llayout);
        infraredLayout.setOnClickListener(this);
        otherDevicesLayout = addDeviceDialog.findViewById(R.id.dialog_add_other_devices_llayout);
        otherDevicesLayout.setOnClickListener(this);
        viewDelegate.voiceNotifyEntry.setOnClickListener(this);
        viewDelegate.phoneWarnCheckBox.setOnClickListener(this);
        // The spinner is shown while goods load or an order is created, and cannot be dismissed by
        // an outside touch.
        loadingDialog = DialogUtils.createLayoutDialog(SecurityActivity.this, R.layout.dialog_loading_no_text, 80, 80);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Called after the views exist, since it toggles chargeEntryLayout and may start a
        // user-info fetch.
        updateChargeEntry();

        EventCenter.getInstance().addObserver(this);
    }

    @Override
    protected void initListeners() {
        viewDelegate.addDeviceText.setOnClickListener(this);
        viewDelegate.deviceListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The device is captured at tap time because the rename and delete confirmations
                // act on selectedDevice after the menu closes.
                selectedDevice = deviceAdapter.getDevice(position);
                switch (index) {
                    case 0:
                        renameDialog.show();
                        break;
                    case 1:
                        // Only security devices whose status equals the smoke or gas subtype get a
                        // non-cancelable confirmation before deleting; every other device is
                        // deleted at once. The result arrives later as LAN type 115.
                        if (selectedDevice.getType().equals(DeviceType.SECURITY.getType())) {
                            if (selectedDevice.getStatus().equals(DeviceType.SOMKE.getSubType())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SecurityActivity.this);
                                builder.setTitle(R.string.hint_title);
                                builder.setMessage(R.string.hint_delete_somke);
                                builder.setPositiveButton(R.string.config_delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        LanManager.getInstance().deleteDevice(selectedDevice);
                                    }
                                });
                                builder.setNegativeButton(R.string.cancel_txt, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.setCancelable(false);
                                deleteDialog = builder.show();
                            } else if (selectedDevice.getStatus().equals(DeviceType.GAS.getSubType())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SecurityActivity.this);
                                builder.setTitle(R.string.hint_title);
                                builder.setMessage(R.string.hint_delete_gas);
                                builder.setPositiveButton(R.string.config_delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        LanManager.getInstance().deleteDevice(selectedDevice);
                                    }
                                });
                                builder.setNegativeButton(R.string.cancel_txt, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.setCancelable(false);
                                deleteDialog = builder.show();
                            } else {
                                LanManager.getInstance().deleteDevice(selectedDevice);
                            }
                            break;
                        } else {
                            LanManager.getInstance().deleteDevice(selectedDevice);
                        }
                        break;
                }
                return false;
            }
        });
        viewDelegate.deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For type "C0", routing uses contains on the status, so the order of the checks
                // decides ties: a status holding both "01" and "02" opens InfraredActivity. "02"
                // and "03" go to InfraredActivity ("03" adds ShowAll), while "01", "04", "05" and
                // "06" go to DoorContactActivity.
                if (deviceAdapter.getDevice(position).getType().equals("C0")) {
                    String deivceItem = deviceAdapter.getDevice(position).getStatus();
                    if (deivceItem.contains("02")) {
                        Intent intent = new Intent(SecurityActivity.this, InfraredActivity.class);
                        intent.putExtra("Infrared", deviceAdapter.getDevice(position));
                        startActivity(intent);
                    } else if (deivceItem.contains("01")) {
                        Intent intent = new Intent(SecurityActivity.this, DoorContactActivity.class);
                        intent.putExtra("TARGET_DEVICES", deviceAdapter.getDevice(position));
                        startActivity(intent);
                    } else if (deivceItem.contains("03")) {
                        Intent intent = new Intent(SecurityActivity.this, InfraredActivity.class);
                        intent.putExtra("Infrared", deviceAdapter.getDevice(position));
                        intent.putExtra("ShowAll", true);
                        startActivity(intent);
                    } else if (deivceItem.contains("04")) {
                        Intent intent = new Intent(SecurityActivity.this, DoorContactActivity.class);
                        intent.putExtra("TARGET_DEVICES", deviceAdapter.getDevice(position));
                        startActivity(intent);
                    } else if (deivceItem.contains("05")) {
                        Intent intent = new Intent(SecurityActivity.this, DoorContactActivity.class);
                        intent.putExtra("TARGET_DEVICES", deviceAdapter.getDevice(position));
                        startActivity(intent);
                    } else if (deivceItem.contains("06")) {
                        Intent intent = new Intent(SecurityActivity.this, DoorContactActivity.class);
                        intent.putExtra("TARGET_DEVICES", deviceAdapter.getDevice(position));
                        startActivity(intent);
                    }
                } else if (deviceAdapter.getDevice(position).getType().equals("0C")) {
                    // For type "0C", the serial is stored before the popup opens so a type-116
                    // refresh can find the same device; the factory may return null, and then
                    // nothing is shown.
                    deviceSn = deviceAdapter.getDevice(position).getSn();
                    deviceControlHelper = DeviceControlFactory.create(SecurityActivity.this, LanManager.getInstance(), deviceAdapter.getDevice(position));
                    if (deviceControlHelper != null) {
                        deviceControlHelper.show();
                    }
                }
            }
        });
        renameDialog.findViewById(R.id.dialog_edit_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = renameDialog.findViewById(R.id.dialog_edit_name_edit);
                String editName = editText.getText().toString();
                // Length is counted in bytes of the platform default charset. Example with UTF-8:
                // five Chinese characters are 15 bytes and pass, six are 18 bytes and fail.
                if (editName.getBytes().length > 15) {
                    editText.requestFocus();
                    editText.setError(getString(R.string.hint_less_word));
                } else if (!NameUtils.isValidName(editName)) {
                    editText.requestFocus();
                    editText.setError(getString(R.string.hint_rename_error));
                } else {
                    if (selectedDevice != null) {
                        // The name is sent with a "0" prefix. The input is cleared only when a
                        // device was selected, but the dialog closes either way once validation
                        // passes.
                        selectedDevice.setName("0" + editName);
                        LanManager.getInstance().renameDevice(selectedDevice);
                        editText.setText("");
                    }
                    renameDialog.dismiss();
                }
            }
        });
    }

    /**
     * The dialogs are cleared and both listeners removed before finishing; onDestroy removes the
     * listeners again for the case where the activity is destroyed without finish.
     */
    @Override
    public void finish() {
        if (goodsDialog != null) {
            goodsDialog.clear();
        }
        if (voiceNotifyDialog != null) {
            voiceNotifyDialog.clear();
        }
        EventCenter.getInstance().deleteObserver(this);
        LanDataCenter.getInstance(this).removeDataListener(lanListener);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().deleteObserver(this);
        LanDataCenter.getInstance(this).removeDataListener(lanListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Add-device rows first close the chooser, record the adapter count as the baseline, set
        // waitingForAddDevice and put the gateway into add mode, so the next growing LAN callback
        // can close the add dialog.
        switch (v.getId()) {
            case R.id.activity_security_add_txt:
                // Without a connected gateway the chooser is not shown, since every add path
                // passes dataManager.gateway to LanManager.
                if (MyApplication.dataManager.gateway == null) {
                    showToast(getString(R.string.hint_no_connect_cannot_add_door_contact));
                } else {
                    addDeviceDialog.show();
                }
                break;
            case R.id.tv_voice_notify_entry:
                // Until the goods list is in, the spinner waits for it and case 4 opens the goods.
                if (goodsList != null && voiceNotifyDialog != null) {
                    voiceNotifyDialog.show();
                } else {
                    loadingDialog.show();
                    PayUtils.fetchGoods(messageHandler);
                }
                break;
            case R.id.btn_charge:
                // The charge button opens the goods dialog only once a goods list exists.
                if (goodsList != null) {
                    goodsDialog.show();
                    voiceNotifyDialog.clear();
                }
                break;
            case R.id.dialog_add_security_light_llayout:
                if (addDeviceDialog != null && addDeviceDialog.isShowing()) {
                    addDeviceDialog.dismiss();
                }
                securityLightDialog.show();
                waitingForAddDevice = true;
                if (deviceAdapter != null) {
                    deviceCountBeforeAdd = deviceAdapter.getCount();
                }
                // Add mode is started after the baseline is recorded, so a device reported right
                // away is already counted as new.
                LanManager.getInstance().startAddDevice(MyApplication.dataManager.gateway);
                break;
            case R.id.dialog_add_other_devices_llayout:
                if (addDeviceDialog != null && addDeviceDialog.isShowing()) {
                    addDeviceDialog.dismiss();
                }
                waitingForAddDevice = true;
                if (deviceAdapter != null) {
                    deviceCountBeforeAdd = deviceAdapter.getCount();
                }
                otherDevicesDialog.show();
                LanManager.getInstance().startAddDevice(MyApplication.dataManager.gateway);
                break;
            case R.id.dialog_add_infrared_llayout:
                if (addDeviceDialog != null && addDeviceDialog.isShowing()) {
                    addDeviceDialog.dismiss();
                }
                infraredDialog.show();
                waitingForAddDevice = true;
                if (deviceAdapter != null) {
                    deviceCountBeforeAdd = deviceAdapter.getCount();
                }
                LanManager.getInstance().startAddDevice(MyApplication.dataManager.gateway);
                break;
            case R.id.dialog_add_door_contact_llayout:
                if (addDeviceDialog != null && addDeviceDialog.isShowing()) {
                    addDeviceDialog.dismiss();
                }
                doorContactDialog.show();
                waitingForAddDevice = true;
                if (deviceAdapter != null) {
                    deviceCountBeforeAdd = deviceAdapter.getCount();
                }
                LanManager.getInstance().startAddDevice(MyApplication.dataManager.gateway);
                break;
            case R.id.cb_change_phone_warn:
                // The tap has already flipped the checkbox; its new state is sent as the target
                // and the box is flipped back, so only a success reply from setVoiceNotify changes
                // what the user sees.
                if (viewDelegate.phoneWarnCheckBox.isChecked()) {
                    setVoiceNotify(true);
                } else {
                    setVoiceNotify(false);
                }
                viewDelegate.phoneWarnCheckBox.setChecked(!viewDelegate.phoneWarnCheckBox.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(Goods goods) {
        // Orders are only placed once user info is loaded, and while paying is set any further tap
        // just shows the wait toast.
        if (!paying && userInfo != null) {
            // Clearing this flag here, and again in onRestart, keeps onRestart from starting a
            // second user-info reload unless something else sets the flag again.
            MyApplication.needReloadUserInfo = false;
            paying = true;
            try {
                // The notify count before paying is stored for later comparison; if it cannot be
                // parsed, the error is logged and the stored value stays as it was.
                MyApplication.voiceNotifyCountBeforePay = Integer.valueOf(userInfo.getVoiceNotifyCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog.show();
            goodsDialog.clear();
            PayUtils.createOrder(goods, messageHandler);
        } else {
            showToast("正在充值中,请稍候...");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A reload is requested only when the shared flag is set; the result comes back as a -1
        // message, which clears reloadPending.
        if (MyApplication.needReloadUserInfo) {
            MyApplication.needReloadUserInfo = false;
            reloadPending = true;
            UserApi.fetchUserInfo(messageHandler);
        }
        // A spinner left up when the user returns to this screen, for example after leaving during
        // a payment, is closed here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only a MessageEvent tagged "gatewayinfo_disconnect" closes the screen; any other event
        // is ignored.
        if (data instanceof MessageEvent && ((MessageEvent) data).tag.equals("gatewayinfo_disconnect")) {
            ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
            finish();
        }
    }
}
