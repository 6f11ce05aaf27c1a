/*
 * Signs a user in through the QQ SDK and then loads their profile. login() makes sure the shared
 * static Tencent instance exists, clears any session on it, and starts authorization; on success
 * the listener stores the open ID and access token on that same instance, and fetchUserInfo() then
 * requests the profile with its token. Both profile results and failed authorizations are handed
 * to the caller's LoginCallback.
 */
package cn.calvito.lskj.qq;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.Tencent;

import sdk.qq.user.UserInfoRequest;

public class QqLoginHelper {
    public static Tencent tencent;
    public static LoginListener loginListener;

    /**
     * Only the first call creates the instance; later calls return it whatever context they pass.
     */
    public static Tencent getTencent(Context context){
        if (tencent==null){
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID",context);
        }
        return tencent;
    }

    public static void login(final Activity activity, final LoginCallback callback){
        getTencent(activity);
        // Any session held by the shared instance is cleared before the new authorization starts.
        logout(activity);
        loginListener = new LoginListener(){
            @Override
            protected void onAuthResult(QQOAuthInfo info) {
                if(info.status.equals("success")){//oauth 成功
                    tencent.setOpenId(info.getOpenID());
                    tencent.setAccessToken(info.getAccessToken(), info.getExpiresIn());//保存授权信息
                   //获取用户信息
                    fetchUserInfo(activity,callback);

                }
                else
                    callback.onAuthFailed(info);//授权失败
            }
        };
        tencent.login(activity, "all", loginListener);
    }

    public static void  fetchUserInfo(Activity activity, final LoginCallback callback){
        // Reads the token that the login listener stored, so it depends on a prior successful
        // authorization.
        UserInfoRequest userInfoRequest = new UserInfoRequest(activity,tencent.getQQToken());
        userInfoRequest.request(new UserInfoListener () {
            @Override
            protected void onUserInfo(QQUserInfo info) {
                callback.onUserInfo(info);
            }
        });
    }

    public static  void logout(Context context){
        getTencent(context).logout(context);
    }
}
