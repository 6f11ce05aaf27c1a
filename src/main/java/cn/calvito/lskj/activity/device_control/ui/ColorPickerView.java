package cn.calvito.lskj.activity.device_control.ui;

import android.annotation.SuppressLint;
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
 * 彩色选择器
 */

public class ColorPickerView extends View {
    /**
     * Opaque green is the starting selection until a touch or setSelectColor replaces it.
     */
    private int selectedColor = 0xff00ff00;
    private Paint selectorPaint, ringPaint, borderPaint;
    //渐变显示
    LinearGradient hueShader, shadeShader;
    private int viewWidth;
    private int viewHeight;
    //渐变的属性
    private int[] gradientColors;
    Paint gradientPaint;
    private boolean touching;
    private int offsetY, offsetX;
    float touchX;
    float touchY;
    float centerX = 0, centerY = 0;
    private ColorChangeListener colorListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Linear step from a to b, rounded. For example, a=0, b=255, proportion 0.5 gives 0 +
     * round(127.5) = 128.
     */
    private int interpolate(int a, int b, float proportion) {
        return (a + Math.round(proportion * (b - a)));
    }

    /*
     * Returns the color at the given position: the hue is interpolated across the width,
     * then blended toward white down the height.
     */
    private int colorAt(int[] colors, float left, float top) {
        // The x position picks a pair of neighbouring gradient colors. With 7 colors, propWidth
        // 0.25 gives 1.5, so the result is halfway between colors[1] and colors[2]. The >= 1
        // branch keeps pos + 1 within the array.
        float propWidth = left / viewWidth;
        int theColor;
        if (propWidth <= 0) {                             // If the selector is to the left of the left edge...
            theColor = colors[0];                        // Get the leftmost color
        } else {                                          // Otherwise..
            if (propWidth >= 1) {                            // If off the selector is to the right of the right edge...
                theColor = colors[colors.length - 1];        // Get the rightmost color
            } else {                                        // Otherwise we use interpolate between colors
                float width = propWidth * (colors.length - 1);            //left is number of colors times the
                // percent left
                int pos = (int) width;                                // Get the lower of two left indices to use
                // as the interpolation source
                width -= pos;                                            // Use the decimal part of the color offset
                // to determine interpolation ratio
                int a = colors[pos];                                    // Get first color for interpolation
                int b = colors[pos + 1];                                // Get the second color for interpolation
                theColor = Color.argb(                                        // Get the interpolated color by
                        interpolate(Color.alpha(a), Color.alpha(b), width),// interpolating using alpha
                        interpolate(Color.red(a), Color.red(b), width),        //interpolating using red
                        interpolate(Color.green(a), Color.green(b), width),    // interpolating green
                        interpolate(Color.blue(a), Color.blue(b), width));    // interpolating using blue
            }
        }   // End proportional width else
        // Down the height the hue is blended toward white: unchanged at the top, pure white at the
        // bottom.
        float propHeight = top / viewHeight;                        //Work out the proportional top
        if (propHeight <= 0) { //顶部纯色渐变
            return theColor;
        } else if (propHeight >= 1) { //良转白渐变
            return Color.WHITE;
        } else {
            int a = theColor;                                        // From the top color
            int b = Color.WHITE;                                    // Destination is always white at the bottom
            float i = propHeight;                                        // Proportion to interpolate
            // After blending, a channel below 60 is forced to 0 when another channel exceeds 225.
            // For example, (40, 230, 100) becomes (0, 230, 100).
            int minDifferent = 60;                                // Declare margin
            int max = 225;                            // Declare maximum channel value that is a lot
            // different from 0
            int newColor = Color.argb(                                    // Interpolate the color components at
                    // right
                    interpolate(Color.alpha(a), Color.alpha(b), i),// proportion i and store in newColor
                    interpolate(Color.red(a), Color.red(b), i),
                    interpolate(Color.green(a), Color.green(b), i),
                    interpolate(Color.blue(a), Color.blue(b), i));
            if (Color.red(newColor) < minDifferent)    //If red has gotten too small...
                if (Color.green(newColor) > max || Color.blue(newColor) > max)        //If any other channel is too big...
                    newColor = Color.argb(Color.alpha(newColor), 0, Color.green(newColor), Color.blue(newColor)); //Set red to 0
            if (Color.green(newColor) < minDifferent)                                //If green has gotten too small...
                if (Color.red(newColor) > max || Color.blue(newColor) > max)            //If any other channel is too big...
                    newColor = Color.argb(Color.alpha(newColor), Color.red(newColor), 0, Color.blue(newColor));    //Set green to 0
            if (Color.blue(newColor) < minDifferent)    //Same as above with blue...
                if (Color.red(newColor) > max || Color.green(newColor) > max)
                    newColor = Color.argb(Color.alpha(newColor), Color.red(newColor), Color.green(newColor), 0);
            return newColor;                            // Return the actual color.
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Parents are asked not to intercept, so a drag inside the picker is not taken over by a
        // scrolling container.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    /**
     * 重置选择点
     */
    private void clampCenter() {
        // The selector center is clamped to the view bounds, so the circle stays on the palette
        // while the finger moves outside it.
        centerX = touchX < 0 ? 0 : touchX > viewWidth ? viewWidth : touchX;
        centerY = touchY < 0 ? 0 : touchY > viewHeight ? viewHeight : touchY;
    }

    /**
     * Runs on every measure pass, so the shaders always match the current size. Paints only exist
     * after the first measure.
     */
    private void initPaints(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        offsetX = 0;
        offsetY = 0;
        this.setMinimumHeight(h);
        this.setMinimumWidth(w);
        this.setBackgroundColor(0x00808080);
        // The list starts and ends with red so the hue band wraps around.
        gradientColors = new int[]{
                0xffff0000, // red
                0xffff00ff, // purple
                0xff0000ff, // blue
                0xff00ffff, // cyan
                0xff00ff00, // green
                0xffffff00, // yellow
                0xffff0000  // red
        };
        // The hue runs left to right. The shade overlay goes from fully transparent gray (alpha 0)
        // at the top to white at the bottom.
        hueShader = new LinearGradient(0, 0, w, 0, gradientColors, null, Shader.TileMode.MIRROR);
        shadeShader = new LinearGradient(0, 0, 0, h, 0x00808080, Color.WHITE, Shader.TileMode.MIRROR);
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);        // 实例化画笔并打开抗锯齿
        selectorPaint.setColor(selectedColor);                    //圆的颜色
        selectorPaint.setStrokeWidth(4);                        //边框宽
        selectorPaint.setStyle(Paint.Style.FILL);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);            //行走的白色圆环
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#ffffff"));
        ringPaint.setStrokeWidth(2);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);        //调色板的边框
        borderPaint.setColor(Color.parseColor("#72A1D1"));
        borderPaint.setStrokeWidth(4);
    }

    /**
     * 是否在这里面
     */
    private boolean isInside(float x, float y) {
        // Inclusive bounds: touches exactly on an edge count as inside.
        return x <= viewWidth && x >= 0 && y <= viewHeight && y >= 0;
    }

    protected void onDraw(Canvas canvas) {
        // Draw the border.
        float bordWidth = borderPaint.getStrokeWidth() / 2;
        // The border sits half a stroke outside the palette so it does not cover the gradient.
        float right = viewWidth + bordWidth, bottom = viewHeight + bordWidth;
        canvas.drawLine(-bordWidth, -bordWidth, right, -bordWidth, borderPaint);
        canvas.drawLine(-bordWidth, -bordWidth, -bordWidth, bottom, borderPaint);
        canvas.drawLine(right, -bordWidth, right, viewHeight + bordWidth, borderPaint);
        canvas.drawLine(-bordWidth, viewHeight + bordWidth, right, bottom, borderPaint);
        /*** End Borders ***/

        super.onDraw(canvas);

        // Draw a cursor.
        selectorPaint.setStyle(Paint.Style.FILL);
        selectorPaint.setColor(selectedColor);
        gradientPaint.setShader(hueShader);
        // The hue is painted first and the white overlay second. Reversing them would hide the
        // hue.
        canvas.drawRect(0, 0, viewWidth, viewHeight, gradientPaint);
        gradientPaint.setShader(shadeShader);
        canvas.drawRect(0, 0, viewWidth, viewHeight, gradientPaint);

        clampCenter();
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setColor(selectedColor);
        // While touching, a larger ring (radius 48-52) is drawn. Otherwise the ring uses radius
        // 18-22.
        if (touching) {
            canvas.drawCircle(centerX, centerY, 48, ringPaint); //中间白色圆环
            canvas.drawCircle(centerX, centerY, 52, ringPaint);
            canvas.drawCircle(centerX, centerY, 50, selectorPaint); //内圆

        } else {
            canvas.drawCircle(centerX, centerY, 18, ringPaint); //中间白色圆环
            canvas.drawCircle(centerX, centerY, 22, ringPaint);
            canvas.drawCircle(centerX, centerY, 20, selectorPaint); //内圆
        }

    }

    protected void onMeasure(int w, int h) {

        int widthSize = 0;
        int heightSize = 0;

        int widthMode = MeasureSpec.getMode(w);
        int heightMode = MeasureSpec.getMode(h);

        widthSize = MeasureSpec.getSize(w);
        heightSize = MeasureSpec.getSize(h);

        int paddingWidth = getPaddingLeft() + getPaddingRight();
        switch (widthMode) {
            /**
             * mode shows the size sought by the child, UNSPECIFIED means not sure, maybe a preference; AT_MOST means
             * can't be greater than size which is the mot size of its parent; EXACTLY means specific size.
             * android:layout_width="100dip" -->EXACTLY
             * android:layout_weight="1" -->AT_MOST的MeasureSpec値, 是由父View的Width或Height和自身规定dimension共同决定的.
             */
            // AT_MOST: calculated from childs and its dimension, parent is WARPPING_CONTENT;
            case MeasureSpec.AT_MOST:
                viewWidth = Math.min(widthSize, paddingWidth);
                break;
            // UNSPECIFIED: can be any size, this mode is rare.
            case MeasureSpec.UNSPECIFIED:
                viewWidth = paddingWidth;
                break;
            // MOST_SPECIFIED means parent can fixed the mode exactly depend on what you defined in layoutFile.
            case MeasureSpec.EXACTLY:
                viewWidth = widthSize;
        }

        int paddingHeight = getPaddingTop() + getPaddingBottom();
        switch (heightMode) {
            // AT_MOST show the size sought by the child, UNSPECIFIED means not sure, maybe a preference; AT_MOST means
            // can't be greater than size which is the moest size of its parent; EXACTLY means specific size.
            // android:layout_width="100dip" -->EXACTLY
            //android:layout_weight="1" -->AT_MOST的MeasureSpec値, 是由父View的Width或Height和自身规定dimension共同决定的.
            case MeasureSpec.AT_MOST:
                viewHeight = Math.min(heightSize, paddingHeight);
                break;
            // UNSPECIFIED: can be any size, this mode is rare.
            case MeasureSpec.UNSPECIFIED:
                viewHeight = paddingHeight;
                break;
            // MOST_SPECIFIED means parent can fixed the mode exactly depend on what you defined in layoutFile.
            case MeasureSpec.EXACTLY:
                viewHeight = heightSize;
                break;
        }
        this.setMinimumHeight(viewHeight);
        this.setMinimumWidth(viewWidth);
        // Paints and shaders are rebuilt from the freshly measured size before the view is drawn.
        initPaints(viewWidth, viewHeight);
        super.onMeasure(viewWidth, viewHeight);
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Both offsets are always 0, as set in initPaints.
        touchX = event.getX() - offsetX;                        //Track the touch-X
        touchY = event.getY() - offsetY;                        //Track the touch-Y
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A press counts only if it starts inside. Once touching, dragging outside keeps
                // choosing colors, clamped to the edge colors by colorAt.
                touching = isInside(touchX, touchY);    //Determine whether to touch
                // No break here: ACTION_DOWN falls through into ACTION_MOVE, so the pressed point
                // is picked at once.
                if (colorListener != null) {
                    colorListener.start();
                }
            }
            // 按下后继续按移动处理
            case MotionEvent.ACTION_MOVE: {
                if (touching) {
                    selectedColor = colorAt(gradientColors, touchX, touchY);
                    selectorPaint.setColor(selectedColor);
                    if (colorListener != null) {
                        colorListener.colorChanged(selectedColor);
                    }           //If colorListener exists, call the colorChanged method
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (touching)
                    touching = false;           //If touched, set false
                // stop is reported on every ACTION_UP, whether or not the press began inside.
                if (colorListener != null) {
                    colorListener.stop();
                }
                break;
            }
            // Other actions return without invalidating.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Receives the selected color and the start and end of a touch.
     */
    public
    interface ColorChangeListener {
        public void colorChanged(int color);

        void stop();

        void start();
    }

    public void setColorListener(ColorChangeListener colorChangeListener) {
        colorListener = colorChangeListener;
    }

    public void setSelectColor(int color) {
        selectedColor = color;
        // selectorPaint is created in initPaints, so this must only be called after the view has
        // been measured.
        selectorPaint.setColor(selectedColor);
        invalidate();
    }
}
