package com.sq.cloudui.ui.login.contract;

import android.os.Bundle;

import com.sq.cloudui.base.BaseView;

public interface LoginContract {

    interface View extends BaseView {
        void getVerifyCodeSuccess();

        void getVerifyCodeFailure(String msg);

        /** The code the service sent, where the device reads it. */
        void autoFillVerifyCodeText(String code);

        void loginSuccess();

        void loginFailure(String msg);
    }

    interface Presenter {
        /** params: phoneNumber, apiType (0 SMS code, 1 password), verificationCode or password. */
        void requestMobileLogin(Bundle params);

        /** params: phoneNumber. */
        void requestVerifyCode(Bundle params);
    }
}
