/*
 * Draws three bars in a width split into five equal slots: bar, gap, bar, gap, bar. While playing,
 * each onDraw advances a frame counter and asks for another draw 80 ms later, so the bars keep
 * moving until setPlayAnimation(false).
 */
package com.jalbebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Three bouncing bars marking the song that plays; still while paused. */
public class PlayingAnimationBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;
    private int frame;

    public PlayingAnimationBar(Context context) {
        this(context, null);
    }

    public PlayingAnimationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#F5A623"));
    }

    public void setPlayAnimation(boolean play) {
        playing = play;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 5f, h = getHeight();
        for (int i = 0; i < 3; i++) {
            // Heights run from 0.3 to 1.0 of the view, and i * 3 gives each bar its own phase; at
            // frame 0, bar 0 sits at 0.3 because sin(0) is 0.
            float level = playing ? 0.3f + 0.7f * Math.abs((float) Math.sin((frame + i * 3) / 4.0)) : 0.4f;
            float left = w * (2 * i);
            canvas.drawRect(left, h * (1 - level), left + w, h, paint);
        }
        if (playing) {
            frame++;
            postInvalidateDelayed(80);
        }
    }
}
