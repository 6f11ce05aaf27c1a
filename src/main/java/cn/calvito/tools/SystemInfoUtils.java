package cn.calvito.tools;

import java.util.Locale;

/** Facts about the phone's system. */
public class SystemInfoUtils {
    /** The system language with its country, e.g. "zh-CN" or "en-US". */
    public static String getSystemLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
