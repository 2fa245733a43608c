package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.VerifyCodeBean;

import io.reactivex.Observable;

/** Resetting a forgotten password: an SMS code to the account's phone, checked, then the new password. */
public interface ForgetPasswordContract {

    interface View {
        void showLoading();

        void hideLoading();

        String getPhone();

        String getVerifyCode();

        String getNewPassword();

        void onVerifyCodeSent();

        void onVerifyCodeChecked();

        void onPasswordReset();

        void showToast(String msg);
    }

    interface Presenter {
        void requestVerifyCode();

        void requestCheckVerifyCode();

        void requestResetPwd();
    }

    interface Model {
        Observable<VerifyCodeBean> requestVerifyCode(String mobile);

        Observable<OperationResultBean> requestCheckVerifyCode(String mobile, String smsCode);

        Observable<OperationResultBean> requestResetPwd(String mobile, String newPassword, String smsCode);
    }
}
