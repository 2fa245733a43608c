package com.sq.cloudui;

import android.content.Context;

import com.sq.cloudui.thirdpart.eventbus.LoginEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The login state: the signed-in user, if any, and the session token the service gave it.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private String mUserId;
    private String mToken;
    private boolean mInitialized;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /** Ready to tell the signed-in user: AppConst.USER_ID holds it. */
    public void init(Context context) {
        mInitialized = true;
        AppConst.USER_ID = mUserId;
    }

    public boolean isLogin() {
        return mUserId != null;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getToken() {
        return mToken;
    }

    /** Keeps the session the service signed the user in with, or with nulls signs out. */
    public void setLoginInfo(String userId, String token) {
        mUserId = userId;
        mToken = token;
        AppConst.USER_ID = userId;
        EventBus.getDefault().post(new LoginEvent(isLogin()));
    }
}
