/*
 * Lets the user pick the widget's gateway from a dialog shown over other apps. An "action_gateway"
 * start intent resyncs the gateway list and then shows the dialog whether or not the sync
 * succeeded. The dialog lists gateway titles from WidgetService.netGatewayList with the entry at
 * WidgetService.currenPos preselected. Choosing one updates that position, saves the gateway id
 * under "widget_old_gateway_id" and syncs that gateway's scenes. An empty list shows hints instead
 * of choices.
 */
package cn.calvito.lskj.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

import base.lib.common.utils.Logger;

import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.lskj.R;
import cn.calvito.lskj.utils.GatewaySync;
import cn.calvito.tools.CacheManager;

import cn.calvito.tools.ToastUtils;
import com.calvito.lskj_base.utils.permission.OverlayPermissionChecker;

public class WidgetGatewayService extends Service {

    /**
     * The dialog shown last, kept so a new request can dismiss it before opening another.
     */
    private AlertDialog dialog;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("-WidgetGatewayService- BroadcastService 启动了");
        if (intent != null) {
            String action = intent.getStringExtra("action");
            if (action != null) {
                if (action.equals("action_gateway")) {
                    GatewaySync.syncGateways(new BaseHttpCallback() {
                        @Override
                        public void onSuccess(String str) {
                            Logger.log("获取网关成功");
                            showGatewayDialog();
                        }

                        @Override
                        public void onError(AppException e) {
                            if (e != null) {
                                Logger.log("获取网关失败:" + e.getMessage());
                            }
                            showGatewayDialog();
                        }
                    });

                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showGatewayDialog() {
        Logger.log("showGateWayDialog");
        // Without overlay permission a service cannot add the dialog, so the user only gets a
        // toast.
        boolean can = new OverlayPermissionChecker().canDrawOverlays(this);
        if (!can) {
            ToastUtils.show("App无权限显示对话框...\n请在系统设置中\n允许App可出现在其他应用之上");
            return;
        }
        AlertDialog.Builder builder;
        // Dismissing first keeps at most one gateway dialog on screen when requests arrive in
        // quick succession.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (WidgetService.netGatewayList == null || WidgetService.netGatewayList.size() == 0) {
            builder = new AlertDialog.Builder(WidgetGatewayService.this)
                    .setTitle("无网关").setMessage("请确认\n1.是否登录帐号了\n2.帐号有没有绑定网关\n3.点击刷新试试");
        } else {
            String[] names = new String[WidgetService.netGatewayList.size()];
            for (int i = 0; i < WidgetService.netGatewayList.size(); i++) {
                names[i] = WidgetService.netGatewayList.get(i).getTitle();
            }
            builder = new AlertDialog.Builder(WidgetGatewayService.this)
                    .setTitle("选择网关")
                    .setIcon(R.drawable.icon_add_gw)
                    .setSingleChoiceItems(names, WidgetService.currenPos, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Logger.log("你选了第" + which);
                            // The list is static and a later sync can replace it while the dialog
                            // is open, so the chosen index is checked against its current size.
                            if (which < WidgetService.netGatewayList.size()) {
                                WidgetService.currenPos = which;
                                //保存选择的网关
                                CacheManager.getInstance().put("widget_old_gateway_id", WidgetService.netGatewayList.get(which).getId());
                                GatewaySync.syncGatewayScenes(WidgetService.netGatewayList.get(which));
                            }
                            // The dialog closes after any selection, including one rejected by the
                            // size check.
                            dialog.dismiss();
                        }
                    });
        }
        dialog = builder.create();
        // A service has no activity window, so the dialog is given a system alert window type,
        // which depends on the overlay permission checked above.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

}
