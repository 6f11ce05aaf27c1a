/*
 * Draws a battery as a gray outline with an inner bar whose width follows the power level;
 * setPower clamps the level and requests a redraw.
 */
package com.calvito.lskj_base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the power level (0..100).
 */
public class BatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int power = 100;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(1, 1, w - 1, h - 1, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(power < 20 ? Color.RED : Color.rgb(0x4C, 0xAF, 0x50));
        // The bar sits 3px inside each edge, and its right end is 3 + (w - 6) * power / 100, e.g.
        // a width of 106 at power 50 ends at 53.
        canvas.drawRect(3, 3, 3 + (w - 6) * power / 100f, h - 3, paint);
    }
}
