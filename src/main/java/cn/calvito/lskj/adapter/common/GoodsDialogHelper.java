/*
 * Declares the callback through which a chosen goods entry is handed on as a Goods object.
 */
package cn.calvito.lskj.adapter.common;

import cn.calvito.lskj.base.Goods;

/**
 * The goods dialog's choice.
 */
public class GoodsDialogHelper {
    public interface GoodsClickListener {
        void onClick(Goods goods);
    }
}
