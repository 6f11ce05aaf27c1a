/*
 * Tints an image with one colour. setCoverColor stores the colour and applies it as an SRC_ATOP
 * filter, which paints it over the image's opaque pixels and leaves transparent ones clear.
 * getCoverColor returns the stored value, which is 0 until the first set.
 */
package cn.itlowly.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image tinted with a cover colour (the update badge).
 */
public class CoverImageView extends ImageView {
    private int coverColor;

    public CoverImageView(Context context) {
        super(context);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoverColor(int color) {
        this.coverColor = color;
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public int getCoverColor() {
        return coverColor;
    }
}
