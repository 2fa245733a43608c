package com.sq.cloudui.ui.login.presenter;

import android.os.Bundle;

import com.sq.cloudui.LoginManager;
import com.sq.cloudui.api.HttpClientRequest;
import com.sq.cloudui.api.IHttpRespListener;
import com.sq.cloudui.base.BasePresenter;
import com.sq.cloudui.ui.login.contract.LoginContract;

import org.json.JSONObject;

/** Sign-in to the sq service by SMS code or password; a success keeps the session in LoginManager. */
public class LoginPresenter extends BasePresenter<LoginContract.View, Object> implements LoginContract.Presenter {

    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    protected Object createMvpMode() {
        return null;
    }

    @Override
    public void requestMobileLogin(Bundle params) {
        HttpClientRequest.post("/api/user/login/mobile", params, new Reply() {
            @Override
            void onDone(JSONObject data, String message) {
                if (data != null) {
                    LoginManager.getInstance().setLoginInfo(data.optString("userId"), data.optString("token"));
                    mMvpView.loginSuccess();
                } else {
                    mMvpView.loginFailure(message);
                }
            }
        });
    }

    @Override
    public void requestVerifyCode(Bundle params) {
        HttpClientRequest.post("/api/user/sms/send", params, new Reply() {
            @Override
            void onDone(JSONObject data, String message) {
                if (data != null) {
                    mMvpView.getVerifyCodeSuccess();
                } else {
                    mMvpView.getVerifyCodeFailure(message);
                }
            }
        });
    }

    /** params: phoneNumber, verificationCode, password (the new one). */
    public void requestResetPassword(Bundle params) {
        HttpClientRequest.post("/api/user/password/reset", params, new Reply() {
            @Override
            void onDone(JSONObject data, String message) {
                if (data != null) {
                    mMvpView.loginSuccess();
                } else {
                    mMvpView.loginFailure(message);
                }
            }
        });
    }

    /** A reply's data on success (code 1), else null and its message; dropped once the view is gone. */
    private abstract class Reply implements IHttpRespListener {
        abstract void onDone(JSONObject data, String message);

        @Override
        public void onSuccess(String response) {
            JSONObject json;
            try {
                json = new JSONObject(response);
            } catch (org.json.JSONException e) {
                json = new JSONObject();
            }
            if (mMvpView != null) {
                onDone(json.optInt("code") == 1 ? json.optJSONObject("data") : null, json.optString("message"));
            }
        }

        @Override
        public void onFailed(String response) {
            if (mMvpView != null) {
                onDone(null, null);
            }
        }
    }
}
