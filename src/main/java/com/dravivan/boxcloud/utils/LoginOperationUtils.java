package com.dravivan.boxcloud.utils;

import com.dravivan.boxcloud.ui.login_register.login.model.bean.UserInfo;

import util.Logger;
import util.PreferenceStore;

public final class LoginOperationUtils {
    public static final com.dravivan.boxcloud.utils.LoginOperationUtils INSTANCE = new LoginOperationUtils();
    
    /**
     * 清除用户信息
     */
    public final void clearUserInfo() {
        // These keys must match the ones written at login, or stale values will remain.
        PreferenceStore.getInstance().remove("token");
        PreferenceStore.getInstance().remove("isLogin");
        PreferenceStore.getInstance().remove("memberId");
        PreferenceStore.getInstance().remove("userName");
        PreferenceStore.getInstance().remove("nickName");
        PreferenceStore.getInstance().remove("uuid");
        PreferenceStore.getInstance().remove("uid");
        PreferenceStore.getInstance().remove("headerImg");
        PreferenceStore.getInstance().remove("loginType");
        UserInfo instance = UserInfo.getInstance();
        // Clears the in-memory auto-login flag as well as the stored keys.
        instance.setAutoLogin(false);
    }
    
    /**
     * 登录过期
     */
    public final void loginExpired(java.lang.String msg) {
        // The message shows only while isLogin is still stored as true; clearUserInfo removes it
        // afterwards.
        if (PreferenceStore.getInstance().getBoolean("isLogin")) {
            Logger.show(msg, new Object[0]);
        }
        clearUserInfo();
    }
    
    private LoginOperationUtils() {
        super();
    }
}
