/*
 * Circular colour picker: a wheel image scaled to the view, a white disc at the centre and a
 * translucent white dot marking the chosen point. A touch in the ring between the disc and the
 * wheel edge sets hue from its angle and saturation from its distance to the centre. Both go into
 * colorHSV, which getColor, saving and restoring all read. setColor and state restore clear
 * isTouchEvent, so the next onDraw places the dot from the hue; touches place it directly. The
 * listener hears only changes in the resulting colour.
 */
package com.jalbebex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalbebex.jbsmartpro.DrawableIds;

/**
 * 颜色选择器
 */
public class MapColorPicker extends View {

    /**
     * 色环半径
     */
    private int ColorWheelRadius;
    /**
     * 中心圆半径
     */
    private int SelectColorRadius;

    private RectF ColorWheelRect;

    /**
     * Last colour sent to the listener, used to skip repeat notifications; starts at 0.
     */
    private int color;
    /**
     * Hue in degrees, saturation and value in 0..1.
     */
    private float[] colorHSV;
    private Point centrePoint;

    /**
     * 选定的点
     */
    private Point dotPoint;
    /**
     * 选定的点半径
     */
    private int dotPointeRadius = 8;
    /**
     * 触发的标识
     */
    private boolean isTouchEvent = true;

    private Bitmap bitmap;

    /**
     * 中心圆画笔
     */
    private Paint selectColorPaint;

    /**
     * 颜色圆盘画笔
     */
    private Paint backPaint;

    /**
     * 颜色圆点画笔
     */
    private Paint dotPointPaint;

    private float left,right;

    private OnWheelColorChangeListener mRoundnessWheelColorChangerListener;

    public interface OnWheelColorChangeListener{
        void onWheelColorChangle(int color);
    }

    public MapColorPicker(Context context) {
        super(context);
        colorHSV = new float[]{0.0f,1.0f,1.0f};
        init();
    }

