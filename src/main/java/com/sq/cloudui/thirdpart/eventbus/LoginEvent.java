package com.sq.cloudui.thirdpart.eventbus;

/** The user signed in (isLogin) or out. */
public class LoginEvent {
    public final boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
