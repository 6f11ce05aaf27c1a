/*
 * Draws a horizontal light-level bar with a round thumb whose progress runs from 0 to 1 and is
 * reported to a listener. The device number of the hosting MainActivity chooses between a
 * black-to-white bar with a gray thumb center and a white-to-warm bar with a warm thumb center.
 * onSizeChanged sizes the track and builds the gradient, onTouchEvent moves the thumb and updates
 * lightNumber, and onDraw colors the thumb center from lightNumber.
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
 * 根据设备类型,此seekbar具备两种不同的颜色空间
 */

public class ColorYellowSeekBar extends View {
    private Paint seekBarPaint;
    private float seekHight;
    private float wheelRadius;
    private float touchX;
    private float centreY;
    private float roundStroke;
    private Paint roundPaint;
    private Paint currentPaint;
    private Paint strokePaint;
    private int color;
    /**
     * Its device number is read on every draw and on every size change.
     */
    private MainActivity mainActivity;
    private OnVolumeChangeListener volueChanleListener;
    public interface OnVolumeChangeListener{
        void onVolueChange(float progress);
    }
    //关联view与触摸事件的listener
    public void setOnSeekBarVolueChanleListener(OnVolumeChangeListener volueChanleListener) {
        this.volueChanleListener = volueChanleListener;
    }
    /**
     * Light level from 0 to 1, used as the HSV value of the thumb center; it stays 0 until the
     * first touch inside the track.
     */
    private float lightNumber;
    public ColorYellowSeekBar(Context context) {
        super(context);
        // The context must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity)context;
        initView();
    }

    public ColorYellowSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainActivity = (MainActivity)context;
        initView();
    }

    public ColorYellowSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mainActivity = (MainActivity)context;
        initView();

    }

    private void initView(){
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
        currentPaint.setColor(0xffffff00);

        //画笔
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(roundStroke);
        color = 0xffffff00;
    }
    public int getColor() {
        return color;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The device number is compared with one specific value: a match gives a neutral gray
        // center, and any other number gives a warm one at hue 35.
        if (mainActivity.mDeviceNumber == 1112289332){
            currentPaint.setColor(Color.HSVToColor(new float[]{0, 0, lightNumber}));
        }else{
            currentPaint.setColor(Color.HSVToColor(new float[]{35, 0.81f, lightNumber}));
        }

        canvas.drawLine(seekHight,centreY,getWidth()-seekHight,centreY,seekBarPaint);
        canvas.drawCircle(touchX,centreY,wheelRadius,roundPaint);
        canvas.drawCircle(touchX,centreY,wheelRadius * 0.6f,currentPaint);
        canvas.drawCircle(touchX,centreY,wheelRadius - roundStroke,strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        seekHight = h * 0.5f;
        wheelRadius = seekHight;
        // Every resize puts the thumb back at the left end of the track.
        touchX = wheelRadius;
        centreY = seekHight;
        LinearGradient linearGradient;
        // The gradient is built only here, so the device number read at size time sets the bar's
        // colors until the next resize, while the thumb color reads it on every draw.
        if (mainActivity.mDeviceNumber == 1112289332){
            linearGradient = new LinearGradient(0, (float)(h/2),w, (float)(h/2), new int[] {
                    0xff000000,0xffffffff
            }, null, Shader.TileMode.CLAMP);
        }else{
            //向暖光方向偏移
            linearGradient = new LinearGradient(0, (float)(h/2),w, (float)(h/2), new int[] {
                    0xffffffff,Color.HSVToColor(new float[]{35, 0.81f, 1})
            }, null, Shader.TileMode.CLAMP);

        }

        seekBarPaint.setShader(linearGradient);
        seekBarPaint.setStrokeWidth(seekHight);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (x >= seekHight && x <= getWidth()-seekHight){
            touchX = x;
            // With h 40 and width 400, x 110 gives (110 - 20) / 360 = 0.25; unlike ColorSeekBar,
            // the value is stored whether or not a listener is set.
            lightNumber = (x - seekHight)/(getWidth() - seekHight -seekHight);
            invalidate();
            if(volueChanleListener != null){
                volueChanleListener.onVolueChange(lightNumber);
            }
        }
        return true;
    }

    public void setProgress(float progress){
        // Progress is mapped linearly onto the track, the reverse of onTouchEvent, and lightNumber
        // and the listener are left untouched. Before layout the width and seekHight are 0, so the
        // thumb lands at 0.
        touchX = (getWidth() - seekHight -seekHight)*progress + seekHight;
        invalidate();

    }
}
