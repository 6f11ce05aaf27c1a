/*
 * Draws a hue ring around a filled center disc, with a horizontal black-to-color-to-white bar
 * below it, and lets the user pick a color by pressing or dragging on either one. onMeasure stores
 * the view size and calls initView, which builds every paint and derives the ring, disc and bar
 * geometry from the width, so drawing needs a measure pass first. onTouchEvent maps touches into
 * the same centered frame that onDraw uses and samples the ring or the bar through the
 * interpolation helpers. It stores the result as the disc paint's color and reports it to the
 * listener. The disc color is the shared state: onDraw copies it into the bar's middle stop while
 * a ring drag is active, and a tap released on the disc reports it as the final choice.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView2 extends View {
    private final boolean debug = true;
    private final String TAG = "ColorPicker";

    private Paint mPaint;
    private Paint mCenterPaint;
    private Paint mLinePaint;
    private Paint mBigPaint;
    private Paint mShapePaintG;
    private Paint mShapePaintW;
    Context context;

    private OnColorPickListener mListener;
    /**
     * Radius of the ring stroke's center line; the stroke is 100 wide, so the touchable ring spans
     * ringRadius minus 50 to ringRadius plus 50.
     */
    private float ringRadius;//色環半徑
    private float centerRadius;//中間圓半徑
    private int mInitialColor;//初始顏色
    //色環
    private int[] mCircleColors;//色環上的顏色
    /**
     * Starts true so that the first onDraw copies the disc color into the bar's middle stop. Each
     * ACTION_DOWN sets it from whether the press hit the ring, and release or cancel clears it.
     */
    private boolean downInCircle = true;//是否在色環中
    //矩形
    private int[] mRectColors;//矩形上的顏色
    /**
     * Bar bounds in the centered drawing frame; initView makes rectLeft equal to -rectRight, and
     * interpRectColor relies on that symmetry to split x into two gradient halves.
     */
    private float rectLeft, rectTop, rectRight, rectBottom;
    private boolean downInRect;//是否在矩形中

    /**
     * Last touch position in the centered frame; the rotating drag arcs are drawn around it while
     * isMove is set.
     */
    private float mouseX;
    private float mouseY;
    private Shader rectShader;//灰度

    private Paint mRectPaint;
    private int mWidth, mHeight;

    /**
     * highlightCenter draws a fully opaque ring around the disc while a press that began on the
     * disc stays inside it; highlightCenterLittle draws the same ring at alpha 0x90 once that
     * press slides off.
     */
    private boolean highlightCenter;
    private boolean highlightCenterLittle;

    public boolean isPlay = false;
    /**
     * Current radius of the expanding ripple started by PlayAnim; it advances one step each time
     * onDraw runs.
     */
    private float playR = 0;

    public boolean isMove = false;
    /**
     * Rotation offset in degrees for the drag arcs; PlayZoomAnim advances it by 2 and resets it to
     * 0 on reaching 360.
     */
    private int number = 0;

    public ColorPickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ColorPickerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 兩值之間按比例插值
     */
    private int ave(int s, int d, float p) {
        // Linear interpolation rounded to an int; for example s 0, d 255 and p 0.5 give 0 +
        // round(127.5) = 128.
        return s + Math.round(p * (d - s));
    }

    /**
     * 判斷是否在中心圓
     */
    private boolean inCenter(float x, float y, float S) {
        // 以面積比較判定 x^2+y^2 < r^2
        return Math.PI * (x * x + y * y) < Math.PI * S * S;
    }

    /**
     * 判斷是否在色環中
     */
    private boolean inColorCircle(float x, float y, float outRadius, float inRadius) {
        // Comparing the π·r² values is the same as comparing squared distances. Both bounds are
        // strict, so a touch exactly on either edge counts as outside.
        double outCircle = Math.PI * outRadius * outRadius;
        double inCircle = Math.PI * inRadius * inRadius;
        double fromCenter = Math.PI * (x * x + y * y);
        return (fromCenter < outCircle && fromCenter > inCircle);
    }

    /**
     * 判斷是否在矩形中
     */
    private boolean inRect(float x, float y) {
        // All four edges are inclusive, so a touch on the border counts as inside, and
        // interpRectColor then receives an x between rectLeft and rectRight.
        return x <= rectRight && x >= rectLeft
                && y <= rectBottom && y >= rectTop;
    }

    /**
     * 初始化部署
     */
    private void initView(int viewWidth, int viewHeight) {
        // The last stop repeats the first so the sweep closes without a seam at angle 0. Example
        // for width 1000: ringRadius = 1000 / 2 * 0.7 - 50 = 300, so the ring's outer edge is at
        // 350, the disc radius is (300 - 50) * 0.65 = 162.5, and the bar runs from x -350 to 350.
        mCircleColors = new int[]{0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff,
                0xff00ff00, 0xffffff00, 0xffff0000};
        Shader mShader = new SweepGradient(0, 0, mCircleColors, null);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(mShader);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(100f);
        ringRadius = viewWidth / 2 * 0.7f - mPaint.getStrokeWidth() * 0.5f;

        // initView runs on every measure pass, so the current disc color carries over;
        // mInitialColor is used only on the first pass, before mCenterPaint exists.
        int centerColor = mCenterPaint != null ? mCenterPaint.getColor() : mInitialColor;
        mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterPaint.setColor(centerColor);
        mCenterPaint.setStrokeWidth(5);
        centerRadius = (ringRadius - mPaint.getStrokeWidth() / 2) * 0.65f;

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.parseColor("#77E2E2E2"));
        mLinePaint.setStrokeWidth(2);

        mShapePaintG = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShapePaintG.setColor(Color.parseColor("#C9C9C9"));
        mShapePaintG.setStyle(Paint.Style.STROKE);
        mShapePaintG.setStrokeWidth(4);

        mShapePaintW = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShapePaintW.setColor(Color.parseColor("#FFFFFF"));
        mShapePaintW.setStyle(Paint.Style.STROKE);
        mShapePaintW.setStrokeWidth(4);

        mBigPaint = new Paint();
        mBigPaint.setColor(Color.parseColor("#38ADFF"));
        mBigPaint.setStrokeWidth(15);
        mBigPaint.setAntiAlias(true);
        mBigPaint.setStyle(Paint.Style.STROKE);

        // The bar's middle stop carries over across measures in the same way, while the black and
        // white ends are fixed.
        mRectColors = new int[]{0xff000000, mRectColors != null ? mRectColors[1] : mCenterPaint.getColor(), 0xffffffff};
        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setStrokeWidth(5);

        float left, top, right, bottom;
        // 色環矩形的座標
        left = -ringRadius - mPaint.getStrokeWidth() * 0.5f;
        // Places the bar 15 pixels, plus half the line paint's miter limit, below the ring's outer
        // edge; bottom then makes the bar 50 tall.
        top = ringRadius + mPaint.getStrokeWidth() * 0.5f + mLinePaint.getStrokeMiter()*0.5f + 15 ;
        right = ringRadius + mPaint.getStrokeWidth() * 0.5f;
        bottom = top + 50;

        rectLeft = left;
        rectRight = right;
        rectTop = top;
        rectBottom = bottom;
    }

    /**
     * 計算色環上的漸層顏色
     */
    private int interpCircleColor(int colors[], float unit) {
        // unit is a fraction of a full turn; values at or past 0 and 1 clamp to the end stops,
        // which are the same color.
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }
        // Scales unit onto the six segments between the seven stops; for example, unit 0.25 gives
        // p 1.5 and i 1, so the result lies halfway between the second and third stops.
        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;
        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a;
        a = ave(Color.alpha(c0), Color.alpha(c1), p);
        int r = ave(Color.red(c0), Color.red(c1), p);
        int g = ave(Color.green(c0), Color.green(c1), p);
        int b = ave(Color.blue(c0), Color.blue(c1), p);
        return Color.argb(a, r, g, b);
    }

    /**
     * 計算矩形上的漸層顏色
     */
    private int interpRectColor(int colors[], float unit) {
        // unit is an x coordinate in the centered frame, not a fraction. A negative x blends the
        // first stop into the middle one with weight (x + rectRight) / rectRight, and any other x
        // blends the middle stop into the last with weight x / rectRight. With rectRight 350, x
        // -175 gives weight 0.5 between black and the middle color, x 0 gives the middle color,
        // and x 350 gives white. onTouchEvent calls this only while inRect holds, which keeps the
        // weight within 0 to 1.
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
        float l = p / rectRight;
        int a = ave(Color.alpha(color0), Color.alpha(color1), l);
        int r = ave(Color.red(color0), Color.red(color1), l);
        int g = ave(Color.green(color0), Color.green(color1), l);
        int b = ave(Color.blue(color0), Color.blue(color1), l);
        return Color.argb(a, r, g, b);
    }

    /**
     * 開始播放中心圓向外擴散的動畫
     */
    public void PlayAnim() {
        // Calls made while a ripple is running are ignored. The ripple starts just outside the
        // disc's highlight ring and moves only as onDraw runs, so the caller must keep asking for
        // redraws, for example through Reflesh or PlayZoomAnim.
        if (!isPlay) {
            isPlay = true;
            playR = centerRadius + mCenterPaint.getStrokeWidth();
        }
    }

    /**
     * Meant to be called repeatedly; it rotates the drag arcs only while isMove is set, but it
     * redraws either way, which also advances any running ripple.
     */
    public void PlayZoomAnim(){
        if(isMove){
            number+=2;
            if(number>=360){
                number=0;
            }
        }
        Reflesh();
    }
    public void Reflesh() {
        invalidate();
    }

    public int getmInitialColor() {
        return mInitialColor;
    }

    /**
     * 顏色選取監聽
     */
    public interface OnColorPickListener {
        /**
         * 移動選取顏色時
         */
        void onMoveChanged(int color);
        /**
         * 開始移動選取時
         */
        void isTouch();
        /**
         * 選取顏色時
         */
        void colorChanged(int color);
    }
    public OnColorPickListener getmListener() {
        return mListener;
    }

    /**
     * The disc is drawn first so the highlight and ring paint over it. Paint settings changed for
     * a single draw (the mCenterPaint style, alpha and width, and the mShapePaintG color and
     * width) are put back before the next use.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the origin to the view center raised by 25 pixels; onTouchEvent applies the same
        // offset so that touches and drawing share one frame.
        canvas.translate(mWidth / 2, mHeight / 2 - 25);

        canvas.drawCircle(0, 0, centerRadius, mCenterPaint);

        if (highlightCenter || highlightCenterLittle) {
            // setAlpha changes the paint's color, so the color is saved here and restored after
            // the highlight ring is drawn.
            int c = mCenterPaint.getColor();
            mCenterPaint.setStyle(Paint.Style.STROKE);


            if (highlightCenter) {
                mCenterPaint.setAlpha(255);
            } else if (highlightCenterLittle) {
                mCenterPaint.setAlpha(0x90);
            }
            canvas.drawCircle(0, 0, centerRadius + mCenterPaint.getStrokeWidth(), mCenterPaint);

            mCenterPaint.setStyle(Paint.Style.FILL);
            mCenterPaint.setColor(c);
        }
        canvas.drawOval(new RectF(-ringRadius + 2, -ringRadius + 2, ringRadius - 2, ringRadius - 2), mPaint);

        float bitRadius = ringRadius + mPaint.getStrokeWidth() / 2;
        canvas.drawCircle(0, 0, bitRadius -1 , mShapePaintW);
        mShapePaintG.setStrokeWidth(2);
        mShapePaintG.setColor(Color.parseColor("#E2E2E2"));
        canvas.drawCircle(0, 0, bitRadius - 3 , mShapePaintG);
        mShapePaintG.setStrokeWidth(4);
        mShapePaintG.setColor(Color.parseColor("#75B1B1B1"));
        canvas.drawCircle(0, 0, bitRadius - 6 , mShapePaintG);

        float smallbitRadius = ringRadius - mPaint.getStrokeWidth() / 2;
        mShapePaintG.setColor(Color.parseColor("#F5F5F5"));
        canvas.drawCircle(0, 0, smallbitRadius , mShapePaintG);
        canvas.drawCircle(0, 0, smallbitRadius - 3, mShapePaintW);

        // During a ring drag the bar's middle stop follows the disc color. During a bar drag it
        // stays fixed, so the gradient being sampled does not change under the finger.
        if (downInCircle) {
            mRectColors[1] = mCenterPaint.getColor();
        }
        rectShader = new LinearGradient(rectLeft, 0, rectRight, 0,
                mRectColors, null, Shader.TileMode.MIRROR);
        mRectPaint.setShader(rectShader);

        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, mRectPaint);
        if (isPlay) {
            // The step shrinks as playR nears the ring's outer radius R, since step = 10 * (1 -
            // playR / R); with playR 167.5 and R 350 the first step is about 5.2.
            playR = playR + 10 * (1 - playR / (ringRadius + mPaint.getStrokeWidth() / 2));
            int old = mCenterPaint.getColor();
            int count = 10;
            mCenterPaint.setStyle(Paint.Style.STROKE);
            mCenterPaint.setStrokeWidth(4);
            // Ten strokes spaced 4 pixels apart form a trailing ripple that fades from alpha 100
            // at the front to alpha 10 at the back.
            for (int i = 0; i < count; i++) {
                mCenterPaint.setAlpha((count - i) * 10);
                canvas.drawCircle(0, 0, playR - i * 4, mCenterPaint);
            }
            mCenterPaint.setStrokeWidth(5);
            mCenterPaint.setStyle(Paint.Style.FILL);
            mCenterPaint.setColor(old);
            // Ends the ripple once its front is within 8 pixels of the ring's outer edge, because
            // the shrinking steps would never reach the edge itself.
            if (playR + 8> ringRadius + mPaint.getStrokeWidth() / 2) {
                isPlay = false;
            }
        }
        if(isMove){
            int color = mCenterPaint.getColor();
            // These darker translucent arcs are slightly larger and shifted down and to the right,
            // so they shadow the three colored arcs drawn next; each colored arc spans 100 degrees
            // with 20-degree gaps and is rotated by number.
            RectF rectF = new RectF(mouseX-78,mouseY-78,mouseX+82,mouseY+82);
            mBigPaint.setStrokeWidth(17);

            mBigPaint.setColor(Color.parseColor("#33000000"));
            canvas.drawArc(rectF,9+number,102,false ,mBigPaint);
            canvas.drawArc(rectF,129+number,102,false ,mBigPaint);
            canvas.drawArc(rectF,249+number,103,false ,mBigPaint);

            RectF rectF2 = new RectF(mouseX-80,mouseY-80,mouseX+80,mouseY+80);
            mBigPaint.setStrokeWidth(15);
            mBigPaint.setColor(color);
            canvas.drawArc(rectF2,10+number,100,false ,mBigPaint);
            canvas.drawArc(rectF2,130+number,100,false,mBigPaint);
            canvas.drawArc(rectF2,250+number,100,false,mBigPaint);
        }

        mLinePaint.setColor(Color.parseColor("#44B1B1B1"));
        float lineWidth = mLinePaint.getStrokeWidth() / 2;
        // Four thin lines frame the bar, each drawn just outside one of its edges.
        canvas.drawLine(rectLeft - lineWidth, rectTop-2*lineWidth-1, rectLeft - lineWidth, rectBottom+2*lineWidth+1, mLinePaint);
        canvas.drawLine(rectLeft - 2*lineWidth, rectTop - lineWidth,rectRight + 2*lineWidth,  rectTop - lineWidth, mLinePaint);
        canvas.drawLine(rectRight + lineWidth, rectTop-2*lineWidth-1, rectRight + lineWidth, rectBottom+2*lineWidth+1, mLinePaint);
        canvas.drawLine(rectLeft - 2*lineWidth, rectBottom + lineWidth,rectRight + 2*lineWidth,  rectBottom + lineWidth, mLinePaint);

        super.onDraw(canvas);
    }

    /**
     * Width takes the full offered size under AT_MOST or EXACTLY, but under AT_MOST the height is
     * capped at the vertical padding, so a usable height needs an exact size. The geometry is
     * rebuilt on every measure pass.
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
                width = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                width = width;
                break;
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
        }
        mWidth = width;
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
        mHeight = height;
        setMinimumHeight(mHeight);
        setMinimumWidth(mWidth);
        initView(width, height);
        super.onMeasure(width, height + 100);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - mWidth / 2;
        // Applies the same 25-pixel upward shift as the translate in onDraw, which puts x and y in
        // drawing coordinates.
        float y = event.getY() - mHeight / 2 + 25;//y的偏移量
        mouseX = x;//滑鼠X軸位置
        mouseY = y;//滑鼠Y軸位置
        boolean inCircle = inColorCircle(x, y, ringRadius + mPaint.getStrokeWidth() / 2, ringRadius - mPaint.getStrokeWidth() / 2);
        // inCenter compares the squared distance from the origin with centerRadius squared (the π
        // factors cancel), using a strict bound.
        boolean inCenter = inCenter(x, y, centerRadius);
        boolean inRect = inRect(x, y);



        // UP, CANCEL and all other actions return from inside the switch. Only DOWN and MOVE fall
        // through to the sampling below, so a single press picks a color without any drag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downInCircle = inCircle;
                downInRect = inRect;
                highlightCenter = inCenter;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (isMove) {
                    isMove = false;
                }
                // A final choice is reported only when the press both began and ends on the disc;
                // a release anywhere else just clears the flags.
                if (highlightCenter && inCenter) {
                    if (mListener != null) {
                        mListener.colorChanged(mCenterPaint.getColor());
                    }
                }
                if (downInCircle) {
                    downInCircle = false;
                }
                if (downInRect) {
                    downInRect = false;
                }
                if (highlightCenter) {
                    highlightCenter = false;
                }
                if (highlightCenterLittle) {
                    highlightCenterLittle = false;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                isMove = false;
                downInCircle = false;
                downInRect = false;
                highlightCenter = false;
                highlightCenterLittle = false;
                invalidate();
                return true;
            default:
                return true;
         }


        // Sampling needs the press to have begun in a region and the finger to still be in that
        // region, so a drag that starts on the ring cannot pick from the bar.
        if (downInCircle && inCircle) {
            // atan2 returns -π to π, with y growing downward; negative results are shifted by a
            // full turn, so unit runs from 0 to 1 clockwise from the positive x axis. For example,
            // a touch straight below the center gives angle π/2 and unit 0.25.
            float angle = (float) Math.atan2(y, x);
            float unit = (float) (angle / (2 * Math.PI));
            if (unit < 0) {
                unit += 1;
            }
            if (mListener != null) {
                // isTouch fires once per gesture, when isMove first becomes true. isMove is set
                // only when a listener exists, so without a listener the drag arcs never appear.
                if(!isMove){
                    isMove=true;
                    mListener.isTouch();
                }
                mListener.onMoveChanged(interpCircleColor(mCircleColors, unit));
            }
            mCenterPaint.setColor(interpCircleColor(mCircleColors, unit));
        } else if (downInRect && inRect) {
            mCenterPaint.setColor(interpRectColor(mRectColors, x));
            if (mListener != null) {
                if(!isMove){
                    isMove=true;
                    mListener.isTouch();
                }
                mListener.onMoveChanged(interpRectColor(mRectColors, x));
            }
        }
        // A press that began on the disc keeps the full highlight while inside the disc and drops
        // to the dim highlight outside it; presses that began elsewhere never highlight.
        if ((highlightCenter && inCenter) || (highlightCenterLittle && inCenter)) {
            highlightCenter = true;
            highlightCenterLittle = false;
        } else if (highlightCenter || highlightCenterLittle) {
            highlightCenter = false;
            highlightCenterLittle = true;
        } else {
            highlightCenter = false;
            highlightCenterLittle = false;
        }
        invalidate();
        return true;
    }

    /**
     * Passing null removes the listener; every call site checks for null before calling it.
     */
    public void setOnColorChangedListener(OnColorPickListener l) {
        mListener = l;
    }
    /**
     * Only initView reads this value, and only on the first measure pass before mCenterPaint
     * exists, so setting it later does not change the displayed color.
     */
    public void setmInitialColor(int mInitialColor) {
        this.mInitialColor = mInitialColor;
    }
}
