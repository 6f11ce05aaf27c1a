/*
 * Draws a horizontal brightness bar with a round thumb and maps the thumb's position to the value
 * part of an HSV color. setColor supplies the hue and saturation, and the bar shades from black to
 * that hue at full brightness. onSizeChanged derives the track ends and thumb size from the
 * height, onTouchEvent moves the thumb along the track and reports the new color and progress, and
 * setColor places the thumb from the color's value.
 */
package com.jalbebex.jbsmartpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 控制亮度的seekbar
 *
 */
public class ColorSeekBar extends View {
    private int mWidth;
    private int mHight;
    private Paint seekBarPaint;
    private float seekHight;
    private float wheelRadius;
    private float touchX;
    private float centreY;
    private float roundStroke;
    private Paint roundPaint;
    private Paint currentPaint;
    private Paint strokePaint;
    /**
     * The value part is the thumb's progress from 0 to 1; hue and saturation change only through
     * setColor.
     */
    private float[]  colorHSV = {1,1,0};
    private int color;
    private OnVolumeChangeListener volueChanleListener;
    public interface OnVolumeChangeListener{
        void onVolueChange(int color,float progress);
    }



    /**
     *关联view与触摸事件的listener
     */
    public void setOnSeekBarVolueChanleListener(OnVolumeChangeListener volueChanleListener) {
        this.volueChanleListener = volueChanleListener;
    }


    public ColorSeekBar(Context context) {
        super(context);
        initView();
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    private void initView() {
        roundStroke = getResources().getDimension(R.dimen.color_round_stroke);
        //初始化整条画线
        seekBarPaint = new Paint();
        seekBarPaint.setStrokeCap(Paint.Cap.ROUND);
        seekBarPaint.setAntiAlias(true);
        seekBarPaint.setStyle(Paint.Style.FILL);
        seekBarPaint.setDither(true);
        //外圈圆
        roundPaint = new Paint();
        roundPaint.setAntiAlias(true);
        roundPaint.setColor(Color.argb(200,255,255,255));
        roundPaint.setStyle(Paint.Style.FILL);
        roundPaint.setStrokeCap(Paint.Cap.ROUND);
        roundPaint.setDither(true);

        //内圈圆填充色
        currentPaint = new Paint();
        currentPaint.setAntiAlias(true);
        currentPaint.setStrokeCap(Paint.Cap.ROUND);
        currentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        currentPaint.setDither(true);
        currentPaint.setColor(0xffff0000);

        //画笔
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(roundStroke);
        color = 0xffff0000;
    }


    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shader is rebuilt on every draw so the bar follows the latest hue and saturation
        // from setColor.
        LinearGradient linearGradient = new LinearGradient(0, (float)(mHight/2),mWidth, (float)(mHight/2), new int[] {
                0xff000000,
                Color.HSVToColor(new float[]{colorHSV[0], colorHSV[1], 1})
        }, null, Shader.TileMode.CLAMP);

        //每次重绘都重新设置shader
        seekBarPaint.setShader(linearGradient);
        currentPaint.setColor(Color.HSVToColor(colorHSV));
        // Both track ends are inset by half the height; with round caps and a stroke of half the
        // height, the rounded ends stay inside the view.
        canvas.drawLine(seekHight,centreY,getWidth()-seekHight,centreY,seekBarPaint);
        // The thumb is layered: a translucent white disc, the current color at 60% of its radius,
        // then a gray ring just inside the disc's edge.
        canvas.drawCircle(touchX,centreY,wheelRadius,roundPaint);
        canvas.drawCircle(touchX,centreY,wheelRadius * 0.6f,currentPaint);
        canvas.drawCircle(touchX,centreY,wheelRadius - roundStroke,strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHight = h;
        mWidth = w;
        // With w 400 and h 40 the track runs from 20 to 380, a length of 360.
        seekHight = h * 0.5f;
        wheelRadius = seekHight;
        // The thumb is placed from the current value, e.g. value 0.5 gives 200 in that example;
        // this also corrects a setColor call made before layout, when the width was still 0.
        touchX = (w - seekHight - seekHight)*colorHSV[2] + seekHight;
        centreY = seekHight;
        seekBarPaint.setStrokeWidth(seekHight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // Touches beyond the track ends are ignored but still consumed.
        if (x >= seekHight && x <= getWidth()-seekHight){
            touchX = x;
            invalidate();
            if(volueChanleListener != null){
                // Progress is the distance along the track over its length, e.g. x 200 on the 20
                // to 380 track gives 0.5; it is only stored when a listener is set.
                colorHSV[2] = (x - seekHight)/(getWidth() - seekHight -seekHight);
                volueChanleListener.onVolueChange(Color.HSVToColor(colorHSV),colorHSV[2]);

            }
        }
        return true;
    }


    /**
     * 给View提供的直接设置方法
     */
    public void setColor(int rgb){
        this.color = rgb;

        float hsv[] = {1, 1, 0};

        Color.colorToHSV(rgb, hsv);

        // All three components are copied, so hue and saturation set the bar's gradient and the
        // value sets the thumb.
        System.arraycopy(hsv,0,colorHSV,0,hsv.length);
        touchX = (getWidth() - seekHight -seekHight)*hsv[2] + seekHight;
        invalidate();

    }
}
