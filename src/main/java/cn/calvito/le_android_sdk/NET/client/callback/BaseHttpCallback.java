package cn.calvito.le_android_sdk.NET.client.callback;

/**
 * Gets the answer as plain text.
 */
public abstract class BaseHttpCallback implements HttpResponseListener<String> {
    @Override
    public String parse(String body) {
        return body;
    }
}
