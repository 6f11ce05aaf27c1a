/*
 * Turns each Request into an OkHttp call and enqueues it, so OkHttp runs it on its own threads.
 * The answer's body is read and parsed by the listener on that background thread, and only the
 * final onSuccess or onFailure is posted to the main thread through one Handler. Failures carry
 * code -1 for a connection error, the HTTP status for a non-2xx answer, and -2 when parse throws.
 */
package cn.calvito.le_android_sdk.NET.client;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import cn.calvito.le_android_sdk.NET.client.callback.HttpResponseListener;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs Requests on OkHttp's threads and hands each answer to its listener on the main thread.
 */
public class NetworkManager {
    private static final NetworkManager instance = new NetworkManager();
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * The system property "lskj.host" (host:port) sends every call to that server instead of the
     * URL's own host, e.g. 127.0.0.1:8080 for the stand-in servers; unset, URLs go where they say.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            okhttp3.Request request = chain.request();
            String host = System.getProperty("lskj.host");
            if (host == null || host.isEmpty()) {
                return chain.proceed(request);
            }
            // Example: "localhost:9000" gives host localhost and port 9000, with the scheme forced
            // to http; with no colon the port is 80. The path and query of the request's URL are
            // kept.
            String[] parts = host.split(":");
            HttpUrl url = request.url().newBuilder().scheme("http").host(parts[0])
                    .port(parts.length > 1 ? Integer.parseInt(parts[1]) : 80).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }).build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NetworkManager getInstance() {
        return instance;
    }

    public void sendRequest(final Request request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url);
        if (request.method == Request.RequestMethod.POST) {
            // A POST with no body still sends an empty form, because OkHttp needs a body for POST;
            // any other method stays the builder's default GET.
            builder.post(request.body == null ? new FormBody.Builder().build() : RequestBody.create(FORM, request.body));
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(request.getCallback(), new AppException(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the status check, so an error answer keeps its
                // text as the AppException message.
                String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    deliverFailure(request.getCallback(), new AppException(response.code(), body));
                    return;
                }
                deliver(request.getCallback(), body);
            }
        });
    }

    private <T> void deliver(final HttpResponseListener<T> listener, String body) {
        // A request without a listener is fire-and-forget, and its answer is dropped.
        if (listener == null) {
            return;
        }
        final T result;
        try {
            // parse runs here on OkHttp's thread, so JSON reading stays off the main thread, but
            // parse must not touch views.
            result = listener.parse(body);
        } catch (Exception e) {
            deliverFailure(listener, new AppException(-2, String.valueOf(e.getMessage())));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    private void deliverFailure(final HttpResponseListener<?> listener, final AppException e) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(e);
            }
        });
    }
}
