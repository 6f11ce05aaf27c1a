/*
 * Stand-in for SweetAlertDialog (cn.pedant.SweetAlert, not served): a plain dialog with a title,
 * a message and a confirm button that calls the confirm listener (or dismisses).
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    private final TextView titleView, contentView;
    private final Button confirmButton;
    private OnSweetClickListener confirmListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        // Only the error type gets any styling here, a red title, while the library draws its own
        // icon for each alert type.
        if (alertType == 1) titleView.setTextColor(0xFFF27474); // error type: red title
        contentView = new TextView(context);
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(v -> {
            // With no listener the stub dismisses at once, where the library dismisses with an
            // animation.
            if (confirmListener != null) confirmListener.onClick(this);
            else dismiss();
        });
        root.addView(titleView);
        root.addView(contentView);
        root.addView(confirmButton);
        setContentView(root);
    }

    public SweetAlertDialog setTitleText(String text) { titleView.setText(text); return this; }

    public SweetAlertDialog setContentText(String text) { contentView.setText(text); return this; }

    public SweetAlertDialog setConfirmText(String text) { confirmButton.setText(text); return this; }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) { confirmListener = listener; return this; }

    public String getContentText() { return contentView.getText().toString(); }
}
