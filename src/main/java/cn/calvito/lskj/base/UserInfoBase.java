package cn.calvito.lskj.base;

/**
 * The signed-in user as the cloud's user info call gives it.
 */
public class UserInfoBase {
    private String loginame;
    private String voiceNotify;
    private String voiceNotifyCount;

    public String getLoginame() { return loginame; }
    public String getVoiceNotify() { return voiceNotify; }
    public String getVoiceNotifyCount() { return voiceNotifyCount; }
}
