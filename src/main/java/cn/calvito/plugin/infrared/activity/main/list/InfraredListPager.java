/*
 * Lists the infrared gateways held by InfrareCenter in a pull-to-refresh list and drives gateway
 * discovery. scanDevices clears the found devices and starts GatewaySearcher. When results arrive,
 * it asks for power state from connected devices that lack it and then reloads the list on the UI
 * thread. reFreshUI refills the adapter from InfrareCenter.getInfrareList() and, unless the
 * activity is finishing, may offer a firmware update in a dialog. initView registers a gateway
 * listener of its own, so the host calls removeGatewayListener and stopScan when it is destroyed.
 * A row opens the device detail screen only when that device has power.
 */
package cn.calvito.plugin.infrared.activity.main.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import base.lib.common.utils.Logger;
import cn.calvito.le_android_sdk.LAN.callback.GatewayScanCallback;
import cn.calvito.le_android_sdk.update.FirmwareUpdateManager;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.LAN.GatewaySearcher;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.le_android_sdk.update.bean.GwUpdateBean;
import cn.calvito.plugin.infrared.InfraredIds;
import cn.calvito.plugin.infrared.InfraredLayouts;
import cn.calvito.plugin.infrared.InfraredStrings;
import cn.calvito.plugin.infrared.activity.infrared.InfraredInfoActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.adapter.CommonAdapter;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.calvito.lskj_base.base.ContentBasePager;
import com.calvito.lskj_base.ui.UpdateTcpGatewayActivity;
import cn.calvito.tools.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class InfraredListPager extends ContentBasePager implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Created on the first reFreshUI and reused after that. Later refreshes replace its data
     * instead of making a new adapter.
     */
    private InfraredListAdapter adapter;
    /**
     * The last firmware dialog shown. It is checked so that a refresh while it is visible does not
     * stack a second one.
     */
    private MaterialDialog firmwareDialog;
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Kept so removeGatewayListener can remove the same instance that initView added.
     */
    private InfrareCenter.GatewayListener gatewayListener;

    public InfraredListPager(Activity activity) {
        super(activity);
    }

    public void stopScan() {
        GatewaySearcher.getInstance().stopSearch();
    }

    /** Drops the gateway listener that initView registered, so the page's screen can go. */
    public void removeGatewayListener() {
        InfrareCenter.getInstance().removeGatewayListener(this.gatewayListener);
    }

    public void scanDevices(boolean isRefresh) {
        // The found-devices collection is emptied before each search, so that search starts from a
        // cleared collection.
        InfrareCenter.getInstance().getFoundDevices().clear();
        GatewaySearcher.getInstance().search(new GatewayScanCallback() {
            @Override
            public void onGatewaysFound(ArrayList<GatewayInfo> all, ArrayList<GatewayInfo> local, ArrayList<GatewayInfo> remote) {
                // The three result lists are not used. The device list is read again from
                // InfrareCenter.
                List<InfrareInfo> devices = InfrareCenter.getInstance().getInfrareList();
                Logger.log("发现设备========11= " + devices.size());
                for (InfrareInfo infrareInfo : devices) {
                    // Power is requested only for devices that are connected and have no power
                    // state yet. The list is then reloaded without waiting for replies.
                    if (!infrareInfo.isHasPower() && InfrareCenter.getInstance().isConnected(infrareInfo)) {
                        InfrareCenter.getInstance().queryPower(infrareInfo.getId());
                    }
                }
                // The search callback may arrive off the main thread, so the list reload is posted
                // to it.
                InfraredListPager.this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InfraredListPager.this.reFreshUI();
                    }
                });
            }
        }, isRefresh);
    }

    @Override
    public View initView() {
        this.mRootView = View.inflate(this.mActivity, InfraredLayouts.activity_infrare_list, null);
        this.refreshLayout = (PtrClassicFrameLayout) this.mRootView.findViewById(InfraredIds.ptr_infrared);
        this.refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                // The default check allows a pull only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view2);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                InfraredListPager.this.scanDevices(true);
                // The refresh indicator closes on a fixed 2000 ms timer, whether or not the scan
                // has returned by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InfraredListPager.this.refreshLayout.refreshComplete();
                    }
                }, 2000);
            }
        });
        // listView is set before scanDevices and the reFreshUI call below, because both can reach
        // listView.setAdapter.
        this.listView = (ListView) this.mRootView.findViewById(InfraredIds.lv_infrared);
        scanDevices(false);
        // All three connection events reload the list on the UI thread. The string argument is
        // unused.
        this.gatewayListener = new InfrareCenter.GatewayListener() {
            @Override
            public void onConnected(String str) {
                InfraredListPager.this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InfraredListPager.this.reFreshUI();
                    }
                });
            }

            @Override
            public void onDisconnected(String str) {
                InfraredListPager.this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InfraredListPager.this.reFreshUI();
                    }
                });
            }

            @Override
            public void onConnectFail(String str) {
                InfraredListPager.this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InfraredListPager.this.reFreshUI();
                    }
                });
            }
        };
        InfrareCenter.getInstance().addGatewayListener(this.gatewayListener);
        reFreshUI();
        return this.mRootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the adapter's current data directly, since no header views are added to
        // listView.
        InfrareInfo infrareInfo = this.adapter.getData().get(position);
        if (infrareInfo.isHasPower()) {
            Intent intent = new Intent(this.mActivity, InfraredInfoActivity.class);
            intent.putExtra("id", infrareInfo.getId());
            this.mActivity.startActivity(intent);
            return;
        }
        ToastUtils.show(InfraredStrings.infrared_hint_no_power);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        return true;
    }

    @Override
    public void reFreshUI() {
        Logger.log("InfraredInfoListPager:reFreshUI");
        final List<InfrareInfo> devices = InfrareCenter.getInstance().getInfrareList();
        // The first call creates the adapter from the device list and sets the item click
        // listener. Later calls clear the adapter's data and add the current list.
        if (this.adapter == null) {
            this.adapter = new InfraredListAdapter(this.mActivity, devices);
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(this);
        } else {
            this.adapter.getData().clear();
            this.adapter.addData(devices);
        }
        // Skips the firmware prompt when the activity is closing, so no dialog is built on a
        // finishing window.
        if (!this.mActivity.isFinishing()) {
            // Offer the update for the first connected device in mode other than 2 that has new firmware
            for (final InfrareInfo infrareInfo : devices) {
                // Mode 2 is the mode the adapter labels with the remote online and offline
                // strings. Devices in that mode are never offered an update here.
                if (InfrareCenter.getInstance().isConnected((GatewayInfo) infrareInfo) && infrareInfo.getMode() != 2 && FirmwareUpdateManager.getInstance().hasNewFirmware(infrareInfo, true)) {
                    final GwUpdateBean.ResultBean updateInfo = FirmwareUpdateManager.getInstance().getUpdateInfo(infrareInfo);
                    MaterialDialog dialog = this.firmwareDialog;
                    // If a firmware dialog is already showing, the method returns at the first
                    // eligible device without opening another. Either way at most one device is
                    // offered per refresh.
                    if (dialog == null || !dialog.isShowing()) {
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.mActivity);
                        builder.title(infrareInfo.getTitle() + this.mActivity.getString(InfraredStrings.has_new_firmware));
                        builder.content(this.mActivity.getString(InfraredStrings.update_new_conent) + updateInfo.getInfo());
                        builder.positiveText(InfraredStrings.update_now);
                        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                materialDialog.dismiss();
                                Intent intent = new Intent(InfraredListPager.this.mActivity, UpdateTcpGatewayActivity.class);
                                intent.putExtra("isTCP", true);
                                // The update screen gets isTCP set to true and the gateway id
                                // under "ID", in capitals, unlike the lowercase "id" extra used
                                // for InfraredInfoActivity.
                                intent.putExtra("ID", infrareInfo.getId());
                                InfraredListPager.this.mActivity.startActivity(intent);
                            }
                        });
                        builder.negativeText(InfraredStrings.base_cancel);
                        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                materialDialog.dismiss();
                                // Cancel dismisses the dialog and adds this device id to the
                                // manager's ignored id set.
                                FirmwareUpdateManager.getInstance().getIgnoredIds().add(infrareInfo.getId());
                            }
                        });
                        builder.negativeColor(Color.RED);
                        // The dialog cannot be closed with back or an outside touch, so it ends
                        // only through one of the two buttons above.
                        builder.cancelable(false);
                        builder.canceledOnTouchOutside(false);
                        this.firmwareDialog = builder.show();
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Inner adapter that binds each device row. It reads the context field from CommonAdapter for
     * strings.
     */
    class InfraredListAdapter extends CommonAdapter<InfrareInfo> {
        public InfraredListAdapter(Context context, List<InfrareInfo> list) {
            super(context, list, InfraredLayouts.infrared_item);
        }

        /**
         * Maps mode and status to a label. Mode 1 gives LAN. Mode 2 gives remote online or
         * offline. Mode 3 gives LAN plus online or offline. Any other mode gives "". Status "1"
         * selects online, and any other status selects offline. For example, mode 3 with status
         * "0" gives infrared_lan_and_offline.
         */
        private String getModeText(InfrareInfo infrareInfo) {
            int mode = infrareInfo.getMode();
            if (mode == 1) {
                return this.context.getString(InfraredStrings.infrared_lan);
            }
            if (mode != 2) {
                if (mode != 3) {
                    return "";
                }
                if (infrareInfo.getStatus().equals("1")) {
                    return this.context.getString(InfraredStrings.infrared_lan_and_online);
                }
                return this.context.getString(InfraredStrings.infrared_lan_and_offline);
            } else if (infrareInfo.getStatus().equals("1")) {
                return this.context.getString(InfraredStrings.infrared_remote_online);
            } else {
                return this.context.getString(InfraredStrings.infrared_remote_offline);
            }
        }

        @Override
        public void convert(ViewHolder holder, final InfrareInfo infrareInfo) {
            holder.getView(InfraredIds.civ_infrared_remote_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the icon sends this fixed command string to the row's device.
                    InfrareCenter.getInstance().sendCommand(infrareInfo, "/C002/0-0-0102030405");
                }
            });
            holder.getTextView(InfraredIds.tv_id).setText(infrareInfo.getTitle() + " ");
            // The mode label appears only when the device has power. Otherwise the row shows the
            // no-power hint.
            holder.getTextView(InfraredIds.tv_state).setText(infrareInfo.isHasPower() ? getModeText(infrareInfo) : this.context.getText(InfraredStrings.infrared_hint_no_power));
            // Connection state is read from InfrareCenter each time a row is bound, so it follows
            // the latest reload.
            holder.getTextView(InfraredIds.tv_connected).setText(InfrareCenter.getInstance().isConnected((GatewayInfo) infrareInfo) ? this.context.getString(InfraredStrings.infrared_connected) : this.context.getString(InfraredStrings.infrared_dis_connected));
        }
    }
}
