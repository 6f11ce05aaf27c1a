package cn.calvito.lskj.config;

import cn.calvito.le_android_sdk.NET.api.ApiConfig;

/**
 * The IOTServer cloud's addresses: baseUrl is the cloud the SDK uses (system property
 * le.cloud.url), ending in "/".
 */
public class ApiUrls {
    public static String baseUrl = ApiConfig.baseUrl() + "/";

    public static String getGoodsUrl() {
        return baseUrl + "IOTServer/goods/list?";
    }

    public static String getOrderUrl() {
        return baseUrl + "IOTServer/order/create?";
    }
}
