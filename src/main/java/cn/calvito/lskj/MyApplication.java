package cn.calvito.lskj;

import com.calvito.lskj_base.BaseApplication;

import cn.calvito.plugin.infrared.utils.InfrareDbCenter;

/**
 * The app's one Application class.
 */
public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        InfrareDbCenter.getInstance().init(this);
    }
}
