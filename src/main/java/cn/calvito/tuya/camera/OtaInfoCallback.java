/*
 * Handles the result of the OTA info query started by OtaManager.startUpgrade. It clears the
 * manager's checking flag on either outcome, and on success records the device as queried. It then
 * either offers an upgrade for the first module with upgrade status 1, or, when results were
 * requested, lists the current versions. Confirming the offer passes control to
 * UpgradeConfirmListener, which reads owner and context from this object.
 */
package cn.calvito.tuya.camera;

import android.content.Context;

import cn.calvito.tools.ToastUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;

import java.util.List;

class OtaInfoCallback implements IGetOtaInfoCallback {
    final OtaManager owner;
    final String deviceId;
    final Context context;
    /**
     * When false, a failed query and an up-to-date result show nothing, but an available upgrade
     * is still offered.
     */
    final boolean showResult;

    OtaInfoCallback(OtaManager owner, String deviceId, Context context, boolean showResult) {
        this.owner = owner;
        this.deviceId = deviceId;
        this.context = context;
        this.showResult = showResult;
    }

    @Override
    public void onFailure(String s, String s1) {
        // A failure does not add deviceId to upgradedIds, so a later silent check queries this
        // device again.
        owner.checking = false;
        if (showResult) {
            ToastUtils.show(s1);
        }
    }

    @Override
    public void onSuccess(List<UpgradeInfoBean> list) {
        owner.checking = false;
        owner.upgradedIds.add(deviceId);
        MaterialDialog.Builder builder;
        StringBuilder msg = new StringBuilder();
        UpgradeInfoBean upgreadInfoBeans = null;
        boolean canUpgrade = false;
        // Stops at the first entry with status 1, so msg then holds only the entries before it;
        // msg is shown only when none qualifies. Example: statuses [0, 1, 0] offer entry two,
        // while [0, 0] list both versions.
        for (UpgradeInfoBean p : list) {
            if (p.getUpgradeStatus() == 1) {
                upgreadInfoBeans = p;
                canUpgrade = true;
                break;
            }
            msg.append(p.getTypeDesc()).append(":").append(p.getCurrentVersion()).append("\n");
        }
        if (canUpgrade) {
            builder = new MaterialDialog.Builder(context);
            builder.title(upgreadInfoBeans.getTypeDesc() + "有新版本");
            builder.content("当前版本：" + upgreadInfoBeans.getCurrentVersion() + "\n" +
                    "最新版本：" + upgreadInfoBeans.getVersion());
            builder.positiveText("马上升级");
            builder.negativeText("下次");
            builder.onPositive(new UpgradeConfirmListener(this));

        } else {
            if (!showResult) return;
            builder = new MaterialDialog.Builder(context);
            builder.title("当前固件");
            builder.content(msg.toString());
            builder.positiveText("好的");
        }
        builder.canceledOnTouchOutside(false);
        builder.cancelable(false);
        builder.show();
    }
}
