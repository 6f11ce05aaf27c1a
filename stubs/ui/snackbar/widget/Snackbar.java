/*
 * Stand-in for the app's snackbar library (not served): a coloured message bar laid over the
 * bottom of a root view of the activity for a few seconds; one bar at a time.
 */
package ui.snackbar.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {
    public static final int TYPE_SUCCESS = 0, TYPE_ERROR = 1;
    private static Snackbar current;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String text;
    private final int type;
    private int rootViewId = android.R.id.content;
    private TextView bar;
    private ViewGroup parent;

    private Snackbar(Activity activity, String text, int type) {
        this.activity = activity;
        this.text = text;
        this.type = type;
    }

    public static Snackbar make(Activity activity, String text, int type) {
        return new Snackbar(activity, text, type);
    }

    public Snackbar setRootViewId(int id) {
        rootViewId = id;
        return this;
    }

    public static void dismissCurrent() {
        if (current != null) current.dismiss();
    }

    public static Snackbar getCurrent() { return current; }

    public String getText() { return text; }

    public void show() {
        View root = activity.findViewById(rootViewId);
        parent = root instanceof ViewGroup ? (ViewGroup) root : (ViewGroup) activity.findViewById(android.R.id.content);
        bar = new TextView(activity);
        bar.setText(text);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(type == TYPE_ERROR ? Color.rgb(0xC6, 0x28, 0x28) : Color.rgb(0x2E, 0x7D, 0x32));
        bar.setPadding(24, 24, 24, 24);
        ViewGroup.LayoutParams lp = parent instanceof FrameLayout
                ? new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM) : new ViewGroup.LayoutParams(-1, -2);
        parent.addView(bar, lp);
        current = this;
        MAIN.postDelayed(this::dismiss, 3000);
    }

    public void dismiss() {
        if (parent != null && bar != null) parent.removeView(bar);
        parent = null;
        if (current == this) current = null;
    }
}
