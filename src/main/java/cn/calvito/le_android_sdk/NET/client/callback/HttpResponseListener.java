package cn.calvito.le_android_sdk.NET.client.callback;

import cn.calvito.le_android_sdk.NET.http.entity.AppException;

/**
 * Gets the answer of a Request on the main thread: the body read as T, or the failure.
 */
public interface HttpResponseListener<T> {
    T parse(String body) throws Exception;

    void onSuccess(T result);

    void onFailure(AppException e);
}
