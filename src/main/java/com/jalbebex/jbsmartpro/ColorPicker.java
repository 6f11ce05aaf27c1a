/*
 * Shows a circular hue and saturation wheel as a scaled bitmap and lets the user drag a dot over
 * it to pick a color. onSizeChanged fixes the center and radius from the view size and builds both
 * bitmaps, and onDraw paints the wheel and then the dot at touchX/touchY. onTouchEvent takes hue
 * from the touch angle and saturation from its distance, keeping the dot on or inside the rim, and
 * setColor runs the same mapping backwards. Detaching recycles the bitmaps, and attaching rebuilds
 * them once a size is known.
 */
package com.jalbebex.jbsmartpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPicker extends View {

    /**
     * Hue, saturation and value; touches always reset the value to 1, so the wheel only picks hue
     * and saturation.
     */
    private float[] colorHSV = {0,1,1};
    private Paint colorWheelPaint;
    /**
     * Dot radius in dp until init scales it to pixels; the wheel image is inset by this much on
     * every side so the dot never leaves the view.
     */
    private int dotPointeRadius = 15;
    private int color;
    private OnWheelColorChangeListener mRoundnessWheelColorChangerListener;

    public interface OnWheelColorChangeListener {

        void onWheelColorChangle(int color);

    }

    private float centX;
    private float colorWheelRadious;
    private float touchX;
    private float touchY;
    private int paddingWidth = 5;

    private Bitmap colorWheelBitmap;

    private Bitmap colorPointBitmap;

    public ColorPicker(Context context) {
        super(context);
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init(){

        // The compound assignment multiplies by density and truncates to int, e.g. 15 at density
        // 2.75 gives 41 pixels.
        dotPointeRadius *= getContext().getResources().getDisplayMetrics().density;
        paddingWidth *= getContext().getResources().getDisplayMetrics().density;
        colorWheelPaint = new Paint();
        colorWheelPaint.setAntiAlias(true);
        colorWheelPaint.setDither(true);
        colorWheelPaint.setFilterBitmap(true);
        colorWheelPaint.setStyle(Paint.Style.FILL);
        color = 0xffff0000;
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        //归还bitmap资源
        if (colorWheelBitmap != null) {
            colorWheelBitmap.recycle();
            // Nulling the field lets onAttachedToWindow see that the bitmaps must be rebuilt.
            colorWheelBitmap = null;
        }
        if (colorPointBitmap != null) {
            colorPointBitmap.recycle();
            colorPointBitmap = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // centX stays 0 until the first onSizeChanged, so an attach before layout skips this and
        // onSizeChanged builds the bitmaps instead.
        if (colorWheelBitmap == null && centX > 0) {
            createBitmaps();
        }
    }

    private void createBitmaps() {
        // The cast applies before the doubling: with centX 300 and a 30 pixel dot the wheel is 540
        // pixels square, which leaves room for the dot on each side.
        int wheelSize = (int) (centX - dotPointeRadius) * 2;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picker_color_image);
        colorWheelBitmap = Bitmap.createScaledBitmap(bitmap, wheelSize, wheelSize, true);
        bitmap.recycle();
        Bitmap b2 = BitmapFactory.decodeResource(getResources(), R.drawable.color_potion_image);
        colorPointBitmap = Bitmap.createScaledBitmap(b2, dotPointeRadius * 2, dotPointeRadius * 2, true);
        b2.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //花色轮盘

        canvas.drawBitmap(colorWheelBitmap, (float) dotPointeRadius, (float) dotPointeRadius, colorWheelPaint);
        // The dot bitmap's top-left corner is offset by its radius so the dot is centered on the
        // touch point.
        canvas.drawBitmap(colorPointBitmap, touchX - dotPointeRadius, touchY - dotPointeRadius, colorWheelPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller of the two offered sizes is used for both sides, which keeps the view
        // square.
        int mWidth = Math.min(w, h);
        setMeasuredDimension(mWidth, mWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //测量中心点
        centX = Math.min(w,h)/2.0f;
        //最大半径不能越过中心点半径+油漆点的半径，否则，可能会超出屏幕聚焦点，因为中心点已经设置为view的中心点
        colorWheelRadious = centX - dotPointeRadius;
        // colorWheelRadious plus dotPointeRadius equals centX, so the dot starts at the center,
        // which is zero saturation.
        touchX = colorWheelRadious + dotPointeRadius;
        touchY = colorWheelRadious + dotPointeRadius;
        //测量bitmap
        createBitmaps();
        // The clamp radius is cut by the padding, so a dragged dot stops inside the wheel image
        // rather than on its very edge; e.g. 270 becomes 260 at density 2.
        colorWheelRadious = colorWheelRadious - paddingWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates are taken relative to the center, and centX serves for both axes because the
        // view is square.
        float convertedX = x - centX;
        float convertedY = y - centX;
        double touchRadius = Math.sqrt(convertedX * convertedX + convertedY * convertedY);
        //计算触摸点的颜色
        if (convertedY <= 0){
            colorHSV[0] = (float)Math.toDegrees(Math.atan2(-convertedY,convertedX));
        }else{
            colorHSV[0] = (float)(180 +(Math.toDegrees(Math.atan2(convertedY,-convertedX))));
        }
        // Outside the rim the dot is moved along the same direction onto the circle of radius
        // colorWheelRadious; with the signs used, the expressions reduce to centX plus R cos and
        // centX minus R sin of the touch angle.
        if (touchRadius > colorWheelRadious){
            if(convertedY <= 0){
                touchX = centX - colorWheelRadious * (float) Math.cos(Math.PI + Math.atan2(-convertedY,convertedX));
                touchY = centX + colorWheelRadious * (float) Math.sin(Math.PI + Math.atan2(-convertedY,convertedX));
            } else{
                touchX = centX - colorWheelRadious * (float) Math.cos(Math.atan2(convertedY,-convertedX));
                touchY = centX + colorWheelRadious * (float) Math.sin(Math.atan2(convertedY,-convertedX));
            }
        }else{
            touchX = x;
            touchY = y;

        }
        //更新界面
        invalidate();
        // Saturation is distance over the clamp radius, so the center gives 0 and the rim 1; it
        // uses the raw touch distance, not the clamped dot position.
        colorHSV[1] =(float) ((touchRadius / colorWheelRadious));
        colorHSV[2] = 1;
        // color, which getColor returns, is only recomputed when a listener is set.
        if (mRoundnessWheelColorChangerListener != null){
            color = Color.HSVToColor(colorHSV);
            mRoundnessWheelColorChangerListener.onWheelColorChangle(color);
        }
        return true;
    }

    public void setColor(int rgb) {

        this.color = rgb;

        float[] hsv = {0, 1, 1};

        // Only hue and saturation are copied, so the brightness of rgb has no effect on the dot.
        Color.colorToHSV(rgb, hsv);
        colorHSV[0] = hsv[0];
        colorHSV[1] = hsv[1];

        double radians = (float) Math.toRadians(hsv[0]);

        // This is the inverse of the touch mapping: hue 90 with saturation 1 gives (centX, centX -
        // colorWheelRadious), the top of the wheel. It relies on the sizes set in onSizeChanged,
        // so it places the dot correctly only after layout.
        touchX = (int) (colorWheelRadious * -Math.cos(Math.PI + radians) * hsv[1]) + centX;
        touchY = (int) (colorWheelRadious * Math.sin(Math.PI + radians) * hsv[1]) + centX;

        invalidate();

    }

    public void setOnRoundnessWheelColorChangerListener(OnWheelColorChangeListener wheelColorChangerListener) {
        this.mRoundnessWheelColorChangerListener = wheelColorChangerListener;
    }
}
