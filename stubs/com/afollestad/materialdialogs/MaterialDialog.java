/*
 * Stand-in for Material Dialogs 0.9 (com.afollestad:material-dialogs), which no registry here
 * serves: a plain Dialog with the builder members the app calls.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
    private final TextView contentView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        LinearLayout root = new LinearLayout(builder.context);
        int pad = (int) (24 * builder.context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (builder.progress) {
            ProgressBar bar = new ProgressBar(builder.context);
            bar.setIndeterminate(builder.indeterminate);
            root.addView(bar);
        }
        contentView = new TextView(builder.context);
        contentView.setPadding(pad, 0, 0, 0);
        contentView.setText(builder.content);
        root.addView(contentView);
        if (builder.inputCallback != null) {
            root.setOrientation(LinearLayout.VERTICAL);
            inputView = new android.widget.EditText(builder.context);
            inputView.setHint(builder.inputHint);
            inputView.setText(builder.inputPrefill);
            if (builder.inputType != -1) inputView.setInputType(builder.inputType);
            root.addView(inputView);
            android.widget.Button ok = new android.widget.Button(builder.context);
            ok.setId(android.R.id.button1);
            ok.setText(android.R.string.ok);
            final InputCallback callback = builder.inputCallback;
            ok.setOnClickListener(v -> {
                // like the library without allowEmptyInput: an empty input keeps the dialog open
                if (inputView.getText().length() == 0) return;
                callback.onInput(this, inputView.getText());
                dismiss();
            });
            root.addView(ok);
        }
        if (builder.title != null) setTitle(builder.title);
        setContentView(root);
    }

    private android.widget.EditText inputView;

    public android.widget.EditText getInputEditText() {
        return inputView;
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public CharSequence getContent() {
        return contentView.getText();
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence content;
        protected boolean progress;
        protected boolean indeterminate;
        protected CharSequence title, inputHint, inputPrefill;
        protected int inputType = -1;
        protected InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder progress(boolean indeterminate, int max) {
            this.progress = true;
            this.indeterminate = indeterminate;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
