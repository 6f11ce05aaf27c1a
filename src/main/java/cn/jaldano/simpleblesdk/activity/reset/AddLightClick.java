/*
 * Handles the confirm dialog's neutral button. It hands the user to the SDK's light-adding flow,
 * with an AddLightCallback that routes the outcome back to the activity.
 */
package cn.jaldano.simpleblesdk.activity.reset;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.jaldano.simpleblesdk.SimpleBleSdk;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class AddLightClick
        implements MaterialDialog.SingleButtonCallback
{
    final ConfirmResetStep step;
    final Context context;

    AddLightClick(ConfirmResetStep step, Context context)
    {
        this.step = step;
        this.context = context;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
    {
        // Detaching DismissFinish first keeps the dialog's closing from finishing the activity
        // while the light-adding flow runs.
        dialog.setOnDismissListener(null);
        SimpleBleSdk.getInstance().addBleLight(this.context, 0, new AddLightCallback(this));
    }
}
