/*
 * Stand-in for SeekArc (com.triggertrap.seekarc, the app's fork with gradient colours), which no
 * registry serves: a circular seek bar 0..max drawn as an arc; dragging along it sets the progress.
 */
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekArc extends View {
    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private int max = 100;
    private int progress;
    private int[] colors = {Color.GRAY, Color.GRAY};
    private OnSeekArcChangeListener listener;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public SeekArc(Context context) {
        this(context, null);
    }

    /**
     * Attributes go only to View: unlike the library, which reads its own XML attributes, the arc
     * always starts at max 100, progress 0, grey, 12 dp wide.
     */
    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12 * context.getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /** The arc's colours, spread along it. */
    public void setColors(int[] colors) {
        this.colors = colors.clone();
        invalidate();
    }

    /** A gradient from start to end along the arc. */
    public void setColors(int start, int end) {
        setColors(new int[]{start, end});
    }

    private void updateProgress(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(max, value));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        arcPaint.setShader(colors.length > 1
                ? new SweepGradient(getWidth() / 2f, getHeight() / 2f, colors, null) : null);
        // Unlike the library's arc, which starts at the top, progress 0 is at the bottom (canvas
        // angle 90) and grows clockwise: a touch right of centre gives 270 degrees, so 75 of 100.
        canvas.drawArc(arcRect, 90, 360, false, arcPaint);
        double angle = Math.toRadians(90 + 360.0 * progress / max);
        float cx = (float) (getWidth() / 2f + Math.cos(angle) * arcRect.width() / 2);
        float cy = (float) (getHeight() / 2f + Math.sin(angle) * arcRect.height() / 2);
        canvas.drawCircle(cx, cy, inset, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateFromTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateFromTouch(MotionEvent event) {
        double dx = event.getX() - getWidth() / 2.0;
        double dy = event.getY() - getHeight() / 2.0;
        double degrees = Math.toDegrees(Math.atan2(dy, dx)) - 90;
        while (degrees < 0) {
            degrees += 360;
        }
        updateProgress((int) Math.round(degrees / 360.0 * max), true);
    }
}
