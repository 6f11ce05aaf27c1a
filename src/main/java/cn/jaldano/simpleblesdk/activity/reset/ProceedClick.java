/*
 * Handles the confirm dialog's positive button, for a user who is ready to reset. It marks step
 * one done and moves on to step two through the activity's advance.
 */
package cn.jaldano.simpleblesdk.activity.reset;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ProceedClick
        implements MaterialDialog.SingleButtonCallback
{
    final ConfirmResetStep step;
    final Context context;

    ProceedClick(ConfirmResetStep step, Context context)
    {
        this.step = step;
        this.context = context;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
    {
        dialog.setOnDismissListener(null);
        this.step.activity.advance(this.context);
    }
}
