/*
 * Stand-in for Material Dialogs 0.9 (com.afollestad:material-dialogs), which no registry here
 * serves: a plain Dialog with the builder members the app calls.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
    private Button neutralButton;
    private EditText inputView;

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
        if (builder.inputCallback != null) {
            inputView = new EditText(builder.context);
            inputView.setHint(builder.inputHint);
            inputView.setText(builder.inputPrefill);
            root.addView(inputView);
        }
        LinearLayout buttons = new LinearLayout(builder.context);
        if (builder.neutralText != null) {
            neutralButton = actionButton(builder.neutralText, DialogAction.NEUTRAL);
            buttons.addView(neutralButton);
        }
        if (builder.negativeText != null) {
            negativeButton = actionButton(builder.negativeText, DialogAction.NEGATIVE);
            buttons.addView(negativeButton);
        }
        if (builder.positiveText != null || builder.inputCallback != null) {
            positiveButton = actionButton(builder.positiveText != null ? builder.positiveText
                    : builder.context.getString(android.R.string.ok), DialogAction.POSITIVE);
            if (builder.positiveColor != 0) {
                positiveButton.setTextColor(builder.positiveColor);
            }
            buttons.addView(positiveButton);
        }
        if (negativeButton != null && builder.negativeColor != 0) {
            negativeButton.setTextColor(builder.negativeColor);
        }
        root.addView(buttons);
        setContentView(root);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
        if (inputView != null) {
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkInput();
                }
            });
            checkInput();
        }
    }

    /** Out of range (inputRange) or empty when not allowed: the positive button is disabled. */
    private void checkInput() {
        int length = inputView.getText().length();
        boolean ok = (builder.inputAllowEmpty || length > 0)
                && (builder.inputMin <= 0 || length >= builder.inputMin)
                && (builder.inputMax <= 0 || length <= builder.inputMax);
        if (positiveButton != null) {
            positiveButton.setEnabled(ok);
        }
        if (!ok && builder.inputErrorColor != 0) {
            inputView.setTextColor(builder.inputErrorColor);
        }
    }

    private Button actionButton(CharSequence text, final DialogAction action) {
        Button button = new Button(builder.context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == DialogAction.POSITIVE) {
                    if (builder.inputCallback != null) {
                        builder.inputCallback.onInput(MaterialDialog.this, inputView.getText());
                    }
                    if (builder.onPositive != null) {
                        builder.onPositive.onClick(MaterialDialog.this, action);
                    }
                } else if (action == DialogAction.NEGATIVE && builder.onNegative != null) {
                    builder.onNegative.onClick(MaterialDialog.this, action);
                } else if (action == DialogAction.NEUTRAL && builder.onNeutral != null) {
                    builder.onNeutral.onClick(MaterialDialog.this, action);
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

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public EditText getInputEditText() {
        return inputView;
    }

    /** The button for the action, or null when the builder gave it no text. */
    public View getActionButton(DialogAction action) {
        return action == DialogAction.POSITIVE ? positiveButton
                : action == DialogAction.NEGATIVE ? negativeButton : neutralButton;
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

    public final int getMaxProgress() {
        return progressBar == null ? -1 : progressBar.getMax();
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence neutralText;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected SingleButtonCallback onNeutral;
        protected int positiveColor;
        protected int negativeColor;
        protected boolean progress;
        protected boolean indeterminate;
        protected boolean showMinMax;
        protected int maxProgress;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected DialogInterface.OnDismissListener dismissListener;
        protected InputCallback inputCallback;
        protected CharSequence inputHint;
        protected CharSequence inputPrefill;
        protected boolean inputAllowEmpty = true;
        protected int inputMin = -1;
        protected int inputMax = -1;
        protected int inputErrorColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder neutralText(int textRes) {
            return neutralText(context.getText(textRes));
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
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

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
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

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputAllowEmpty = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            return input(hint, prefill, true, callback);
        }

        /** Input length must be min..max; errorColor is a colour value. */
        public Builder inputRange(int min, int max, int errorColor) {
            this.inputMin = min;
            this.inputMax = max;
            this.inputErrorColor = errorColor;
            if (min > 0) {
                this.inputAllowEmpty = false;
            }
            return this;
        }

        /** As inputRange, with the error colour given as a colour resource. */
        public Builder inputRangeRes(int min, int max, int errorColorRes) {
            return inputRange(min, max, context.getResources().getColor(errorColorRes));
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
