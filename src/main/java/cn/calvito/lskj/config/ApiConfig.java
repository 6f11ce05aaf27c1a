package cn.calvito.lskj.config;

/**
 * The user settings calls of the IOTServer cloud.
 */
public class ApiConfig {
    /** Switches the voice-alarm phone call on or off; the query follows. */
    public static String getSetVoiceNotifyUrl() {
        return ApiUrls.baseUrl + "IOTServer/user/voicenotify?";
    }
}
