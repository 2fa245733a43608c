/*
 * Builds signed UserApi requests for sign-up: sending an SMS code, calling registerAndLogin with
 * the mobile, password and code, and the imLogin request for a user id. Each method takes one
 * timestamp and signs its arguments in call order with the timestamp last. It returns the UserApi
 * Observable and keeps no state.
 */
package com.dravivan.boxcloud.ui.login_register.register.model;

import api.UserApi;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.ImLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.VerifyCodeBean;
import com.dravivan.boxcloud.ui.login_register.register.model.bean.RegisterAndLoginBean;
import com.dravivan.boxcloud.utils.SignUtil;

import com.dravivan.boxcloud.contract.RegisterContract;

import io.reactivex.Observable;

import com.blankj.utilcode.util.TimeUtils;

public final class RegisterModel implements RegisterContract.Model {
    @Override
    public Observable<VerifyCodeBean> requestVerifyCode(String mobile) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String[] signParamList = {mobile, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getLazyInstance().create(UserApi.class).verifyCode(mobile, timestamp, sign);
    }

    @Override
    public Observable<RegisterAndLoginBean> registerAndLogin(String mobile, String password, String smsCode) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // The password itself is one of the signed values, placed between mobile and SMS code to
        // match the order passed to registerAndLogin.
        String[] signParamList = {mobile, password, smsCode, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getLazyInstance().create(UserApi.class).registerAndLogin(mobile, password, smsCode, timestamp, sign);
    }

    @Override
    public Observable<ImLoginBean> requestImLogin(String userId) {
        // This is the same signing as the bind-phone imLogin request: user id u at time t is
        // signed as {u, t}.
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String[] signParamList = {userId, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getLazyInstance().create(UserApi.class).imLogin(userId, timestamp, sign);
    }
}
