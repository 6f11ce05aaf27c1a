/*
 * Stand-in for Material Dialogs 0.9 (com.afollestad:material-dialogs), which no registry here
 * serves: a plain Dialog with the builder members the app calls.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
    private final TextView contentView;
    private ProgressBar progressBar;
    private TextView progressLabel;
    private final Builder builder;
    private Button positiveButton;
    private Button negativeButton;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * builder.context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (builder.title != null) {
            setTitle(builder.title);
        }
        contentView = new TextView(builder.context);
        contentView.setText(builder.content);
        if (builder.progress) {
            if (builder.indeterminate) {
                progressBar = new ProgressBar(builder.context);
                progressBar.setIndeterminate(true);
            } else {
                progressBar = new ProgressBar(builder.context, null,
                        android.R.attr.progressBarStyleHorizontal);
                progressBar.setMax(builder.maxProgress);
            }
            root.addView(progressBar);
        }
        root.addView(contentView);
        if (builder.progress && !builder.indeterminate && builder.showMinMax) {
            progressLabel = new TextView(builder.context);
            root.addView(progressLabel);
            showProgressLabel();
        }
        LinearLayout buttons = new LinearLayout(builder.context);
        if (builder.negativeText != null) {
            negativeButton = actionButton(builder.negativeText, DialogAction.NEGATIVE);
            buttons.addView(negativeButton);
        }
        if (builder.positiveText != null) {
            positiveButton = actionButton(builder.positiveText, DialogAction.POSITIVE);
            buttons.addView(positiveButton);
        }
        root.addView(buttons);
        setContentView(root);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    private Button actionButton(CharSequence text, final DialogAction action) {
        Button button = new Button(builder.context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == DialogAction.POSITIVE && builder.onPositive != null) {
                    builder.onPositive.onClick(MaterialDialog.this, action);
                }
                dismiss();
            }
        });
        return button;
    }

    private void showProgressLabel() {
        progressLabel.setText(progressBar.getProgress() + "/" + progressBar.getMax());
    }

    public CharSequence getContent() {
        return contentView.getText();
    }

    /** The button for the action, or null when the builder gave it no text. */
    public View getActionButton(DialogAction action) {
        return action == DialogAction.POSITIVE ? positiveButton
                : action == DialogAction.NEGATIVE ? negativeButton : null;
    }

    public final void setProgress(int progress) {
        if (progressBar == null) {
            throw new IllegalStateException("Cannot set the progress on a non-progress dialog.");
        }
        progressBar.setProgress(progress);
        if (progressLabel != null) {
            showProgressLabel();
        }
    }

    public final int getCurrentProgress() {
        return progressBar == null ? -1 : progressBar.getProgress();
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositive;
        protected boolean progress;
        protected boolean indeterminate;
        protected boolean showMinMax;
        protected int maxProgress;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            return progress(indeterminate, max, false);
        }

        public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
            this.progress = true;
            this.indeterminate = indeterminate;
            this.maxProgress = max;
            this.showMinMax = showMinMax;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
