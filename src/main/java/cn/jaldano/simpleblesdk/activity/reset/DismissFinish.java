/*
 * Dismiss listener for the first-step dialog; it finishes the activity, which also stops any
 * unpairing in progress.
 */
package cn.jaldano.simpleblesdk.activity.reset;

import android.content.DialogInterface;

class DismissFinish
        implements DialogInterface.OnDismissListener
{
    final ConfirmResetStep step;

    DismissFinish(ConfirmResetStep step)
    {
        this.step = step;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        this.step.activity.finish();
    }
}
