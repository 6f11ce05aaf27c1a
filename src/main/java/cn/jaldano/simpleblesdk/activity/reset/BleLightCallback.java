/*
 * Listener for the light-adding flow started from DeviceDialogCallback.onCannotControl. It reaches
 * the activity through the callback's click, advancing to step two on success and finishing on
 * cancel.
 */
package cn.jaldano.simpleblesdk.activity.reset;

import cn.jaldano.simpleblesdk.SimpleBleSdk;

class BleLightCallback
        implements SimpleBleSdk.AddBleLightListener
{
    final DeviceDialogCallback callback;

    BleLightCallback(DeviceDialogCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onSuccess()
    {
        this.callback.click.step.activity.advance(this.callback.click.context);
    }

    @Override
    public void onCancel()
    {
        this.callback.click.step.activity.finish();
    }
}
