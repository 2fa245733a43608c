package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.ui.login_register.login.model.bean.ImLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.PhoneLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.QQLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.VerifyCodeBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatScanLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatScanLoginParamBean;

import io.reactivex.Observable;

/** The login screen: sign-in by SMS code, password, QQ, WeChat and WeChat scan. */
public interface LoginContract {

    interface View {
        String getInputPhone();

        String getAccount();

        String getPwd();

        String getInputVerifyCode();

        void loginSuccess();

        void loginFailure(String msg);

        void getVerifyCodeSuccess();

        void getVerifyCodeFailure(String msg);

        default void showLoadingDialog() {
        }

        default void dismissLoadingDialog() {
        }
    }

    interface Presenter {
        void requestVerifyCode();

        void requestPhoneLogin();

        void requestPwdLogin();

        void requestQqLogin(String openId, String headingUrl, String nickName, String gender);

        void requestWeChatLogin(String openId, String unionId, String headImgUrl, String sex, String nickName);

        void requestWeChatScanLoginInfo();

        void requestWeChatScanLogin(String authCode);

        void requestImLogin(String userId, String nickName, String iconUrl, String phone);
    }

    interface Model {
        Observable<VerifyCodeBean> requestVerifyCode(String phone);

        Observable<PhoneLoginBean> requestPhoneLogin(String phone, String verifyCode);

        Observable<PhoneLoginBean> requestPwdLogin(String account, String pwd);

        Observable<QQLoginBean> requestQqLogin(String openId, String headImgUrl, String nickName, String gender);

        Observable<WeChatLoginBean> requestWeChatLogin(String openId, String unionId, String headImgUrl, String sex, String nickName);

        Observable<WeChatScanLoginParamBean> requestWeChatScanLoginInfo();

        Observable<WeChatScanLoginBean> requestWeChatScanLogin(String authCode);

        Observable<ImLoginBean> requestImLogin(String userId);
    }
}
