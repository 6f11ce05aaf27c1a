package cn.calvito.lskj.presenter;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;

import cn.calvito.lskj.R;
import cn.calvito.lskj.presenter.delegate.ViewDelegate;
import cn.calvito.lskj.utils.ToastUtils;
import cn.calvito.tools.StatusBarUtils;

/**
 * Base activity whose views come from a delegate of type T. The delegate is built by reflection
 * from getPresenterClass().
 */
public abstract class AppCompatActivityPresenter<T extends ViewDelegate> extends
        AppCompatActivity {
    protected T viewDelegate;

    /**
     * T needs an accessible no-arg constructor, or construction fails with a RuntimeException.
     * This runs in the constructor, before subclass fields are set, so getPresenterClass() must not
     * read instance fields.
     */
    public AppCompatActivityPresenter() {
        try {
            viewDelegate = getPresenterClass().newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("creat IDelegate error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("creat IDelegate error");
        }
    }

    /**
     * 吐司
     *
     * @param str 内容
     */
    public void showToast(CharSequence str) {
        ToastUtils.showToast(str.toString());
    }

    public void showToastRes(@StringRes int strId) {
        showToast(getString(strId));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The delegate builds its root view before it is bound and passed to setContentView.
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);

        setStatusBarColor();

        viewDelegate.bindActivity(this);
        setContentView(viewDelegate.getRootView());

        // Subclass hooks run only after the content view is set: views first, then listeners, then data.
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewDelegate = null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onDestroy clears the delegate, so it is rebuilt here if it is missing.
        if (viewDelegate == null) {
            try {
                viewDelegate = getPresenterClass().newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException("create IDelegate error");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("create IDelegate error");
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    protected abstract Class<T> getPresenterClass();

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor() {
        StatusBarUtils.setColor(this, R.color.colorPrimaryDark);
    }

    protected void initViews() {

    }

    protected void initListeners() {
    }

    protected void initData() {

    }

}
