/*
 * Runs a WeChat login in three steps. getApi or initApi creates and registers the shared wxApi.
 * sendAuthRequest checks that WeChat is usable, shows a toast and sends an authorization request
 * with it. requestAccessToken then trades the returned code for a token over HTTP and hands it to
 * fetchUserInfo, which fills a WeiXinUserInfo and reports it through the static loginCallback.
 * setLoginCallback has to run before requestAccessToken, since both request methods use
 * loginCallback without a null check.
 */
package cn.calvito.lskj.weixin;

import android.content.Context;
import android.widget.Toast;

import cn.calvito.lskj.R;
import cn.calvito.sdk.MyAES.NetworkClient;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeChatLoginHelper {
    /**
     * Stays null until initApi runs, and isWeChatInstalled and sendAuthRequest read it without
     * creating it, so one of getApi or initApi must be called first.
     */
    private static IWXAPI wxApi;
    /**
     * One listener shared by all logins: fetchUserInfo reports success to it and
     * requestAccessToken reports failure to it.
     */
    private static WeChatLoginCallback<WeiXinUserInfo> loginCallback;

    public static IWXAPI getApi(Context context) {
        // Lazy creation: only the first call, while wxApi is still null, builds and registers the
        // API, and later calls return the same instance.
        if (wxApi == null) {
            initApi(context);
        }
        return wxApi;
    }

    public static void setLoginCallback(WeChatLoginCallback<WeiXinUserInfo> callback) {
        // Overwrites any earlier callback, so only the most recently set listener is told about
        // the next result.
        loginCallback = callback;
    }

    public static void requestAccessToken(String code) {
        // The code, app id and secret are joined into the query string as they are, with no URL
        // encoding.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + "YOUR_WECHAT_APP_ID"
                + "&secret="
                + "YOUR_WECHAT_APP_SECRET"
                + "&code="
                + code + "&grant_type=" + "authorization_code";
        // 发送请求，获取token
        String temp = NetworkClient.get(url);

        // Any response containing the text "errcode" counts as a failure, skips parsing and falls
        // through to the onError call at the end.
        if (!temp.contains("errcode")) {
            try {
                JSONObject TokenObject = new JSONObject(temp);

                WeChatAuthToken authToken = new WeChatAuthToken();
                authToken.accessToken = TokenObject.getString("access_token");
                // The expires_in value is thrown away, but org.json's getString throws when a key
                // is missing, so this and the scope read below still force a failure if either
                // field is absent.
                TokenObject.getString("expires_in");
                authToken.refreshToken = TokenObject.getString("refresh_token");
                authToken.openId = TokenObject.getString("openid");
                TokenObject.getString("scope");
                // 请求用户信息
                if (authToken.accessToken != null && authToken.openId != null) {
                    // A true result means onSuccess has already been called, so this method
                    // returns without reporting an error; false falls through to onError below.
                    if (fetchUserInfo(authToken)) {
                        return;
                    }
                }

            } catch (Exception e) {
                // Any parse failure, such as a missing key, reports failure here and returns, so
                // the onError call at the end does not run a second time.
                e.printStackTrace();
                loginCallback.onError("Failed to get authorization！");
                return;
            }
        }
        // Reached when the response carried "errcode" or when fetchUserInfo returned false.
        loginCallback.onError("Failed to get authorization！");
    }

    /**
     * 获取微信用户信息
     */
    public static boolean fetchUserInfo(
            WeChatAuthToken authToken) {
        // The openid and access token from the token step are appended unencoded.
        String url = "https://api.weixin.qq.com/sns/userinfo?"
                + "openid=" + authToken.openId
                + "&access_token=" + authToken.accessToken;
        String temp = NetworkClient.get(url);
        try {
            JSONObject jsonObject = new JSONObject(temp);
            // The fields are written into the object returned by WeiXinUserInfo.getInstance()
            // rather than into a new object.
            WeiXinUserInfo weChatUserInfo = WeiXinUserInfo.getInstance();
            // unionid is required: if it is missing, getString throws and the method returns
            // false.
            weChatUserInfo.unionid = jsonObject.getString("unionid");
            weChatUserInfo.openID = authToken.openId;
            weChatUserInfo.nickname = jsonObject.getString("nickname");
            weChatUserInfo.sex = jsonObject.getInt("sex");
            weChatUserInfo.headimgurl = jsonObject.getString("headimgurl");
            weChatUserInfo.province = jsonObject.getString("province");
            weChatUserInfo.city = jsonObject.getString("city");
            // The refresh token is not in the userinfo reply, so it is copied over from the token
            // step.
            weChatUserInfo.refresh_token = authToken.refreshToken;

            // 发送用户信息
            if (weChatUserInfo != null && weChatUserInfo.unionid != null && weChatUserInfo.openID != null) {
                // Success goes to the listener here, and true tells requestAccessToken not to
                // report an error as well.
                loginCallback.onSuccess(weChatUserInfo);
                return true;
            }
        } catch (Exception e) {
            // Any exception in the block, including one thrown inside onSuccess, is printed and
            // turns into a false result.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断微信是否已安装
     */
    public static boolean isWeChatInstalled(Context context) {
        // Reports false whenever the API has not been created yet, even if WeChat is present on
        // the device.
        if (null == wxApi)
            return false;

        return wxApi.isWXAppInstalled();
    }

    public static boolean sendAuthRequest(Context context) {
        // The checks run in order: installed first, then API support. Each failure shows its own
        // toast and ends in the final return false.
        if (!isWeChatInstalled(context)) {
            Toast.makeText(context, context.getString(R.string.wechat_install_apk), Toast.LENGTH_SHORT).show();
        } else if (wxApi.isWXAppSupportAPI()) {
            Toast.makeText(context, context.getString(R.string.wechat_getting), Toast.LENGTH_SHORT).show();
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // A fixed state string is sent with every request.
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
            // true only means the request was passed to sendReq; its own result is not checked.
            return true;

        } else {
            Toast.makeText(context, context.getString(R.string.wechat_too_old), Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    /**
     * 注册微信
     */
    public static void initApi(Context context) {
        // Each call replaces wxApi with a new instance and registers the app id again; getApi
        // calls it only while wxApi is null.
        wxApi = WXAPIFactory.createWXAPI(context,
                "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
