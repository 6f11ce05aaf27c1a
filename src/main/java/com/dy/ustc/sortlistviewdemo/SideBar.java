/*
 * Draws the 27 entries of LETTERS in equal bands down the view's height and maps each touch's y to
 * a band. When the band changes, it tells the listener and shows the letter in the optional popup
 * TextView. Lifting the finger clears the highlight and hides the popup.
 */
package com.dy.ustc.sortlistviewdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** The letter strip beside the sorted list: touching a letter reports it. */
public class SideBar extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index of the highlighted letter; -1 means none.
     */
    private int choose = -1;
    private int colorNor = 0xff808080;
    private int colorSelect = 0xff000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setTextColorNor(int color) {
        colorNor = color;
    }

    public void setTextColorSelect(int color) {
        colorSelect = color;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
        listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getHeight() == 0) {
            return;
        }
        // Integer band height: a height of 540 gives 20 and a text size of 16, and letter i has
        // its baseline at 20 * (i + 1), the bottom of its band.
        int each = getHeight() / LETTERS.length;
        paint.setTextSize(Math.max(each * 0.8f, 1f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? colorSelect : colorNor);
            float x = getWidth() / 2f - paint.measureText(LETTERS[i]) / 2;
            canvas.drawText(LETTERS[i], x, each * (i + 1), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Band from the touch's fraction of the height: y 100 of 540 gives 100 / 540 * 27 = 5.0,
        // which is "F". The cast truncates toward zero, so a touch slightly above the top still
        // maps to 0; indexes further out of range are ignored below.
        int c = getHeight() == 0 ? 0 : (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < LETTERS.length) {
            choose = c;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (textView != null) {
                textView.setText(LETTERS[c]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consuming every event keeps the whole gesture, including the moves and the final lift,
        // coming to this view.
        return true;
    }
}
