/*
 * Draws a play triangle or pause bars as two filled four-point shapes whose corners are
 * interpolated by progress. setPlayed only records the state. startAnimation then runs progress
 * from its current value to 1 when played or 0 when not, over 200 ms, and redraws on every step.
 */
package com.jalbebex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A play/pause button that morphs between the two shapes when startAnimation() is called. */
public class PlayPauseButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean played;
    private float progress; // 0 = play triangle, 1 = pause bars

    public PlayPauseButton(Context context) {
        this(context, null);
    }

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        // Neither redraws nor animates; call startAnimation afterwards to show the new state.
        this.played = played;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Morphs to the shape of the current state (pause bars while played). */
    public void startAnimation() {
        // Starting from the current progress means a call made mid-morph goes on from the shape on
        // screen, with no jump.
        ValueAnimator animator = ValueAnimator.ofFloat(progress, played ? 1f : 0f).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                progress = (float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), s = Math.min(w, h) * 0.6f;
        float left = (w - s) / 2, top = (h - s) / 2;
        // This is the gap between the two halves: 0 for the triangle and s/3 for the pause bars.
        // With s = 60 that gives two bars 20 wide with a 20 gap.
        float bar = s / 3 * progress;
        path.reset();
        // left half: a bar while paused, the triangle's left part while stopped
        path.moveTo(left, top);
        path.lineTo(left + s / 2 - bar / 2, top + s / 4 * (1 - progress));
        path.lineTo(left + s / 2 - bar / 2, top + s - s / 4 * (1 - progress));
        path.lineTo(left, top + s);
        path.close();
        // This is the right half. At progress 0 its two right corners meet at top + s/2 and form
        // the triangle's tip. At progress 1 it is the second bar, running from top to top + s.
        path.moveTo(left + s / 2 + bar / 2, top + s / 4 * (1 - progress));
        path.lineTo(left + s, top + s / 2 - s / 2 * progress);
        path.lineTo(left + s, top + s / 2 + s / 2 * progress);
        path.lineTo(left + s / 2 + bar / 2, top + s - s / 4 * (1 - progress));
        path.close();
        canvas.drawPath(path, paint);
    }
}
