package com.sq.cloudui;

/**
 * The login state: the signed-in user, if any.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private String mUserId;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return mUserId != null;
    }

    public String getUserId() {
        return mUserId;
    }
}
