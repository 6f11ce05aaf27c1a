package cn.calvito.lskj.weixin;

/**
 * WeChat's answer to the sign-in code.
 */
public class WeChatAuthToken {
    public String accessToken;
    public String refreshToken;
    public String openId;
}
