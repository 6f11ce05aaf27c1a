package cn.calvito.lskj;

import com.calvito.lskj_base.BaseApplication;

/**
 * The app's one Application class.
 */
public class MyApplication extends BaseApplication {
}
