/*
 * Ends the local login session by removing the saved token, IDs, names, avatar and login type from
 * SPUtils' default store, and by turning off auto-login on the UserInfo singleton. loginExpired
 * does the same after an optional toast.
 */
package com.dravivan.boxcloud.utils;

import com.dravivan.boxcloud.ui.login_register.login.model.bean.UserInfo;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

public final class LoginOperationUtils {
    public static final com.dravivan.boxcloud.utils.LoginOperationUtils INSTANCE = new LoginOperationUtils();
    
    /**
     * 清除用户信息
     */
    public static void clearUserInfo() {
        SPUtils.getInstance().remove("token");
        SPUtils.getInstance().remove("isLogin");
        SPUtils.getInstance().remove("memberId");
        SPUtils.getInstance().remove("userName");
        SPUtils.getInstance().remove("nickName");
        SPUtils.getInstance().remove("uuid");
        SPUtils.getInstance().remove("uid");
        SPUtils.getInstance().remove("headerImg");
        SPUtils.getInstance().remove("loginType");
        UserInfo instance = UserInfo.getInstance();
        instance.setAutoLogin(false);
    }
    
    /**
     * 登录过期
     */
    public static void loginExpired(java.lang.String msg) {
        // The toast shows only while isLogin is still stored as true. Since clearUserInfo removes
        // that key, a second expiry report in a row clears again but shows no toast.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            ToastUtils.showShort(msg);
        }
        clearUserInfo();
    }
    
    private LoginOperationUtils() {
        super();
    }
}
