/*
 * Wraps the account and device-sharing calls to the IOTServer API in three ways: blocking
 * NetworkClient.get calls that return parsed JSON or a boolean, OkHttp requests that report to a
 * Handler, and SDK requests sent through NetworkManager by doGet. Most URLs carry the session
 * token from SdkApplication and a timestamp, and caller-supplied ids and phone numbers go through
 * encodeParam. The blocking methods return only after the response arrives.
 */
package cn.calvito.lskj.utils;

import android.os.Handler;
import android.os.Message;

import cn.calvito.le_android_sdk.NET.client.NetworkManager;
import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.NET.client.callback.HttpResponseListener;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.base.UserInfoBase;
import cn.calvito.lskj.config.ApiUrls;
import cn.calvito.lskj.utils.api.ParsedCallback;
import cn.calvito.lskj.utils.api.ResponseParser;
import cn.calvito.sdk.MyAES.NetworkClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserApi using okhttp
 */
public class UserApi {

    /**
     * Blocks until the body arrives; a body that is not a JSON array throws JSONException.
     */
    public static JSONArray getSharedDevices(String deviceId) throws JSONException {
        String url = ApiUrls.baseUrl + "IOTServer/devices/shared?token=" + SdkApplication.instance.getToken()
                + "&format=json&timestamp=12345&" + "device_id=" + encodeParam(deviceId);

        String result = NetworkClient.get(url);
        return new JSONArray(result);
    }


    // ==================== Fetch user info ====================

    public static void fetchUserInfo(Handler handler) {
        OkHttpClient client = new OkHttpClient();

        ResponseParser<UserInfoBase> parser = new ResponseParser<>(UserInfoBase.class);

        String url = ApiUrls.baseUrl + "IOTServer/user/info?" + "token="
                + SdkApplication.instance.getToken() + "&format=json" + "&timestamp="
                + System.currentTimeMillis();

        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new ParsedCallback<UserInfoBase>(parser) {
            @Override
            public void onSuccess(UserInfoBase info) {
                Message msg = Message.obtain();
                // Success arrives as what -1 with the UserInfoBase in obj; failure arrives as what
                // 0 with the exception message, possibly null, in obj.
                msg.what = -1;
                msg.obj = info;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(IOException e) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }
        });
    }

    public static void authorizeOpenId(String openid, int type, BaseHttpCallback callback) {
        // type 1 selects the QQ parameter; every other value falls back to the WeChat one.
        String data = type == 1 ? "qq_openid" : "wechat_openid";
        String url = ApiUrls.baseUrl
                + "IOTServer/user/authorize?client_id=CLIENT_ID&response_type=token&redirect_uri=/IOTServer/AppTest/test1.jsp&"
                + data + "=" + encodeParam(openid) + "&usertype=2";
        doGet(url, callback);
    }

    /**
     * null passes through unchanged, and string concatenation then writes the text "null" into the
     * URL. UTF-8 is always supported by Java, so the catch only rethrows the checked exception as
     * an unchecked one.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    /**
     * Both public GET helpers lead here; the callback is attached to the SDK Request, and
     * NetworkManager delivers the result to it.
     */
    private static void doGet(String url, HttpResponseListener<?> callback) {
        cn.calvito.le_android_sdk.NET.http.entity.Request request = new cn.calvito.le_android_sdk.NET.http.entity.Request(url,
                cn.calvito.le_android_sdk.NET.http.entity.Request.RequestMethod.GET);
        request.setCallback(callback);

        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     *  Generic GET using Request/NetworkManager with HttpResponseListener
     */
    public static void get(String url, BaseHttpCallback callback) {
        doGet(url, callback);
    }

    public static void deleteUser(String devId, String uid, BaseHttpCallback callback) {
        // Both ids are encoded, but the token is inserted as is.
        String url = ApiUrls.baseUrl + "IOTServer/devices/del_user?"
                + "token=" + SdkApplication.instance.getToken()
                + "&format=json&timestamp=" + System.currentTimeMillis()
                + "&device_id=" + encodeParam(devId) + "&del_userid=" + encodeParam(uid);
        doGet(url, callback);
    }

    /**
     * Get user info for the given token as JSON
     */
    public static JSONObject getUserInfoJson(String token) throws JSONException {
        String url = ApiUrls.baseUrl + "IOTServer/user/info?token=" + token
                + "&format=json&timestamp=" + System.currentTimeMillis();
        // Takes the token as an argument instead of reading SdkApplication's, blocks for the
        // reply, and throws JSONException when the body is not a JSON object.
        String result = NetworkClient.get(url);
        return new JSONObject(result);
    }

    public static void sendTelLog(String tel) {
        String urlString = "http://app.example/native/dev/tel_log.php?userUid=USER_UID&phone=" + encodeParam(tel);
        // Fire-and-forget: the empty callback discards both the result and any failure.
        doGet(urlString, new BaseHttpCallback() {
            @Override
            public void onSuccess(String result) {}

            @Override
            public void onFailure(AppException t) {}
        });
    }

    public static void sendDevUser(String tel) {
        String urlString = "http://app.example/native/dev/dev_user.php?userUid=USER_UID&phone=" + encodeParam(tel) + "&type=1";
        // Same as sendTelLog, with type=1 added; the outcome is ignored.
        doGet(urlString, new BaseHttpCallback() {
            @Override
            public void onSuccess(String result) {}

            @Override
            public void onFailure(AppException t) {}
        });
    }

    // ==================== Change base info ====================

    public static boolean changeBaseInfo(String param) {
        // param is appended unencoded after the timestamp, so the caller must start it with "&"
        // and encode its values, for example "&nickname=abc".
        String url = ApiUrls.baseUrl + "IOTServer/user/changebaseinfo?"
                + "token=" + SdkApplication.instance.getToken()
                + "&format=json&timestamp=" + System.currentTimeMillis() + param;
        String str = NetworkClient.get(url);
        // Success means the body contains "true" anywhere.
        return str.contains("true");
    }
}
