/*
 * Stand-in for the QQ open SDK (com.tencent.connect): reads the signed-in user's profile from
 * QQ's open graph (https://graph.qq.com, or the system property le.qq.url) off the main thread
 * and answers on the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Fetches get_user_info on a new thread with the token's access token, app id and openid,
 * answering on the main looper: ret 0 reaches onComplete, another or missing ret (read as -1)
 * onError, any exception onError with code -2; onCancel never fires.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = Uri.parse(System.getProperty("le.qq.url", "https://graph.qq.com") + "/user/get_user_info").buildUpon()
                            .appendQueryParameter("access_token", token.getAccessToken())
                            .appendQueryParameter("oauth_consumer_key", token.getAppId())
                            .appendQueryParameter("openid", token.getOpenId()).build().toString();
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    String body;
                    try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
                        body = s.useDelimiter("\\A").hasNext() ? s.next() : "";
                    }
                    final JSONObject json = new JSONObject(body);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (json.optInt("ret", -1) == 0) {
                                listener.onComplete(json);
                            } else {
                                listener.onError(new UiError(json.optInt("ret", -1), json.optString("msg"), null));
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new UiError(-2, String.valueOf(e.getMessage()), null));
                        }
                    });
                }
            }
        }).start();
    }
}
