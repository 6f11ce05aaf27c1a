package cn.calvito.lskj.qq;

/**
 * QQ's answer to a sign-in: status "success", "error" or "cancel", with the openid and token.
 */
public class QQOAuthInfo {
    public String status;
    private String openID;
    private String accessToken;
    private String expiresIn;

    public QQOAuthInfo(String status, String openID, String accessToken, String expiresIn) {
        this.status = status;
        this.openID = openID;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getOpenID() {
        return openID;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}
