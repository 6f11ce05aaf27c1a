/*
 * Draws a filled circle centred in the view that can pulse in size. An Animation subclass grows
 * the drawn radius by up to a fifth and back, invalidating on each frame so that onDraw repaints
 * with the shared animationRadius. startAnimation(boolean) runs an endless pulse with a grey
 * outline ring. startClickAnimation runs one short grow-and-shrink without the ring, then clears
 * both flags.
 */
package com.jalbebex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.jalbebex.jbsmartpro.DimenIds;
import com.jalbebex.jbsmartpro.StyleableIds;

public class RoundnessView extends View {
    // 转轮半径
    private float wheelRadius;
    // 转轮颜色
    private int wheelColor;
    private Paint wheelPaint;
    // 当前是否动画运行中
    private boolean isAnimation;

    /**
     * Radius used while animating; WheelAnimation writes it on each frame, and it is reset to
     * wheelRadius before each start.
     */
    private float animationRadius;
    /**
     * Largest extra radius a pulse adds, 20% of wheelRadius; e.g. a 10px wheel pulses up to 12px.
     */
    private float zoomNumber;
    private WheelAnimation barAnimation;

    /**
     * While true, onDraw skips the outline ring.
     */
    private boolean isClickAnimation;

    private Paint linePaint;
    private float lineWidth;

    public RoundnessView(Context context) {
        super(context);
        init(null);
    }

    public RoundnessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundnessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.RoundnessView);
        wheelRadius = a.getDimension(StyleableIds.RoundnessView_wheel_radius, 10f);
        wheelColor = a.getColor(StyleableIds.RoundnessView_wheel_color, Color.GREEN);
        a.recycle();

        animationRadius = wheelRadius;
        zoomNumber = animationRadius * 0.2f;

        wheelPaint = new Paint();
        wheelPaint.setStyle(Paint.Style.FILL);
        wheelPaint.setAntiAlias(true);
        wheelPaint.setColor(wheelColor);

        barAnimation = new WheelAnimation();
        // REVERSE with INFINITE repeats makes each cycle grow for one second and shrink for the
        // next, with no end.
        barAnimation.setRepeatMode(Animation.REVERSE);
        barAnimation.setRepeatCount(Animation.INFINITE);
        barAnimation.setDuration(1000);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        lineWidth = getResources().getDimension(DimenIds.color_view_width);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(Color.rgb(200, 200, 200));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 转轮半径缩放动画
     **/
    private class WheelAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Only frames before the end update the radius; at 1.0 the radius keeps the value the
            // previous frame set.
            if (interpolatedTime < 1.0f) {
                animationRadius = wheelRadius + zoomNumber * interpolatedTime;
                RoundnessView.this.invalidate();
            }
        }
    }

    public boolean getIsAnimation() {
        return isAnimation;
    }

    /**
     * 获取转轮颜色
     **/
    public int getWheelViewColor() {
        return wheelColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Animated frames use animationRadius; at rest the circle is drawn at wheelRadius.
        if (isAnimation) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, animationRadius, wheelPaint);
            if (isClickAnimation) {
                return;
            }
            // The outline is stroked at the same radius, so the grey ring follows the pulse.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, animationRadius, linePaint);
        } else {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, wheelRadius, wheelPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = zoomNumber * 2f + wheelRadius * 2f + lineWidth * 2;
        float height = zoomNumber * 2f + wheelRadius * 2f + lineWidth * 2;
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Takes the smaller of the resting diameter plus horizontal padding and the resting
        // diameter plus vertical padding, as a square size.
        int min = Math.min((int) wheelRadius * 2 + getPaddingLeft() + getPaddingRight(), (int) wheelRadius * 2 + getPaddingTop()
                + getPaddingBottom());
        setMeasuredDimension(min, min);
    }

    /**
     * 设置转轮颜色
     **/
    public void setWheelViewColor(int colorNumber) {
        wheelColor = colorNumber;
        wheelPaint.setColor(wheelColor);
        invalidate();
    }

    /**
     * 启动或停止动画
     **/
    public void startAnimation(boolean show) {
        // Overloads View.startAnimation(Animation): true starts the endless pulse, and false
        // clears it and redraws at the resting radius.
        isAnimation = show;
        if (isAnimation) {
            animationRadius = wheelRadius;
            // Recomputed so that the pulse range follows the current wheelRadius.
            zoomNumber = animationRadius * 0.2f;
            startAnimation(barAnimation);
        } else {
            clearAnimation();
            invalidate();
        }
    }

    /**
     * Runs a 300ms grow and then a 300ms reversed shrink (repeat count 1), drawing only the filled
     * circle; the end listener drops both flags so that the next draw uses the resting radius.
     */
    public void startClickAnimation() {
        isClickAnimation = true;
        isAnimation = true;
        WheelAnimation animation = new WheelAnimation();
        animation.setDuration(300);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        animationRadius = wheelRadius;
        zoomNumber = animationRadius * 0.2f;
        startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClickAnimation = false;
                isAnimation = false;
            }
        });
    }

}
