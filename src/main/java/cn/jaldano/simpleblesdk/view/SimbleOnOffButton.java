/*
 * Builds a horizontal row of two centred text views, ON then OFF, in its constructor and forwards
 * their clicks to a single OnOffClickListener. A tap on ON calls onSwitchOn, and a tap on OFF
 * calls onSwitchOff. The getters expose both views so callers can restyle them.
 */
package cn.jaldano.simpleblesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A pair of buttons, ON and OFF, for one switch channel.
 */
public class SimbleOnOffButton extends LinearLayout {
    public interface OnOffClickListener {
        void onSwitchOn();

        void onSwitchOff();
    }

    /**
     * May be null or set at any time. Both click handlers read it when tapped, so taps before
     * setOnOffClickListener do nothing and a replacement listener takes effect at once.
     */
    private OnOffClickListener listener;
    private final TextView onView;
    private final TextView offView;

    public SimbleOnOffButton(Context context) {
        this(context, null);
    }

    public SimbleOnOffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Creation order sets child order: ON is added first, so it sits on the left in a
        // left-to-right layout.
        onView = part(context, "ON");
        offView = part(context, "OFF");
        onView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSwitchOn();
            }
        });
        offView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSwitchOff();
            }
        });
    }

    private TextView part(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Converts 8 dp to pixels. At density 2.0 pad is 16 px and at 1.5 it is 12; the int cast
        // drops any fraction, so 8 × 2.625 = 21.0 becomes 21.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        // part both creates and attaches the view, so each call adds another child to this row.
        addView(view);
        return view;
    }

    public void setOnOffClickListener(OnOffClickListener listener) {
        this.listener = listener;
    }

    public TextView getOnView() {
        return onView;
    }

    public TextView getOffView() {
        return offView;
    }
}
