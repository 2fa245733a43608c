/*
 * Starts a third-party authorization through UMShareAPI and passes its result to a LoginCallback.
 * login stores the callback in a field that the single shared listener reads when the platform
 * answers. Errors and cancellations both map to authFailure, and the cause is discarded.
 */
package com.dravivan.boxcloud.utils.third_login;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdLogin {
    public LoginCallback callback;

    /**
     * One listener serves every login on this object, so a second login before the first answers
     * replaces the callback that receives the first result.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (callback != null) {
                callback.authSuccess(platform, action, data);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (callback != null) {
                callback.authFailure();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (callback != null) {
                callback.authFailure();
            }
        }
    };

    public void login(SHARE_MEDIA platform, Activity activity, LoginCallback callback) {
        // Set before the request, so the listener sees this callback when it fires.
        this.callback = callback;
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, authListener);
    }
}
