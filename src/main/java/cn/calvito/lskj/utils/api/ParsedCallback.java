/*
 * Bridges OkHttp's background callbacks to the main thread. onResponse parses the body on the
 * calling thread with the given ResponseParser, and each call of onResponse or onFailure ends in
 * exactly one post of onSuccess or onError to the main looper.
 */
package cn.calvito.lskj.utils.api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * An OkHttp callback that reads the answer with its parser and hands the result (or the error)
 * over on the main thread.
 */
public abstract class ParsedCallback<T> implements Callback {
    /**
     * One handler on the main looper is shared by every callback.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final ResponseParser<T> parser;

    public ParsedCallback(ResponseParser<T> parser) {
        this.parser = parser;
    }

    public abstract void onSuccess(T result);

    public abstract void onError(IOException e);

    @Override
    public void onFailure(Call call, final IOException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onError(e);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        final T result;
        try {
            if (!response.isSuccessful()) {
                // Closed here because the body is never read on this path.
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            result = parser.parse(response.body().string());
            // A null parse, such as Gson given an empty body, is reported as an error rather than
            // passed to onSuccess.
            if (result == null) {
                throw new IOException("empty answer");
            }
        } catch (IOException | RuntimeException e) {
            // Parse failures arrive as runtime exceptions and are wrapped, so onError always
            // receives an IOException.
            onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e.getMessage(), e));
            // Returns so that no success is posted after the error.
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }
}
