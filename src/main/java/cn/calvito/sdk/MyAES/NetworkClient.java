package cn.calvito.sdk.MyAES;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A plain synchronous GET (call it off the main thread). The system property le.wechat.url, when
 * set, stands for https://api.weixin.qq.com (WeChat's sign-in server).
 */
public class NetworkClient {
    private static final OkHttpClient client = new OkHttpClient();
    private static final String WECHAT = "https://api.weixin.qq.com";

    /** The answer's text, or "" when the call fails. */
    public static String get(String url) {
        String wechat = System.getProperty("le.wechat.url");
        if (wechat != null && url.startsWith(WECHAT)) {
            url = wechat + url.substring(WECHAT.length());
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body() == null ? "" : response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }
}
