/*
 * Draws a rectangular colour picker: a horizontal gradient across mCircleColors, a vertical
 * gradient toward white over it, and a ring marking the last touch point. A touch maps to a colour
 * by interpolating between neighbouring palette colours along x and blending toward white along y.
 * The colour is stored in mInitialColor and reported to a ColorListener. onMeasure fixes the size
 * and rebuilds every paint and gradient through initView, so drawing and touch handling rely on a
 * measure pass having run first.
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

public class ColorPickerView extends View {
    private final boolean debug = true;
    private final String TAG = "ColorPicker";

    Paint mRPaint;// 画笔

    private int mHeight;
    private int mWidth;
    /**
     * Subtracted from touch coordinates; initView resets both to 0.
     */
    private int mXoffset;
    private int mYoffset;

    // 渐变色环参数
    private int[] mCircleColors;// 渐变色
    LinearGradient mHorLinearGradient, mVerLinearGradient;// 渐变

    private Paint mSColorPaint;//  中点小圆的画笔
    private float mSColorRadius;// 中点小圆半径
    private Paint RindRaint;
    private Paint mRBPaint;

    private ColorListener mListener;
    /**
     * Current selection, opaque green until a touch or setSelectColor changes it; initView applies
     * it to the indicator paint.
     */
    private int mInitialColor = 0xFF00FF00;

    /**
     * Set only on ACTION_DOWN, so a drag that starts inside keeps picking colours after leaving
     * the rectangle, where interpRectColor clamps the position.
     */
    private boolean downInRect = false;
    float tx = 0;
    float ty = 0;
    Context context;
    float x;
    float y;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops parent views from intercepting touches, so a drag inside a scrolling container
        // keeps reaching this view.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    // 计算两点的色值差
    private int ave(int s, int d, float p) {
        // Linear interpolation rounded to an int: s 0, d 255 and p 0.5 give 0 + round(127.5) =
        // 128.
        return s + Math.round(p * (d - s));
    }

    private boolean inRect(float x, float y) {
        // Points on the edges count as inside.
        return x <= mWidth && x >= 0 && y <= mHeight && y >= 0;
    }

    /**
     * 取矩形中指定位置的颜色
     *
     * @param colors 颜色组
     * @param x      横坐标
     * @param y      纵坐标
     * @return 该位置的颜色值
     */
    private int interpRectColor(int colors[], float x, float y) {

        float unit = x/mWidth;
        int rectColor = 0;
        int r = 0;
        int g = 0;
        int b = 0;

        if (unit <= 0) {
            rectColor = colors[0];
        } else if (unit >= 1) {
            rectColor = colors[colors.length - 1];
        } else {

            // 计算unit占整个单位（矩形颜色组）的比例
            float p = unit * (colors.length - 1);
            // With three colours and unit 0.75, p is 1.5, so i is 1 and the remaining 0.5 blends
            // halfway from colors[1] to colors[2]. A unit below 1 keeps i + 1 in range.
            int i = (int) p;
            p -= i;

            // 获取颜色差值
            int c0 = colors[i];
            int c1 = colors[i + 1];
            int a = ave(Color.alpha(c0), Color.alpha(c1), p);
            r = ave(Color.red(c0), Color.red(c1), p);
            g = ave(Color.green(c0), Color.green(c1), p);
            b = ave(Color.blue(c0), Color.blue(c1), p);

            rectColor = Color.argb(a, r, g, b);
        }

        // Vertical position blends the row colour toward white: the top keeps it, the bottom or
        // below gives pure white, and half the height lands halfway.
        float yy = 1f * y / mHeight;
        if (yy <= 0) {
            return rectColor;
        } else if (yy >= 1) {
            return Color.WHITE;
        } else {
            int a = ave(Color.alpha(rectColor), Color.alpha(Color.WHITE), yy);
            r = ave(Color.red(rectColor), Color.red(Color.WHITE), yy);
            g = ave(Color.green(rectColor), Color.green(Color.WHITE), yy);
            b = ave(Color.blue(rectColor), Color.blue(Color.WHITE), yy);

            // Nearly saturated mixes snap weak channels to zero: with r 50 and g 230, r becomes 0.
            if (r < 60 && (g > 225 || b > 225)) r = 0;
            if (g < 60 && (r > 225 || b > 225)) g = 0;
            if (b < 60 && (r > 225 || g > 225)) b = 0;
            return Color.argb(a, r, g, b);
        }
    }

    /**
     * Copies the last touch point into tx and ty, clamped to 0..mWidth and 0..mHeight, so the
     * indicator stays on the rectangle.
     */
    private void mRect() {

        ty = y;
        tx = x;

        if (x > mWidth) {
            tx = mWidth;
        }

        if (x < 0)
            tx = 0;
        if (y > mHeight)
            ty = mHeight;
        if (y < 0)
            ty = 0;
    }

    private void initView(int width, int height) {
        mWidth = width;
        mHeight = height;

        mXoffset = 0;
        mYoffset = 0;

        setMinimumHeight(mHeight);
        setMinimumWidth(mWidth);
        setBackgroundColor(0x808080);

        // 渐变色环参数
        mCircleColors = new int[]{};
        mHorLinearGradient = new LinearGradient(0, 0, mWidth, 0, mCircleColors, null, Shader.TileMode.MIRROR);
        mVerLinearGradient = new LinearGradient(0, 0, 0, mHeight, 0x808080, Color.WHITE, Shader.TileMode.MIRROR);
        mRPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mSColorRadius = mWidth * 0.07f;
        mSColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSColorPaint.setColor(mInitialColor);
        mSColorPaint.setStrokeWidth(4);
        mSColorPaint.setStyle(Paint.Style.FILL);

        RindRaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RindRaint.setStyle(Paint.Style.STROKE);
        RindRaint.setColor(Color.parseColor(""));
        RindRaint.setStrokeWidth(2);

        mRBPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRBPaint.setColor(Color.parseColor(""));
        mRBPaint.setStrokeWidth(4);
    }

    private void mRDraw(Canvas canvas) {
        // 绘制色环
        mRPaint.setShader(mHorLinearGradient);
        canvas.drawRect(0, 0, mWidth, mHeight, mRPaint);
        mRPaint.setShader(mVerLinearGradient);
        canvas.drawRect(0, 0, mWidth, mHeight, mRPaint);

        mRect();
        // 绘制滑动点
        mSColorPaint.setStyle(Paint.Style.STROKE);
        // 滑动选择器
        mSColorPaint.setColor(mInitialColor);
        // During a drag the indicator is drawn at radius 50 with rings at 48 and 52; otherwise at
        // radius 20 with rings at 18 and 22.
        if(downInRect) {
            canvas.drawCircle(tx, ty, 50 - 2, RindRaint);
            canvas.drawCircle(tx, ty, 50 + 2, RindRaint);
            canvas.drawCircle(tx, ty, 50, mSColorPaint);
        } else {
            canvas.drawCircle(tx, ty, 20 - 2, RindRaint);
            canvas.drawCircle(tx, ty, 20 + 2, RindRaint);
            canvas.drawCircle(tx, ty, 20, mSColorPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each border line is shifted out by half the stroke width, 2 for a width of 4, so the
        // stroke sits just outside the rectangle.
        float rbDis = mRBPaint.getStrokeWidth() / 2;//矩形边框宽度的一半
        canvas.drawLine(-rbDis, -rbDis, mWidth + rbDis, -rbDis, mRBPaint);//top
        canvas.drawLine(-rbDis, mHeight + rbDis, mWidth + rbDis, mHeight + rbDis, mRBPaint);//bottom
        canvas.drawLine(-rbDis, -rbDis, -rbDis, mHeight + rbDis, mRBPaint);//left
        canvas.drawLine(mWidth + rbDis, -rbDis, mWidth + rbDis, mHeight + rbDis, mRBPaint);//right
        super.onDraw(canvas);
        mSColorPaint.setStyle(Paint.Style.FILL);
        mSColorPaint.setColor(mInitialColor);
        // 颜色板
        mRDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        //宽度的期望
        int wExp = getPaddingLeft() + getPaddingRight();
        // Without an exact size the view asks only for its horizontal padding, and AT_MOST caps
        // that by the parent's size.
        switch (wMode) {
            case MeasureSpec.AT_MOST:
                width = Math.min(wSize, wExp);
                break;
            case MeasureSpec.UNSPECIFIED:
                width = wExp;
                break;
            case MeasureSpec.EXACTLY:
                width = wSize;
                break;
        }
        //高度的期望
        int hExp = getPaddingTop() + getPaddingBottom();
        switch (hMode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(hSize, hExp);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = hExp;
                break;
            case MeasureSpec.EXACTLY:
                height = hSize;
                break;
        }

        // Stored before initView, so paints and gradients are rebuilt for this size on every
        // measure.
        mHeight = height;
        mWidth = width;

        setMinimumHeight(mHeight);
        setMinimumWidth(mWidth);

        initView(mWidth, mHeight);
        super.onMeasure(width, height);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Offsets are 0 after initView, so these coordinates are view-relative.
        x = event.getX() - mXoffset;
        y = event.getY() - mYoffset;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downInRect = inRect(x, y);
                if (mListener != null)
                    mListener.start();
            // ACTION_DOWN has no break and falls through here, so the first touch already picks a
            // colour.
            case MotionEvent.ACTION_MOVE:
                if (downInRect) {
                    mInitialColor = interpRectColor(mCircleColors, x, y);
                    mSColorPaint.setColor(mInitialColor);
                    if (mListener != null)
                        mListener.colorChanged(mInitialColor);
                }
                break;
            // Lifting ends the drag, and the redraw below shrinks the indicator back to radius 20.
            case MotionEvent.ACTION_UP:// stop tracking
                if (downInRect)
                    downInRect = false;
                if (mListener != null)
                    mListener.stop();
                break;
            // Other actions, such as cancel, are consumed without a redraw and leave downInRect
            // unchanged.
            default:
                return true;
        }

        invalidate();
        return true;
    }

    /**
     * 动态监听时间
     *
     * @param mListener ColorListener
     */
    public void setColorListener(ColorListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 手动设置初始颜色
     *
     * @param color the color value
     */
    public void setSelectColor(int color) {
        mInitialColor = color;
        // Before the first measure there is no paint yet; initView then takes mInitialColor.
        if (mSColorPaint != null)
            mSColorPaint.setColor(mInitialColor);
        invalidate();
    }

    /**
     * start fires on every ACTION_DOWN, colorChanged on down and move while a drag is active, and
     * stop on every ACTION_UP.
     */
    public interface ColorListener {
        /**
         * Notification that the color has changed
         *
         * @param color the new color
         */
        void colorChanged(int color);
        void start();
        void stop();
    }
}
