/*
 * Builds a dialog titled with the gateway's title, listing one text row per member in a padded
 * vertical layout. Everything is created in the constructor, so the rows reflect the users passed
 * at that moment; an empty list gives an empty dialog.
 */
package com.calvito.lskj_base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvito.lskj_base.base.PreBase;

import java.util.List;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;

/**
 * Shows who may use a gateway: one row per member with the member's rights.
 */
public class GatewayAuthDialog extends Dialog {
    public GatewayAuthDialog(Activity activity, InfrareInfo gateway, List<PreBase> users) {
        super(activity);
        setTitle(gateway.getTitle());
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels by the screen density, e.g. 32px at density 2.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        for (PreBase user : users) {
            TextView row = new TextView(activity);
            row.setText(user.getNickname() + " (" + user.getUserid() + ") " + ("0".equals(user.getRight_flag()) ? "admin" : "member"));
            list.addView(row);
        }
        setContentView(list);
    }
}
