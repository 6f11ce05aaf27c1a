package cn.calvito.bpmodule.bean;

import android.app.Activity;
import android.view.View;

public abstract class ActivityPage {
    public Activity activity;
    public View contentView;
    public ActivityPage(Activity activity) {
        this.activity = activity;
        // createView and init run inside this constructor, before subclass fields are set, so
        // overrides must not rely on them.
        contentView = createView();
        init();
    }
    public void init(){

    }
    public abstract  View createView();
    public void refresh(){

    }
}
