/*
 * Receives the outcome of the control test. In both cases the dialog's finishing listener is
 * removed before dismissing it. A controllable light then advances to step two, while an
 * uncontrollable one starts the SDK's light-adding flow.
 */
package cn.jaldano.simpleblesdk.activity.reset;

import cn.jaldano.simpleblesdk.SimpleBleSdk;
import cn.jaldano.simpleblesdk.control.ControlDialog;

class DeviceDialogCallback
        implements ControlDialog.ControlCallback
{
    final ControlledDeviceClick click;
    final ControlDialog dialog;

    DeviceDialogCallback(ControlledDeviceClick click, ControlDialog dialog)
    {
        this.click = click;
        this.dialog = dialog;
    }

    @Override
    public void onCannotControl()
    {
        this.dialog.setOnDismissListener(null);
        this.dialog.dismiss();

        // BleLightCallback carries the flow's result back to the activity.
        SimpleBleSdk.getInstance().addBleLight(this.click.context, 0, new BleLightCallback(this));
    }

    @Override
    public void onCanControl()
    {
        this.dialog.setOnDismissListener(null);
        this.dialog.dismiss();
        this.click.step.activity.advance(this.click.context);
    }
}
