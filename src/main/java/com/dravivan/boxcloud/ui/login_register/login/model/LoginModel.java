package com.dravivan.boxcloud.ui.login_register.login.model;

import api.UserApi;

import com.blankj.utilcode.util.TimeUtils;
import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.contract.LoginContract;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.ImLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.PhoneLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.QQLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.VerifyCodeBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatScanLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatScanLoginParamBean;
import com.dravivan.boxcloud.utils.SignUtil;

import io.reactivex.Observable;

/**
 * The login screen's requests, signed like the other account requests: the fields in request
 * order with the timestamp last.
 */
public final class LoginModel implements LoginContract.Model {

    private UserApi api() {
        return SubServerRequest.Companion.getLazyInstance().create(UserApi.class);
    }

    private String now() {
        return String.valueOf(TimeUtils.getNowMills());
    }

    @Override
    public Observable<VerifyCodeBean> requestVerifyCode(String phone) {
        String timestamp = now();
        return api().verifyCode(phone, timestamp, SignUtil.Companion.getSign(phone, timestamp));
    }

    @Override
    public Observable<PhoneLoginBean> requestPhoneLogin(String phone, String verifyCode) {
        String timestamp = now();
        return api().phoneLogin(phone, verifyCode, timestamp, SignUtil.Companion.getSign(phone, verifyCode, timestamp));
    }

    @Override
    public Observable<PhoneLoginBean> requestPwdLogin(String account, String pwd) {
        String timestamp = now();
        return api().pwdLogin(account, pwd, timestamp, SignUtil.Companion.getSign(account, pwd, timestamp));
    }

    @Override
    public Observable<QQLoginBean> requestQqLogin(String openId, String headImgUrl, String nickName, String gender) {
        String timestamp = now();
        return api().qqLogin(openId, headImgUrl, nickName, gender, timestamp, SignUtil.Companion.getSign(openId, headImgUrl, nickName, gender, timestamp));
    }

    @Override
    public Observable<WeChatLoginBean> requestWeChatLogin(String openId, String unionId, String headImgUrl, String sex, String nickName) {
        String timestamp = now();
        return api().wechatLogin(openId, unionId, headImgUrl, sex, nickName, timestamp, SignUtil.Companion.getSign(openId, unionId, headImgUrl, sex, nickName, timestamp));
    }

    @Override
    public Observable<WeChatScanLoginParamBean> requestWeChatScanLoginInfo() {
        String timestamp = now();
        return api().wechatScanLoginInfo(timestamp, SignUtil.Companion.getSign(timestamp));
    }

    @Override
    public Observable<WeChatScanLoginBean> requestWeChatScanLogin(String authCode) {
        String timestamp = now();
        return api().wechatScanLogin(authCode, timestamp, SignUtil.Companion.getSign(authCode, timestamp));
    }

    @Override
    public Observable<ImLoginBean> requestImLogin(String userId) {
        String timestamp = now();
        return api().imLogin(userId, timestamp, SignUtil.Companion.getSign(userId, timestamp));
    }
}
