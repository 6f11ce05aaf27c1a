package com.calvito.lskj_base.base;

import android.app.Activity;
import android.view.View;

/**
 * One page of a screen's pager: its view is built once by initView and kept in mRootView.
 */
public abstract class ContentBasePager {
    public Activity mActivity;
    public View mRootView;

    public ContentBasePager(Activity activity) {
        this.mActivity = activity;
        this.mRootView = initView();
    }

    public abstract View initView();

    /** Shows the page's data again. */
    public void reFreshUI() {
    }
}
