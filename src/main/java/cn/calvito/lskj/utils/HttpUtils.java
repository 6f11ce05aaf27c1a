/*
 * Runs one blocking GET through a single shared OkHttp client and returns the body text. It throws
 * IOException for network errors and for non-2xx codes.
 */
package cn.calvito.lskj.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A synchronous GET (call it off the main thread): the answer's text.
 */
public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static String get(String url) throws IOException {
        // try-with-resources closes the response on every path, including the throw.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                // For example, a 404 throws IOException with the message "HTTP 404".
                throw new IOException("HTTP " + response.code());
            }
            // A null body gives "" rather than null.
            return response.body() == null ? "" : response.body().string();
        }
    }
}
