package cn.calvito.lskj.base;

import cn.calvito.tools.CacheManager;

/**
 * The signed-in user of this phone: the login name saved at sign-in.
 */
public class UserInfo {
    private static final UserInfo instance = new UserInfo();

    public static UserInfo getInstance() {
        return instance;
    }

    public String getLoginame() {
        return CacheManager.getInstance().getString("login_user_name");
    }
}
