package com.dravivan.boxcloud.ui.login_register.login.model.bean;

/** The signed-in user's in-memory flags: whether the app signs in again by itself. */
public class UserInfo {
    private static final UserInfo INSTANCE = new UserInfo();

    private boolean autoLogin;

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
