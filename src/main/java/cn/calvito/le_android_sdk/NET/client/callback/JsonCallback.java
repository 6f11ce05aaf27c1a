package cn.calvito.le_android_sdk.NET.client.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Gets the answer read from JSON into the type that the subclass names.
 */
public abstract class JsonCallback<T> implements HttpResponseListener<T> {
    @Override
    public T parse(String body) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(body, type);
    }
}
