/*
 * Sends an account's backup reads and writes to the cloud through the shared network manager; the
 * one instance builds each request and hands it the caller's callback, so results arrive only
 * there.
 */
package cloud.data.client;

import android.net.Uri;

import cn.calvito.le_android_sdk.NET.api.ApiConfig;
import cn.calvito.le_android_sdk.NET.client.NetworkManager;
import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.NET.http.entity.Request;

/**
 * The cloud's key/value store of an account (backups): query a key, save a value under a key.
 * type: the kind of store (2: the app's backups).
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    public void query(String account, String key, int type, BaseHttpCallback callback) {
        // Uri.Builder encodes each query value, so a key such as "a b" goes out as key=a%20b.
        String url = Uri.parse(ApiConfig.baseUrl() + "/IOTServer/backup/query").buildUpon()
                .appendQueryParameter("account", account).appendQueryParameter("key", key)
                .appendQueryParameter("type", String.valueOf(type)).build().toString();
        Request request = new Request(url, Request.RequestMethod.GET);
        request.setCallback(callback);
        NetworkManager.getInstance().sendRequest(request);
    }

    public void save(String account, String key, String value, int type, BaseHttpCallback callback) {
        Request request = new Request(ApiConfig.baseUrl() + "/IOTServer/backup/save", Request.RequestMethod.POST);
        // The body is form text; each string is encoded by hand with Uri.encode, while type is an
        // int and needs none.
        request.body = "account=" + Uri.encode(account) + "&key=" + Uri.encode(key) + "&value=" + Uri.encode(value)
                + "&type=" + type;
        request.setCallback(callback);
        NetworkManager.getInstance().sendRequest(request);
    }
}
