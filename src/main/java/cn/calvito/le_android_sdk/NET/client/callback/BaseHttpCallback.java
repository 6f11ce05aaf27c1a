package cn.calvito.le_android_sdk.NET.client.callback;

import cn.calvito.le_android_sdk.NET.http.entity.AppException;

/**
 * Gets the answer as plain text. A failure goes to onFailure, which hands it to onError: a
 * subclass overrides whichever of the two it uses.
 */
public abstract class BaseHttpCallback implements HttpResponseListener<String> {
    @Override
    public String parse(String body) {
        return body;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onFailure(AppException e) {
        onError(e);
    }

    public void onError(AppException e) {
    }
}
