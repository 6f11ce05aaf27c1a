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

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MaterialDialog extends Dialog {
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final Builder builder;
    private final TextView contentView;
    private ProgressBar progressBar;
    private TextView progressLabel;
    private EditText inputView;
    private final Button positiveButton;
    private final Button negativeButton;
    private final Button neutralButton;

    protected MaterialDialog(final Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (builder.title != null) {
            setTitle(builder.title);
        }
        LinearLayout body = new LinearLayout(context);
        if (builder.progress) {
            if (builder.indeterminate) {
                progressBar = new ProgressBar(context);
                progressBar.setIndeterminate(true);
            } else {
                progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setMax(builder.maxProgress);
            }
            body.addView(progressBar);
        }
        contentView = new TextView(context);
        contentView.setText(builder.content);
        body.addView(contentView);
        root.addView(body);
        if (builder.progress && !builder.indeterminate && builder.showMinMax) {
            progressLabel = new TextView(context);
            root.addView(progressLabel);
            showProgressLabel();
        }
        if (builder.customView != null) {
            root.addView(builder.customView);
        }
        if (builder.inputCallback != null) {
            inputView = new EditText(context);
            inputView.setHint(builder.inputHint);
            inputView.setText(builder.inputPrefill);
            if (builder.inputType != -1) {
                inputView.setInputType(builder.inputType);
            }
            root.addView(inputView);
        }
        // Items here are plain text rows: a single-choice list gets no radio buttons, and
        // selectedIndex is never shown, unlike Material Dialogs.
        for (int i = 0; i < builder.items.size(); i++) {
            final int position = i;
            final TextView item = new TextView(context);
            item.setText(builder.items.get(i));
            item.setPadding(0, pad / 2, 0, pad / 2);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(item, position);
                }
            });
            root.addView(item);
        }
        LinearLayout buttons = new LinearLayout(context);
        neutralButton = button(context, builder.neutralText, 0, DialogAction.NEUTRAL);
        buttons.addView(neutralButton);
        negativeButton = button(context, builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE);
        positiveButton = button(context, builder.positiveText, builder.positiveColor, DialogAction.POSITIVE);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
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
                    positiveButton.setEnabled(inputValid());
                }
            });
            positiveButton.setEnabled(inputValid());
        }
    }

    /** Empty when not allowed, or out of inputRange: the input is refused. */
    private boolean inputValid() {
        int length = inputView.getText().length();
        boolean ok = (builder.inputAllowEmpty || length > 0)
                && (builder.inputMin <= 0 || length >= builder.inputMin)
                && (builder.inputMax <= 0 || length <= builder.inputMax);
        // The error colour only recolours the typed text here, where Material Dialogs tints the
        // field and shows a length counter.
        if (!ok && builder.inputErrorColor != 0) {
            inputView.setTextColor(builder.inputErrorColor);
        }
        return ok;
    }

    private Button button(Context context, CharSequence text, int color, final DialogAction action) {
        Button b = new Button(context);
        b.setText(text);
        b.setVisibility(text == null ? View.GONE : View.VISIBLE);
        if (color != 0) {
            b.setTextColor(color);
        }
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(action);
            }
        });
        return b;
    }

    private void press(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            if (builder.inputCallback != null) {
                if (!inputValid()) {
                    return;
                }
                builder.inputCallback.onInput(this, inputView.getText());
            }
            if (builder.onPositive != null) {
                builder.onPositive.onClick(this, action);
            }
        } else if (action == DialogAction.NEGATIVE && builder.onNegative != null) {
            builder.onNegative.onClick(this, action);
        } else if (action == DialogAction.NEUTRAL && builder.onNeutral != null) {
            builder.onNeutral.onClick(this, action);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    private void selectItem(View item, int position) {
        CharSequence text = builder.items.get(position);
        if (builder.listCallback != null) {
            builder.listCallback.onSelection(this, item, position, text);
            // This dismisses after a plain item choice even when autoDismiss is off, while
            // Material Dialogs dismisses only when autoDismiss is on.
            dismiss();
        } else if (builder.singleChoiceCallback != null) {
            builder.selectedIndex = position;
            if (builder.singleChoiceCallback.onSelection(this, item, position, text)) {
                dismiss();
            }
        }
    }

    private void showProgressLabel() {
        progressLabel.setText(progressBar.getProgress() + "/" + progressBar.getMax());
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

    public CharSequence getContent() {
        return contentView.getText();
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public EditText getInputEditText() {
        return inputView;
    }

    public View getActionButton(DialogAction which) {
        return which == DialogAction.POSITIVE ? positiveButton
                : which == DialogAction.NEGATIVE ? negativeButton : neutralButton;
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected boolean progress;
        protected boolean indeterminate;
        protected boolean showMinMax;
        protected int maxProgress;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence neutralText;
        protected SingleButtonCallback onNeutral;
        protected DialogInterface.OnDismissListener dismissListener;
        protected int inputErrorColor;
        protected int positiveColor;
        protected int negativeColor;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected boolean autoDismiss = true;
        protected View customView;
        protected CharSequence inputHint;
        protected int inputType = -1;
        protected CharSequence inputPrefill;
        protected boolean inputAllowEmpty = true;
        protected InputCallback inputCallback;
        protected int inputMin;
        protected int inputMax;
        protected final List<CharSequence> items = new ArrayList<>();
        protected ListCallback listCallback;
        protected ListCallbackSingleChoice singleChoiceCallback;
        protected int selectedIndex = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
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

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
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

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            // wrapInScrollView is ignored and the view is added as it is; Material Dialogs puts it
            // in a ScrollView when the flag is true.
            this.customView = view;
            return this;
        }

        public Builder theme(Theme theme) {
            // The theme is ignored here; in Material Dialogs it picks the light or dark look of
            // the dialog.
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputAllowEmpty = allowEmptyInput;
            this.inputCallback = callback;
            if (positiveText == null) {
                positiveText = context.getText(android.R.string.ok);
            }
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            return input(hint, prefill, true, callback);
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder inputRange(int minLength, int maxLength) {
            this.inputMin = minLength;
            this.inputMax = maxLength;
            if (minLength > 0) {
                inputAllowEmpty = false;
            }
            return this;
        }

        /** Input length must be min..max; errorColor is a colour value. */
        public Builder inputRange(int min, int max, int errorColor) {
            this.inputErrorColor = errorColor;
            return inputRange(min, max);
        }

        /** As inputRange, with the error colour given as a colour resource. */
        public Builder inputRangeRes(int min, int max, int errorColorRes) {
            return inputRange(min, max, context.getResources().getColor(errorColorRes));
        }

        public Builder items(Collection<? extends CharSequence> collection) {
            items.clear();
            items.addAll(collection);
            return this;
        }

        public Builder items(CharSequence... array) {
            items.clear();
            for (CharSequence c : array) {
                items.add(c);
            }
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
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
