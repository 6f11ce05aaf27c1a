/*
 * Runs the first reset step as a three-button confirm dialog. The positive, neutral and negative
 * buttons go to ProceedClick, AddLightClick and ControlledDeviceClick. Each of those clears the
 * dismiss listener before acting, so the finishing listener only matters when the dialog closes
 * without a button press.
 */
package cn.jaldano.simpleblesdk.activity.reset;

import android.app.Dialog;
import android.content.Context;

import cn.jaldano.simpleblesdk.StringResourceIds;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 第一步：带三个选项的确认对话框
 *
 */
class ConfirmResetStep
        extends ResetTmallGenieActivtiy.ResetStep
{
    final ResetTmallGenieActivtiy activity;

    ConfirmResetStep(ResetTmallGenieActivtiy activity, String title)
    {
        // ResetStep is an inner class of the activity, so its constructor needs the enclosing
        // instance given explicitly.
        activity.super(title);
        this.activity = activity;
    }

    @Override
    public void perform(final Context context)
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(StringResourceIds.sim_reset_setp_1_1);
        builder.positiveText(StringResourceIds.sim_reset_step_1_yes);
        builder.neutralText(StringResourceIds.sim_reset_step_1_no);
        builder.negativeText(StringResourceIds.sim_reset_step_1_not_sure);

        builder.onPositive(new ProceedClick(this, context));
        builder.onNeutral(new AddLightClick(this, context));
        builder.onNegative(new ControlledDeviceClick(this, context));
        final Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        // A dismissal that no button handler intercepted, such as back, ends the whole activity.
        dialog.setOnDismissListener(new DismissFinish(this));
    }
}
