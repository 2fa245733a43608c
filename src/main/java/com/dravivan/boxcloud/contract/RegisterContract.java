package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.ui.login_register.login.model.bean.ImLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.VerifyCodeBean;
import com.dravivan.boxcloud.ui.login_register.register.model.bean.RegisterAndLoginBean;

import io.reactivex.Observable;

/** Registering an account by phone, password and SMS code, which also signs it in. */
public interface RegisterContract {

    interface View {
        void showLoading();

        void hideLoading();

        String getPhone();

        String getPassword();

        String getConfirmPassword();

        void onVerifyCodeSent();

        void showToast(String msg);

        void onRegisterFailed(String msg);

        void onImLoginFinished();
    }

    interface Presenter {
        void registerSetPassword();

        void registerAndLogin(String mobile, String password, String smsCode);

        void requestImLogin(String userId, String nickName, String iconUrl, String phone);
    }

    interface Model {
        Observable<VerifyCodeBean> requestVerifyCode(String mobile);

        Observable<RegisterAndLoginBean> registerAndLogin(String mobile, String password, String smsCode);

        Observable<ImLoginBean> requestImLogin(String userId);
    }
}
