/*
 * Draws a filled circle that startBlink toggles between the on color and light gray every
 * refreshMs milliseconds, by reposting a Runnable on the view's message queue. Detaching from the
 * window clears blinking and removes the pending toggle.
 */
package com.calvito.lskj_base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gateway's LED drawn as a dot that blinks at the rate the gateway's LED blinks in a mode.
 */
public class GatewayLEDView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int refreshMs = 500;
    private int ledOnColor = Color.BLUE;
    private boolean on;
    private boolean blinking;
    /**
     * Each run flips the state, redraws, and reposts itself only while blinking is set, so
     * clearing the flag ends the chain.
     */
    private final Runnable toggle = new Runnable() {
        @Override
        public void run() {
            on = !on;
            invalidate();
            if (blinking) {
                postDelayed(this, refreshMs);
            }
        }
    };

    public GatewayLEDView(Context context) {
        super(context);
    }

    public GatewayLEDView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshMs(int refreshMs) {
        // The delay is read on each repost, so a new value takes effect from the next toggle.
        this.refreshMs = refreshMs;
    }

    public void setLedOnColor(int color) {
        this.ledOnColor = color;
    }

    public void startBlink() {
        blinking = true;
        // Drops any pending toggle so repeated calls do not stack several chains.
        removeCallbacks(toggle);
        postDelayed(toggle, refreshMs);
    }

    public boolean isOn() {
        return on;
    }

    @Override
    protected void onDetachedFromWindow() {
        blinking = false;
        removeCallbacks(toggle);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(on ? ledOnColor : Color.LTGRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
