/*
 * Builds signed UserApi requests for resetting a password: sending an SMS code, checking that
 * code, then resetting with the new password. Each method signs its arguments followed by the
 * current millisecond timestamp through SignUtil.getSign. It sends those same values with the
 * signature and returns the UserApi Observable to the caller.
 */
package com.dravivan.boxcloud.ui.login_register.forget_password.model;

import api.UserApi;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.VerifyCodeBean;
import com.dravivan.boxcloud.utils.SignUtil;

import com.dravivan.boxcloud.contract.ForgetPasswordContract;

import io.reactivex.Observable;

import com.blankj.utilcode.util.TimeUtils;

public final class ForgetPasswordModel implements ForgetPasswordContract.Model {
    @Override
    public Observable<VerifyCodeBean> requestVerifyCode(String mobile) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String[] signParamList = {mobile, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getLazyInstance().create(UserApi.class).verifyCode(mobile, timestamp, sign);
    }

    @Override
    public Observable<OperationResultBean> requestCheckVerifyCode(String mobile, String smsCode) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String[] signParamList = {mobile, smsCode, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getLazyInstance().create(UserApi.class).checkVerifyCode(mobile, smsCode, timestamp, sign);
    }

    @Override
    public Observable<OperationResultBean> requestResetPwd(String mobile, String newPassword, String smsCode) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String[] signParamList = {mobile, newPassword, smsCode, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getLazyInstance().create(UserApi.class).resetPwd(mobile, newPassword, smsCode, timestamp, sign);
    }
}
