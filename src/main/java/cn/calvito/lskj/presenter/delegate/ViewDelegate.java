package cn.calvito.lskj.presenter.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The views of an AppCompatActivityPresenter screen: a root made in create(), into which a
 * subclass puts its content layout once the activity is bound.
 */
public class ViewDelegate {
    protected View rootView;
    protected ViewGroup contentView;
    protected LayoutInflater inflater;
    protected Activity activity;

    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        FrameLayout frame = new FrameLayout(inflater.getContext());
        rootView = frame;
        contentView = frame;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public View getRootView() {
        return rootView;
    }

    /** Puts the layout into the root and returns it. */
    protected View inflateContent(int layoutId) {
        contentView.removeAllViews();
        return inflater.inflate(layoutId, contentView, true);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V get(int id) {
        return (V) rootView.findViewById(id);
    }
}
