/*
 * Receives the outcome of a third-party login: platform data on success, otherwise a bare failure.
 */
package com.dravivan.boxcloud.utils.third_login;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface LoginCallback {
    void authSuccess(SHARE_MEDIA platform, int action, Map<String, String> data);

    void authFailure();
}
