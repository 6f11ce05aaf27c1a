/*
 * Draws a horizontal gradient bar that fills the whole view and reports the color under the
 * finger. onMeasure stores the size and sets the bar bounds centered on the origin, onDraw
 * rebuilds the gradient from mRectColors on every frame, and onTouchEvent samples it with
 * interpRectColor. During a gesture the listener is told when the press starts, gets a color on
 * each move, and gets the final color on release. Meanwhile the optional parent ViewGroup is kept
 * from intercepting the gesture until release. setMainColor replaces the middle stop and redraws.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class RectColor extends View {

    int width;
    int height;
    private Paint mRectPaint;
    private int mainColor;
    private int[] mRectColors;//矩形上的顏色
    private float mouseX;
    private float mouseY;
    private float rectLeft, rectTop, rectRight, rectBottom;
    private Shader rectShader;//灰度
    /**
     * Parent whose touch interception is turned off for the length of a press, so that a scrolling
     * container does not take over a horizontal drag.
     */
    private ViewGroup mViewGroup;
    private OnRectColorListener mOnColorChangedListener;

    public RectColor(Context context) {
        super(context);
        initView(context);
    }

    public RectColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RectColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Linear interpolation rounded to an int, applied to each ARGB channel separately.
     */
    private int ave(int s, int d, float p) {
        return s + Math.round(p * (d - s));
    }

    private void initView(Context context) {
        mRectColors = new int[]{0xdd000000, 0xff00ff00, 0xddffffff};
        //translucent black, green, translucent white
        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setStrokeWidth(5);
    }

    /**
     * unit is an x coordinate relative to the center. A negative x blends the first stop into the
     * middle one with weight (x + rectRight) / rectRight, and any other x blends the middle stop
     * into the last with weight x / rectRight; this relies on rectLeft being -rectRight.
     */
    private int interpRectColor(int colors[], float unit) {
        int color0;
        int color1;
        float p;
        if (unit < 0) {
            color0 = colors[0];
            color1 = colors[1];
            p = unit + rectRight;
        } else {
            color0 = colors[1];
            color1 = colors[2];
            p = unit;
        }
        // The weight is clamped. For width 400, rectRight is 200: x -100 gives weight 0.5 between
        // the first and middle stops, and x 300, past the bar, clamps to 1 and gives the last
        // stop, so drags beyond either edge report the end colors.
        float l = Math.max(0f, Math.min(1f, p / rectRight));
        int a = ave(Color.alpha(color0), Color.alpha(color1), l);
        int r = ave(Color.red(color0), Color.red(color1), l);
        int g = ave(Color.green(color0), Color.green(color1), l);
        int b = ave(Color.blue(color0), Color.blue(color1), l);
        return Color.argb(a, r, g, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the origin to the view center, matching the centered coordinates that onTouchEvent
        // computes and the symmetric bar bounds.
        canvas.translate(width / 2, height / 2);

        rectShader = new LinearGradient(rectLeft, 0, rectRight, 0,
                mRectColors, null, Shader.TileMode.MIRROR);
        mRectPaint.setShader(rectShader);
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, mRectPaint);

        super.onDraw(canvas);
    }

    /**
     * Under AT_MOST both the width and the height are capped at the padding totals, so the bar
     * gets a real size only from exact dimensions.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        //寬
        width = getPaddingLeft() + getPaddingRight();
        switch (widthMeasureMode) {
            case MeasureSpec.AT_MOST:
                width = Math.min(widthSize, width);
                break;
            case MeasureSpec.UNSPECIFIED:
                width = width;
                break;
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
        }
        this.width = width;
        //高
        height = getPaddingTop() + getPaddingBottom();
        switch (heightMeasureMode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(heightSize, height);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = height;
                break;
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
        }
        this.height = height;

        setMinimumHeight(height);
        setMinimumWidth(width);
        // 矩形的上下左右坐標
        rectLeft = -width / 2;
        rectTop = -height / 2;
        rectRight = width / 2;
        rectBottom = height / 2;
        super.onMeasure(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - this.width / 2;
        float y = event.getY() - this.height / 2;
        mouseX = x;
        mouseY = y;
        // Only DOWN, MOVE and UP are handled, but every event returns true, so the whole gesture
        // stays with this view. DOWN reports no color; the first color comes with the first MOVE.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mViewGroup != null) {
                    mViewGroup.requestDisallowInterceptTouchEvent(true);
                }
                if (mOnColorChangedListener != null) {
                    mOnColorChangedListener.ColorStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mOnColorChangedListener != null) {
                    mOnColorChangedListener.ColorChanged(interpRectColor(mRectColors, x));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mViewGroup != null) {
                    mViewGroup.requestDisallowInterceptTouchEvent(false);
                }
                if (mOnColorChangedListener != null) {
                    mOnColorChangedListener.onColorStop(interpRectColor(mRectColors, x));
                }
                break;
        }

        return true;
    }

    public void setViewGroup(ViewGroup v) {
        mViewGroup = v;
    }

    public interface OnRectColorListener {
        void ColorStart();
        void ColorChanged( int colorARGB);
        void onColorStop( int colorARGB);
    }

    public void setOnColorChangedListener(OnRectColorListener listener){
        mOnColorChangedListener = listener;
    }
    /**
     * Writes into the three-stop array created by initView; the next onDraw rebuilds the shader,
     * so the new middle stop shows right away.
     */
    public void setMainColor(int maincolor){
        mRectColors[1] = maincolor;
        mainColor = maincolor;
        invalidate();
    }
}
