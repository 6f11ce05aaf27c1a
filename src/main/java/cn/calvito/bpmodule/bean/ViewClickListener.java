/*
 * Abstract click callback: subclasses implement onClick to handle a click on a View.
 */
package cn.calvito.bpmodule.bean;

import android.view.View;

public abstract class ViewClickListener {
    public abstract void onClick(View view);
}
