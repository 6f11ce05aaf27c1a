/*
 * Sends one stored code to an infrared device on click: a null or empty code only shows a toast;
 * otherwise the remote key selects a device from InfrareCenter's map, and a missing entry shows a
 * toast instead of sending.
 */
package cn.calvito.plugin.infrared;

import android.view.View;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.tools.ToastUtils;

/**
 * Sends the stored study code to the infrared device of the given remote when clicked.
 */
public class InfraredClickListener implements View.OnClickListener {
    private String studyCode;
    private String remoteKey;

    /**
     * The key comes first and the code second.
     */
    public InfraredClickListener(String remoteKey, String studyCode) {
        this.studyCode = studyCode;
        this.remoteKey = remoteKey;
    }
    @Override
    public void onClick(View v) {
        if (studyCode == null || studyCode.equals("")) {
            ToastUtils.show("码值为空");
            return;
        }
        InfrareInfo infrareInfo = InfrareCenter.getInstance().getInfrareMap().get(remoteKey);
        if (infrareInfo != null) {
            // For code 1A2B the command sent is /C002/0-0-1A2B.
            InfrareCenter.getInstance().sendCommand(infrareInfo, "/C002/0-0-" + studyCode);
        } else {
            ToastUtils.show("未连接");
        }
    }
}
