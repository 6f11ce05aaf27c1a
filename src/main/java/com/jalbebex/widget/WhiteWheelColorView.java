/*
 * Draws the upper arc of a black-to-white sweep gradient, with a pointer line from a centre circle
 * to a dot on the arc, and lets touches on the arc pick a brightness. onSizeChanged derives the
 * centre, radius, dot and gradient that onTouchEvent relies on. A touch in the ring band moves the
 * dot and turns the touch angle into the HSV value component, which is reported to the listener.
 */
package com.jalbebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 带有选色圆环的颜色选择框
 **/
public class WhiteWheelColorView extends View {
    // 圆环的宽度 dip
    private int RoundWheelWidth = 25;
    // 圆环的半径 px
    private int ColorWheelRadius;
    private Paint RoundWheelPaint;
    private RectF ColorWheelRect;
    // 当前的颜色
    private int color;
    // 选择点的半径 px
    private int SelectColorRadius;
    // 当前点的位置 px
    private Point dotPoint;
    // 画选择点的画笔
    private Paint selectColorPaint;
    // 画指针的画笔
    private Paint zhizhenP;
    // 当前点的颜色,hsv
    private float[] colorHSV = {0.0f, 0.0f, 0.5f};

    // 频幕密度
    private float densityVolue;
    // 颜色选择器监听事件
    private OnWheelColorChangeListener mRoundnessWheelColorChangerListener;

    // 圆心位置
    private Point centrePoint;

    public WhiteWheelColorView(Context context) {
        super(context);
        init(null, 0);
    }

    public WhiteWheelColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public WhiteWheelColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setFocusable(true);
        setWillNotDraw(false);

        densityVolue = getContext().getResources().getDisplayMetrics().density;
        // Converts dp to pixels; the int field truncates, e.g. 25 at density 2.625 becomes 65.
        RoundWheelWidth *= densityVolue;

        RoundWheelPaint = new Paint();
        RoundWheelPaint.setStyle(Paint.Style.STROKE);
        RoundWheelPaint.setStrokeCap(Paint.Cap.ROUND);
        RoundWheelPaint.setStrokeWidth(RoundWheelWidth);
        RoundWheelPaint.setAntiAlias(true);
        ColorWheelRect = new RectF();
        dotPoint = new Point();

        selectColorPaint = new Paint();
        selectColorPaint.setStyle(Paint.Style.STROKE);
        selectColorPaint.setAntiAlias(true);
        selectColorPaint.setStrokeWidth(15f);
        selectColorPaint.setColor(Color.rgb(7, 208, 204));

        zhizhenP = new Paint();
        zhizhenP.setColor(Color.rgb(44, 213, 247));
        zhizhenP.setStyle(Paint.Style.FILL);
        zhizhenP.setStrokeWidth(5.0f);
        zhizhenP.setStrokeCap(Paint.Cap.ROUND);

        centrePoint = new Point();
    }

    public int getColor() {
        // The value component starts at 0.5 until a touch sets it.
        return Color.HSVToColor(colorHSV);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Angles run clockwise from 3 o'clock, so the arc goes from 10 degrees below the right
        // side, counterclockwise over the top, to 10 degrees below the left side.
        canvas.drawArc(ColorWheelRect, 10.0f, -200.0f, false, RoundWheelPaint);
        canvas.drawLine(centrePoint.x, centrePoint.y, dotPoint.x, dotPoint.y, zhizhenP);
        canvas.drawCircle(centrePoint.x, centrePoint.y, SelectColorRadius, selectColorPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heithSzie = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heithSzie);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 获取控件的中间点
        centrePoint.x = w / 2;

        // The centre sits 50dp above the middle, e.g. 100px higher at density 2.
        centrePoint.y = h / 2 - (int) (50 * densityVolue);
        // 计算半径
        ColorWheelRadius = (int) (Math.min(w, h) * 0.8 / 2);
        ColorWheelRect.set(centrePoint.x - ColorWheelRadius, centrePoint.y - ColorWheelRadius, centrePoint.x
                + ColorWheelRadius, centrePoint.y + ColorWheelRadius);
        SelectColorRadius = (int) (Math.min(w, h) * 0.06 / 2);

        dotPoint.set(centrePoint.x, centrePoint.y - ColorWheelRadius);

        // With evenly spaced stops, the gradient is black at 3 o'clock and white at 9 o'clock.
        SweepGradient s1 = new SweepGradient(centrePoint.x, centrePoint.y, COLORS, null);
        RoundWheelPaint.setShader(s1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int mx = (int) event.getX();
            int my = (int) event.getY();

            int lx = mx - centrePoint.x;
            int ly = my - centrePoint.y;

            // pythagorean theorem
            double c = Math.sqrt(lx * lx + ly * ly);
            int centerDistance = (int) c;
            // Accepts distances from two ring widths inside the radius to one ring width outside
            // it, and only above a line one ring width below the centre; e.g. radius 400 and width
            // 50 give 300 to 450.
            if (centerDistance >= ColorWheelRadius - RoundWheelWidth * 2 && centerDistance <= ColorWheelRadius + RoundWheelWidth
                    && my < centrePoint.y + RoundWheelWidth) {
                // 指针末端落在圆环上
                dotPoint.x = centrePoint.x + (int) (lx * ColorWheelRadius / c);
                // Scales the touch vector to length ColorWheelRadius, so the dot lands on the arc
                // in the direction of the touch.
                dotPoint.y = centrePoint.y + (int) (ly * ColorWheelRadius / c);
                // Measured from the leftward direction: after the division by 180 and abs, left of
                // the centre gives 0, straight above gives 0.5 and right of the centre gives 1.
                colorHSV[2] = (float) (Math.toDegrees(Math.atan2(ly, -lx)) / 180);
                colorHSV[2] = Math.abs(colorHSV[2]);
                if (mRoundnessWheelColorChangerListener != null) {
                    // An unchanged colour returns without redrawing or notifying. Without a
                    // listener, color is not stored, but the dot still moves.
                    int tempColor = Color.HSVToColor(colorHSV);
                    if (tempColor == color)
                        return true;
                    color = tempColor;
                    mRoundnessWheelColorChangerListener.onWheelColorChangle(colorHSV[2]);
                }
                postInvalidate();

            }
        }
        return true;
    }

    private static final int[] COLORS = new int[]{0xff000000, 0xffffffff, 0xff000000};

    /**
     * 设置初始颜色
     **/
    public void setColor(int selectedColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);
        // Only hue and saturation are copied; the value component keeps whatever the arc last set.
        colorHSV[0] = hsv[0];
        colorHSV[1] = hsv[1];
        // Only the centre circle takes the new colour; the arc keeps its gradient.
        selectColorPaint.setColor(Color.HSVToColor(colorHSV));
        invalidate();
    }

    /**
     * 设置颜色转换监听器
     **/
    public void setOnRoundnessWheelColorChangerListener(OnWheelColorChangeListener listener) {
        mRoundnessWheelColorChangerListener = listener;
    }

    // 颜色变换接口
    public interface OnWheelColorChangeListener {
        /**
         * Receives the HSV value component, from 0 to 1, not a packed colour.
         */
        void onWheelColorChangle(float progress);
    }
}
