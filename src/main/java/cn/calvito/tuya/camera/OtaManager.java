/*
 * Process-wide singleton that drives firmware upgrades for one device at a time. startUpgrade
 * creates a Tuya OTA instance with progress listeners and queries its upgrade info.
 * OtaInfoCallback then decides whether to offer an upgrade, and UpgradeConfirmListener shows the
 * progress dialog and starts it. The fields checking, upgrading, upgradedIds and ota are shared
 * with those two classes through package access.
 */
package cn.calvito.tuya.camera;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.calvito.tools.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.ArrayList;
import java.util.List;

public class OtaManager {

    ITuyaOta ota;
    /**
     * Set before each info query and cleared by OtaInfoCallback on either result; it only blocks
     * overlapping silent checks.
     */
    boolean checking;
    boolean upgrading;
    /**
     * Ids whose info query succeeded during this process; silent checks skip them, explicit checks
     * do not.
     */
    List<String> upgradedIds = new ArrayList<>();
    private MaterialDialog progressDialog;


    private OtaManager() {

    }

    private static OtaManager instance;

    /**
     * Created lazily on the first call and kept for the life of the process.
     */
    public static OtaManager getInstance() {
        if (instance == null) {
            instance = new OtaManager();
        }
        return instance;
    }

    final void showUpgradingDialog(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("正在升级");
        builder.content("时间比较久,请耐心等待...\n(后台更新:视网络情况,需要几分钟时间)");
        builder.positiveText("后台更新");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (ota != null) {
                    ota.onDestroy();
                }
            }
        });
        // A determinate bar from 0 to 100, fed by onProgress; the dialog can only be closed
        // through its button, which also destroys the OTA instance.
        builder.progress(false, 100, true);
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        progressDialog = builder.show();

    }

    public void startUpgrade(final Context context, final String deviceId, final boolean showResult) {
        // silent checks skip devices already queried and run only one query at a time
        if (!showResult) {
            if (checking) return;
            if (upgradedIds.contains(deviceId)) return;
        }
        // Destroys and replaces any previous instance; the listener reads the field, not this local instance.
        if (ota != null) {
            ota.onDestroy();
        }
        ota = TuyaHomeSdk.newOTAInstance(deviceId);
        ota.setOtaListener(new IOtaListener() {
            @Override
            public void onFailure(int i, String s, String s1) {
                ToastUtils.show("升级失败：" + i + "_" + s1);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (ota != null) {
                    ota.onDestroy();
                }
            }

            @Override
            public void onProgress(int i, int i1) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    // The second argument is passed straight through as the bar value, on the 0 to
                    // 100 scale set in showUpgradingDialog.
                    progressDialog.setProgress(i1);
                }
            }

            @Override
            public void onSuccess(int i) {
                ToastUtils.show("升级完成");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (ota != null) {
                    ota.onDestroy();
                }
            }
        });
        checking = true;
        ota.getOtaInfo(new OtaInfoCallback(this,deviceId, context, showResult));
    }


}
