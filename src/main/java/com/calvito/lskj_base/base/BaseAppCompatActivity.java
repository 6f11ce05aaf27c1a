/*
 * Base for screens: onCreate builds a vertical LinearLayout with a toolbar on top and the
 * subclass's layout below, and installs the toolbar as the support action bar. It then prepares a
 * non-cancelable progress dialog and only after that calls initView, so subclasses can already use
 * mRootView, mToolbar and loadingDialog there. The home arrow closes the screen.
 */
package com.calvito.lskj_base.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The screens' base: a toolbar over the screen's layout (getLayoutResId), kept in mRootView, then
 * initView.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    protected View mRootView;
    protected Toolbar mToolbar;
    /** A waiting spinner the screen shows while a call runs. */
    protected Dialog loadingDialog;

    protected abstract int getLayoutResId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolbar = new Toolbar(this);
        root.addView(mToolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView = LayoutInflater.from(this).inflate(getLayoutResId(), root, false);
        // Height 0 with weight 1 makes the content fill whatever height the toolbar leaves.
        root.addView(mRootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(mToolbar);
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(new ProgressBar(this));
        // Back presses and outside taps cannot dismiss it, so the screen must dismiss it itself.
        loadingDialog.setCancelable(false);
        initView();
    }

    /** The toolbar shows the title and a back arrow. */
    protected void initByBaseToolbar(String title) {
        mToolbar.setTitle(title);
        // The action bar is null-checked; when present it also gets the title and shows the up
        // arrow that onOptionsItemSelected handles.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public View getToolbar() {
        return mToolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
