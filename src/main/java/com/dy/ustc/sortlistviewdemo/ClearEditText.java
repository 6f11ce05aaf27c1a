/*
 * An EditText with the two standard view constructors, so it can be built in code or inflated from
 * XML; it adds no behavior.
 */
package com.dy.ustc.sortlistviewdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The filter box above the sorted list. */
public class ClearEditText extends EditText {
    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
