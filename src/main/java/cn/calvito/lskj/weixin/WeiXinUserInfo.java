/*
 * Holds one shared profile, created when the class loads; callers fill and read its public fields
 * directly.
 */
package cn.calvito.lskj.weixin;

/**
 * The WeChat user signed in on this phone.
 */
public class WeiXinUserInfo {
    private static final WeiXinUserInfo instance = new WeiXinUserInfo();
    public String unionid;
    public String openID;
    public String nickname;
    /**
     * sex is kept as an int, unlike the other profile fields.
     */
    public int sex;
    public String headimgurl;
    public String province;
    public String city;
    public String refresh_token;

    public static WeiXinUserInfo getInstance() {
        return instance;
    }
}
