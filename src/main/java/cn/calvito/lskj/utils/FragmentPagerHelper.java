package cn.calvito.lskj.utils;

import cn.calvito.le_android_sdk.common.SdkApplication;

/**
 * The query every signed-in cloud call starts with.
 */
public class FragmentPagerHelper {
    public static String getQueryParams() {
        return "token=" + SdkApplication.instance.getToken() + "&format=json&timestamp=" + System.currentTimeMillis();
    }
}
