/*
 * Positive-button action of the upgrade offer: it closes the offer, opens the progress dialog, and
 * then starts the OTA on the manager's current instance, whose listener updates and closes that
 * dialog.
 */
package cn.calvito.tuya.camera;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class UpgradeConfirmListener implements MaterialDialog.SingleButtonCallback {

    final OtaInfoCallback callback;

    UpgradeConfirmListener(OtaInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
        // 调用开启升级
        callback.owner.showUpgradingDialog(callback.context);
        callback.owner.upgrading = true;
        callback.owner.ota.startOta();
    }
}
