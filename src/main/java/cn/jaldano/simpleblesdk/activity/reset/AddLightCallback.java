/*
 * Listener for the light-adding flow started by AddLightClick: success marks the first step done
 * and opens step two, while cancel finishes the activity.
 */
package cn.jaldano.simpleblesdk.activity.reset;

import cn.jaldano.simpleblesdk.SimpleBleSdk;

class AddLightCallback
        implements SimpleBleSdk.AddBleLightListener
{
    final AddLightClick click;

    AddLightCallback(AddLightClick click)
    {
        this.click = click;
    }

    @Override
    public void onSuccess()
    {
        this.click.step.activity.advance(this.click.context);
    }

    @Override
    public void onCancel()
    {
        this.click.step.activity.finish();
    }
}
