/*
 * Gives activities a shared shell. onCreate applies the status bar colour and a no-action-bar
 * theme, loads a base layout, inflates the subclass's getLayoutId() layout into its content area
 * at full size, then calls onContentReady(). Subclasses can call setupToolbar once the base layout
 * is set, and the toolbar's up button finishes the activity.
 */
package cn.calvito.lskj.activity.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.lskj.R;

import cn.calvito.tools.StatusBarUtils;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    private Toolbar toolbar;
    public TextView titleView;
    protected View contentView;

    private LinearLayout contentLayout;

    protected abstract int getLayoutId();

    protected abstract void onContentReady();

    public Toolbar setupToolbar(String title) {
        // Needs the base layout loaded by onCreate, since the toolbar and title views come from
        // it; titleView draws the title, so the action bar's own title is hidden.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        return toolbar;
    }


    /**
     * Protected so subclasses can change the colour; it runs before the layout is set.
     */
    protected void applyStatusBarColor() {
        StatusBarUtils.setColor(this, R.color.colorPrimary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarColor();
        setTheme(R.style.BaseAppTheme_NoActionBar);
        setContentView(R.layout.base_appcompat_activity);
        contentLayout = (LinearLayout) findViewById(R.id.llayout_base_appcompat_content);
        contentView = View.inflate(this, getLayoutId(), null);
        // -1 is MATCH_PARENT for both width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        contentView.setLayoutParams(params);
        contentLayout.addView(contentView);
        // Called last, so subclasses see contentView already attached.
        onContentReady();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up arrow enabled in setupToolbar arrives as android.R.id.home.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
