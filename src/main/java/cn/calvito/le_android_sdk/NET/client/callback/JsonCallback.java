package cn.calvito.le_android_sdk.NET.client.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cn.calvito.le_android_sdk.NET.http.entity.AppException;

/**
 * Gets the answer read from JSON into the type that the subclass names. A failure goes to
 * onFailure, which hands it to onError: a subclass overrides whichever of the two it uses.
 */
public abstract class JsonCallback<T> implements HttpResponseListener<T> {
    @Override
    public T parse(String body) {
        Type type = String.class;
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return new Gson().fromJson(body, type);
    }

    @Override
    public void onFailure(AppException e) {
        onError(e);
    }

    public void onError(AppException e) {
    }
}
