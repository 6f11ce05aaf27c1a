package com.calvito.lskj_base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.update.FirmwareUpdateManager;
import cn.calvito.le_android_sdk.update.bean.GwUpdateBean;

/**
 * A gateway's firmware (extra "ID"; "isTCP": the gateway is reached over the LAN session): its
 * version and the newest firmware the cloud offers for it.
 */
public class UpdateTcpGatewayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        InfrareInfo info = InfrareCenter.getInstance().getInfrareInfo(getIntent().getStringExtra("ID"));
        if (info == null) {
            finish();
            return;
        }
        GwUpdateBean.ResultBean update = FirmwareUpdateManager.getInstance().getUpdateInfo(info);
        text.setText(info.getTitle() + "\n" + info.getId() + "\nVer: " + info.getVer()
                + (update == null ? "" : "\nNew: " + update.getVer() + "\n" + update.getInfo()));
        setContentView(text);
    }
}
