/*
 * Horizontal slider drawn as a thick round-capped line with a black-to-white gradient, plus a
 * white dot that marks the chosen position. onSizeChanged lays the track out across the middle 80%
 * of the width at a fixed height and puts the dot at the left end. onTouchEvent moves the dot to
 * the touch x and reports the position as a fraction of the track length to the registered
 * listener. onDraw uses only the geometry stored by onSizeChanged.
 */
package com.jalbebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomSeekBar extends View {

    private RectF innerWheelRect;

    /**
     * 颜色圆点画笔
     */
    private Paint valuePointerArrowPaint;
    /**
     * 渐变色画笔
     */
    private Paint colorViewPaint;

    /**
     * Dot radius and track stroke width, in raw pixels with no density scaling.
     */
    private float colorSinderPointRound = 25f;
    private float colorSliderHight = 30;

    /**
     * Top and bottom of the track band, centred on y = 25: with a height of 30 they are 10 and 40.
     */
    private float colorTop;
    private float colorButtom;

    /**
     * 选定的滑动条圆点位置
     */
    private Point selectDotPoint;

    /**
     * Fraction last reported: 0 at the track's left end and 1 at its right.
     */
    private float lightNumber;

    private float left,right;

    private OnSeekBarChangeListener mChangerListener;

    public interface OnSeekBarChangeListener{
        void onSeekBarChangle(float light);
    }

    public CustomSeekBar(Context context) {
        super(context);
        init();
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        innerWheelRect = new RectF();
        selectDotPoint = new Point();
        colorViewPaint = new Paint();
        colorViewPaint.setAntiAlias(true);
        colorViewPaint.setStyle(Paint.Style.STROKE);
        colorViewPaint.setStrokeCap(Paint.Cap.ROUND);
        colorViewPaint.setStrokeWidth(colorSliderHight);
        colorViewPaint.setAntiAlias(true);
        valuePointerArrowPaint = new Paint();
        valuePointerArrowPaint.setAntiAlias(true);
        valuePointerArrowPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        valuePointerArrowPaint.setColor(Color.WHITE);
        canvas.drawLine(left,colorButtom,right,colorButtom,colorViewPaint);
        canvas.drawCircle(selectDotPoint.x,selectDotPoint.y,colorSinderPointRound,valuePointerArrowPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        final float colorViewCenterX = w/2f;
        // 滑动条占宽度的80%，取其一半
        float colorViewHalfWidth = (int)((double)w * 0.8D / 2.0D);

        float colorViewRadiu = 25f;
        colorTop = colorViewRadiu - colorSliderHight/2;
        colorButtom = colorViewRadiu + colorSliderHight/2;
        left = colorViewCenterX - colorViewHalfWidth;
        right = colorViewCenterX + colorViewHalfWidth;
        // The dot starts on the track line at the left end, matching a fraction of 0.
        selectDotPoint.set((int)left, (int)colorButtom);
        innerWheelRect.set(left, colorTop, right, colorButtom);
        int mGradientColors[]={Color.BLACK,Color.WHITE};
        // Black at the left end, white at the right, with the end colours held beyond the track.
        LinearGradient linearGradient =new LinearGradient(left,colorTop,right,colorButtom,mGradientColors,null,Shader.TileMode.CLAMP);
        colorViewPaint.setShader(linearGradient);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int)event.getX();
        // Touches more than 10 pixels outside the track are consumed and ignored. Touches inside
        // that margin give fractions just past 0 or 1: 10 pixels beyond the right end of a
        // 400-pixel track gives 410 / 400 = 1.025.
        if (x < (left-10)||x>(right+10)) return true;
        selectDotPoint.x=x;
        lightNumber = (x-left)/(right-left);
        if (mChangerListener!=null){
            mChangerListener.onSeekBarChangle(lightNumber);
        }
        invalidate();
        // Consuming every event, ACTION_DOWN included, keeps the later move events coming to this
        // view.
        return true;
    }

    public void setOnSeekBarChangerListener(OnSeekBarChangeListener li) {
        mChangerListener = li;
    }
}
