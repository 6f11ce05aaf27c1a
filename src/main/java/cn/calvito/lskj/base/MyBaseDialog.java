package cn.calvito.lskj.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog around one content view; clear() closes it.
 */
public class MyBaseDialog extends Dialog {
    public MyBaseDialog(Context context, View content) {
        super(context);
        setContentView(content);
    }

    public void clear() {
        if (isShowing()) {
            dismiss();
        }
    }
}
