package cn.calvito.le_android_sdk.NET;

import android.net.Uri;

import cn.calvito.le_android_sdk.NET.client.NetworkManager;
import cn.calvito.le_android_sdk.NET.client.callback.BaseHttpCallback;
import cn.calvito.le_android_sdk.NET.http.entity.Request;

/**
 * Signs in again with the user's name and password; the callback gets the cloud's answer as text,
 * with the new token as "access_token".
 */
public class TokenRefresher {
    public void refresh(String userName, String password, BaseHttpCallback callback) {
        Request request = new Request(Net_GatewayManager.url("/user/login"), Request.RequestMethod.POST);
        request.body = "username=" + Uri.encode(String.valueOf(userName)) + "&password=" + Uri.encode(String.valueOf(password));
        request.setCallback(callback);
        NetworkManager.getInstance().sendRequest(request);
    }
}
