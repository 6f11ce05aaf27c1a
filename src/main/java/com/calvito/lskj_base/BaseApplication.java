package com.calvito.lskj_base;

import cn.calvito.le_android_sdk.common.SdkApplication;

/**
 * The base library's application object: the same one as SdkApplication's.
 */
public class BaseApplication extends SdkApplication {
}
