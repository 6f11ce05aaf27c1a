/*
 * Holds one attribute id array and the index of its single entry.
 */
package app.res;

/**
 * 控件属性
 *
 */
public final class ImageAttrs {
    public static final int[] cImg = {
            0x7f04009f
    };
    public static final int cImg_cover_color = 0;

}
