package cn.calvito.lskj.qq;

/**
 * The QQ user's profile.
 */
public class QQUserInfo {
    public String nickname;
    public String gender;
    public String figureurl;
}
