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
        setContentView(root);
    }

    public CharSequence getContent() {
        return contentView.getText();
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence content;
        protected boolean progress;
        protected boolean indeterminate;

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
    }
}
