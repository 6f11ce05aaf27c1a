/*
 * Shows an alert saying no device is selected, with one OK button that only closes it, and returns
 * that alert.
 */
package cn.calvito.lskj.activity.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import cn.calvito.lskj.R;

/**
 * Says that no device is selected.
 */
public class EmptySelectionDialog {
    private final Context context;

    public EmptySelectionDialog(Context context) {
        this.context = context;
    }

    /**
     * show() is called here, so the caller gets a dialog already on screen.
     */
    public AlertDialog showDialog() {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.hint_title)
                .setMessage(R.string.hint_select_none)
                .setPositiveButton(R.string.ok_txt, null)
                .show();
    }
}
