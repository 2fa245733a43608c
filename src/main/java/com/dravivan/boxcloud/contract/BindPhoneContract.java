package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.ui.login_register.login.model.bean.ImLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.QQLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.VerifyCodeBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatScanLoginBean;

import io.reactivex.Observable;

/** Binding a phone to a QQ or WeChat account that signs in for the first time. */
public interface BindPhoneContract {

    interface View {
        void showLoading();

        void hideLoading();

        String getPhone();

        String getVerifyCode();

        void onVerifyCodeSent();

        void showError(String msg);

        void showLoginError(String msg);

        void onImLoginFinished();

        default void showLoadingDialog() {
        }

        default void dismissLoadingDialog() {
        }
    }

    interface Presenter {
        void requestVerifyCode();

        void requestWeChatBindPhoneLogin(String openId, String unionId, String headImgUrl, String sex, String nickName, String smsCode, String mobile);

        void requestWeChatScanBindPhoneLogin(String authCode, String smsCode, String mobile);

        void requestQqBindPhoneLogin(String openId, String headImgUrl, String nickName, String smsCode, String mobile, String gender);

        void requestImLogin(String userId, String nickName, String iconUrl, String phone);
    }

    interface Model {
        Observable<VerifyCodeBean> requestVerifyCode(String mobile);

        Observable<WeChatLoginBean> requestWeChatBindPhoneLogin(String openId, String unionId, String headImgUrl, String sex, String nickName, String smsCode, String mobile);

        Observable<WeChatScanLoginBean> requestWeChatScanBindPhoneLogin(String authCode, String smsCode, String mobile);

        Observable<QQLoginBean> requestQqBindPhoneLogin(String openId, String headImgUrl, String nickName, String smsCode, String mobile, String gender);

        Observable<ImLoginBean> requestImLogin(String userId);
    }
}
