/*
 * Draws a pill-shaped switch with a white knob placed by a position from 0 to 1, which a Rebound
 * spring drives. A tap calls toggle(), which flips the state, sends the spring toward the new end
 * and tells the listener. setToggleOn and setToggleOff jump to the end at once. onDraw reads only
 * position, so each spring update moves the knob and recolours the track.
 */
package com.jalbebex.myswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * An on/off switch whose knob slides on a Rebound spring. A tap toggles it and tells the
 * listener; setToggleOn/Off change it without telling.
 */
public class ToggleButton extends View {
    /** Told when a tap changes the state. */
    public interface OnToggleChangedListener {
        void onToggle(boolean on);
    }

    /** The same listener under the name the EQ page uses. */
    public interface OnToggleChanged extends OnToggleChangedListener {
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Spring spring;
    private boolean toggleOn;
    /**
     * 0 puts the knob at the left (off) and 1 at the right (on); values in between are frames of
     * the spring's motion.
     */
    private float position;
    private OnToggleChangedListener listener;
    private int onColor = Color.parseColor("#4EBB7F"), offColor = Color.parseColor("#DADBDA");

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each button creates its own SpringSystem, so its spring runs apart from the springs of
        // other buttons.
        spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring s) {
                position = (float) s.getCurrentValue();
                invalidate();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void toggle() {
        toggleOn = !toggleOn;
        move(true);
        if (listener != null) listener.onToggle(toggleOn);
    }

    public void setToggleOn() {
        toggleOn = true;
        move(false);
    }

    public void setToggleOff() {
        toggleOn = false;
        move(false);
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    private void move(boolean animate) {
        double end = toggleOn ? 1 : 0;
        // An animated move leaves the knob to the spring's updates. An instant move sets the
        // spring at the end and puts it at rest.
        if (animate) spring.setEndValue(end);
        else spring.setCurrentValue(end).setAtRest();
        position = (float) end;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChangedListener l) {
        listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        // The track changes colour at the halfway point, so position 0.6 already shows the on
        // colour.
        paint.setColor(position > 0.5f ? onColor : offColor);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob centre runs from r to w - r. With w = 100 and h = 40, r is 20, and position 0.5
        // gives cx = 20 + 60 * 0.5 = 50.
        float cx = r + (w - 2 * r) * position;
        canvas.drawCircle(cx, r, r * 0.85f, paint);
    }
}
