/*
 * Draws a three-row wheel of text values and turns vertical drags into selection steps. setData
 * replaces the values and keeps the selected index in range. move shifts the index with
 * wrap-around, redraws and tells the listener. onTouchEvent turns drag distance into whole rows
 * and calls move. onDraw paints the previous, selected and next values, wrapping at both ends.
 * Each row is one third of the view's height.
 */
package cn.calvito.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of values (hours or minutes): the selected value in the middle, its neighbours above
 * and below; dragging by one row height moves the selection by one.
 */
public class TimerPickerView extends View {
    public interface onSelectListener {
        void onSelect(String text);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> data = new ArrayList<>();
    /**
     * Index into data; stays 0 while data is empty.
     */
    private int selected;
    private onSelectListener listener;
    /**
     * Y where the current drag last moved the selection. It is reset only when a step happens, so
     * short moves add up until they reach a full row.
     */
    private float lastY;

    public TimerPickerView(Context context) {
        super(context);
    }

    public TimerPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> values) {
        data.clear();
        data.addAll(values);
        // Clamps the old index to the new list: at index 20 with 12 new values, selected becomes
        // 11; an empty list gives 0.
        selected = Math.min(selected, Math.max(0, data.size() - 1));
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            invalidate();
        }
    }

    public String getSelectedText() {
        return data.isEmpty() ? null : data.get(selected);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    /** Moves the selection by steps (wrapping round) and reports the new value. */
    public void move(int steps) {
        if (data.isEmpty()) {
            return;
        }
        // Adds size before the second modulo so negative steps wrap: with 60 values at index 1,
        // move(-3) gives ((1-3)%60+60)%60 = 58.
        selected = ((selected + steps) % data.size() + data.size()) % data.size();
        invalidate();
        if (listener != null) {
            listener.onSelect(data.get(selected));
        }
    }

    private float rowHeight() {
        // At least 1, so the step division in onTouchEvent stays finite while the view has no
        // height yet.
        return Math.max(1, getHeight() / 3f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging up gives positive steps. With 50 px rows, a 120 px upward drag gives 2
            // steps, and lastY jumps to the current point, dropping the leftover 20 px.
            int steps = (int) ((lastY - event.getY()) / rowHeight());
            if (steps != 0) {
                lastY = event.getY();
                move(steps);
            }
        }
        // Returns true for every event, so the view keeps receiving the MOVE events of the
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float row = rowHeight();
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = -1; i <= 1; i++) {
            int index = ((selected + i) % data.size() + data.size()) % data.size();
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            paint.setTextSize(row * (i == 0 ? 0.6f : 0.45f));
            // Puts each baseline at 0.7 of its row, so the previous value sits in the top third,
            // the selected one in the middle and the next in the bottom.
            canvas.drawText(data.get(index), getWidth() / 2f, row * (i + 1) + row * 0.7f, paint);
        }
    }
}
