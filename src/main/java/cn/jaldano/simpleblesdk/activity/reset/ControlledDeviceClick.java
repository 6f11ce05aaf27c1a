/*
 * Handles the confirm dialog's negative button. It builds a SimpleBleDevice by hand and opens a
 * ControlDialog on it so the user can test whether the light responds. DeviceDialogCallback
 * receives the result, and FinishOnDismiss ends the activity if the control dialog closes any
 * other way.
 */
package cn.jaldano.simpleblesdk.activity.reset;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.jaldano.simpleblesdk.StringResourceIds;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.jaldano.simpleblesdk.control.ControlDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ControlledDeviceClick
        implements MaterialDialog.SingleButtonCallback
{
    final ConfirmResetStep step;
    final Context context;

    ControlledDeviceClick(ConfirmResetStep step, Context context)
    {
        this.step = step;
        this.context = context;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
    {
        // Without this, closing the confirm dialog would finish the activity through
        // DismissFinish.
        dialog.setOnDismissListener(null);

        // The device is built locally rather than found by a scan; its group id, address and flags
        // are fixed values.
        SimpleBleDevice fakeDevice = new SimpleBleDevice();
        fakeDevice.setGroupId(0);
        fakeDevice.set_macAddress("FFFFFFFF");
        fakeDevice.set_name(
                this.step.activity.getString(StringResourceIds.sim_reset_step_1_is_controled));

        fakeDevice.setRGB(true);
        fakeDevice.setY(true);
        final ControlDialog controlDialog = new ControlDialog(this.context, fakeDevice);
        controlDialog.setCanceledOnTouchOutside(false);
        controlDialog.setOnDismissListener(new FinishOnDismiss(this));
        controlDialog.setControlCallback(new DeviceDialogCallback(this, controlDialog));
        controlDialog.show();
    }
}