    public MapColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorHSV = new float[]{0.0f,1.0f,1.0f};
        init();
    }

    public MapColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorHSV = new float[]{0.0f,1.0f,1.0f};
        init();
    }

    private void init(){
        // Turns the 8 dp dot radius into pixels: at density 2 it becomes 16.
        float points_w = (float)dotPointeRadius * getContext().getResources().getDisplayMetrics().density;
        dotPointeRadius = (int)points_w;
        dotPoint = new Point();
        dotPointPaint = new Paint();
        dotPointPaint.setStyle(Paint.Style.FILL);/*去空心效果*/
        final float dotStrokeWidth = 3f * getContext().getResources().getDisplayMetrics().density;
        dotPointPaint.setStrokeWidth(dotStrokeWidth);
        dotPointPaint.setColor(Color.argb(200, 255, 255, 255));
        dotPointPaint.setAntiAlias(true);
        centrePoint = new Point();
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        backPaint.setFilterBitmap(true);
        selectColorPaint = new Paint();
        selectColorPaint.setStyle(Paint.Style.FILL);
        selectColorPaint.setAntiAlias(true);
        selectColorPaint.setColor(Color.WHITE);
        ColorWheelRect = new RectF();
    }

    public int getColor(){
        return Color.HSVToColor(colorHSV);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centrePoint.x, centrePoint.y, SelectColorRadius, selectColorPaint);
        float hueRadians = (float)Math.toRadians(colorHSV[0]);
        //色环游标显示
        if (!isTouchEvent){
            dotPoint.x = (int)(1 * Math.cos(hueRadians) * ColorWheelRadius) + centrePoint.x;
            dotPoint.y = (int)(1 * Math.sin(hueRadians) * ColorWheelRadius) * -1 + centrePoint.y;
            // Later draws then keep the dot where it was last placed.
            isTouchEvent = true;
        }
        canvas.drawBitmap(bitmap, ColorWheelRect.left, ColorWheelRect.top, backPaint);
        canvas.drawCircle(dotPoint.x, dotPoint.y, dotPointeRadius, dotPointPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Forces a square using the smaller offered size, so the wheel fits both ways.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Parcelable superState = state;
        if (state instanceof Bundle){
            Bundle bundle = (Bundle)state;
            // Clearing the flag makes the next draw move the dot to the restored hue.
            colorHSV = bundle.getFloatArray("color");
            isTouchEvent = false;
            superState = bundle.getParcelable("super");
        }
        super.onRestoreInstanceState(superState);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putFloatArray("color", colorHSV);
        // Wraps the superclass state under "super" so onRestoreInstanceState can unwrap it.
        bundle.putParcelable("super", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centrePoint.x = w / 2;
        centrePoint.y = h / 2;
        // The wheel radius is 95% of half the shorter side and the centre disc diameter a quarter
        // of it: a 400-pixel view gives 190 and 50.
        ColorWheelRadius = (int)((double)Math.min(w, h) * 0.95D / 2.0D);
        ColorWheelRect.set(centrePoint.x-ColorWheelRadius, centrePoint.y-ColorWheelRadius, centrePoint.x+ColorWheelRadius, centrePoint.y+ColorWheelRadius);
        SelectColorRadius = (int)((double)Math.min(w, h) * 0.25D / 2.0D);
        // The wheel image is decoded and rescaled to the wheel diameter on every size change.
        Bitmap colorBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.picker_color_image);
        bitmap = Bitmap.createScaledBitmap(colorBitmap, ColorWheelRadius * 2, ColorWheelRadius * 2, true);
        // Horizontal limits of the wheel, which onTouchEvent uses to skip touches to its left or
        // right.
        left=getWidth()/2-ColorWheelRadius;
        right=getWidth()/2+ColorWheelRadius;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            if (x<left || x>right){
                return true;
            }

            final int cx = x - centrePoint.x;
            final int cy = y - centrePoint.y;
            final double d = Math.sqrt(cx * cx + cy * cy);
            // Only the ring selects a colour; touches on the centre disc or outside the circle
            // change nothing.
            if (d <= ColorWheelRadius && d > SelectColorRadius) {
                dotPoint.x = x;
                dotPoint.y = y;
                // Both branches measure the angle counter-clockwise from the right, in 0..360.
                // Above the centre, atan2(-cy, cx) gives 0..180. Below it, cx = 0, cy = 10 gives
                // 90 + 180 = 270, which is straight down.
                if(cy <= 0){
                    colorHSV[0] = (float) Math.toDegrees(Math.atan2(-cy,cx));
                }else {
                    colorHSV[0] = (float) (Math.toDegrees(Math.atan2(cy, -cx)) + 180.0f);
                }
                // Saturation grows linearly from the centre out to the edge.
                colorHSV[1] = Math.max(0.0f,Math.min(1.0f,(float)(d/ColorWheelRadius)));
                // A value of 0, as after setColor with black, would turn every hue black, so
                // brightness goes back to full.
                if (colorHSV[2]==0){
                    colorHSV[2] = 1.0f;
                }
                if (mRoundnessWheelColorChangerListener != null){
                    final int newColor = Color.HSVToColor(colorHSV);
                    // With a listener set, a repeated colour returns here before notifying or
                    // invalidating.
                    if (newColor == color) return true;
                    color = newColor;
                    mRoundnessWheelColorChangerListener.onWheelColorChangle(color);
                }
                invalidate();
            }
        } else {
            // Other actions, such as ACTION_UP, go to the default View handling.
            return super.onTouchEvent(event);
        }
        return true;
    }

    public void setColor(int color){
        // Overwrites colorHSV in place, so a later getColor reflects this colour. The next draw
        // moves the dot to the colour's hue on the wheel's edge.
        Color.colorToHSV(color, colorHSV);
        isTouchEvent = false;
        invalidate();
    }

    public void setOnRoundnessWheelColorChangerListener(OnWheelColorChangeListener li){
        mRoundnessWheelColorChangerListener = li;
    }

}
