package cn.calvito.lskj.qq;

/**
 * The end of a QQ sign-in: refused, or the user's profile.
 */
public interface LoginCallback {
    void onAuthFailed(QQOAuthInfo info);

    void onUserInfo(QQUserInfo info);
}
