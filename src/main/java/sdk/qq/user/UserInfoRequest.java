package sdk.qq.user;

import android.app.Activity;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/**
 * Asks QQ for the signed-in user's profile (the QQ SDK's UserInfo).
 */
public class UserInfoRequest {
    private final UserInfo userInfo;

    public UserInfoRequest(Activity activity, QQToken token) {
        userInfo = new UserInfo(activity, token);
    }

    public void request(IUiListener listener) {
        userInfo.getUserInfo(listener);
    }
}
