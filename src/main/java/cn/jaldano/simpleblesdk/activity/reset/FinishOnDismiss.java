/*
 * Dismiss listener for the control-test dialog; it reaches the activity through the click's step
 * and finishes it, stopping unpairing too.
 */
package cn.jaldano.simpleblesdk.activity.reset;

import android.content.DialogInterface;

class FinishOnDismiss
        implements DialogInterface.OnDismissListener
{
    final ControlledDeviceClick click;

    FinishOnDismiss(ControlledDeviceClick click)
    {
        this.click = click;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        this.click.step.activity.finish();
    }
}
