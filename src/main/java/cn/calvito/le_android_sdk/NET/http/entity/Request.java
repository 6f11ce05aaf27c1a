package cn.calvito.le_android_sdk.NET.http.entity;

import cn.calvito.le_android_sdk.NET.client.callback.HttpResponseListener;

/**
 * One HTTP call: url, method, form body and the listener that gets the answer.
 */
public class Request {
    public enum RequestMethod {
        GET, POST
    }

    public final String url;
    public final RequestMethod method;
    public String body;
    private HttpResponseListener<?> callback;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setCallback(HttpResponseListener<?> callback) {
        this.callback = callback;
    }

    public HttpResponseListener<?> getCallback() {
        return callback;
    }
}
