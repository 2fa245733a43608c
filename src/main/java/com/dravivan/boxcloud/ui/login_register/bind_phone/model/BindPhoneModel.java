/*
 * Builds signed UserApi requests for the phone-binding flow: sending an SMS code, binding a phone
 * to a WeChat, WeChat-scan or QQ login, and the imLogin request. Every method reads the current
 * time in milliseconds once, passes its arguments plus that timestamp in a fixed order to
 * SignUtil.getSign, and hands the same values and signature to the matching UserApi call. It then
 * returns that call's Observable without subscribing to it.
 */
package com.dravivan.boxcloud.ui.login_register.bind_phone.model;

import api.UserApi;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.ImLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.QQLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.VerifyCodeBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatScanLoginBean;
import com.dravivan.boxcloud.utils.SignUtil;

import com.dravivan.boxcloud.contract.BindPhoneContract;

import io.reactivex.Observable;

import com.blankj.utilcode.util.TimeUtils;

public final class BindPhoneModel implements BindPhoneContract.Model {
    @Override
    public Observable<VerifyCodeBean> requestVerifyCode(String mobile) {
        // Read once so that the signed timestamp and the sent timestamp are the same value; a
        // second clock read could land on a later millisecond and no longer match the signature.
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // SignUtil.getSign receives the values in this array order with the timestamp last, so
        // mobile m at time t is signed as {m, t}; reordering the array changes the signature.
        String[] signParamList = {mobile, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getLazyInstance().create(UserApi.class).verifyCode(mobile, timestamp, sign);
    }

    @Override
    public Observable<WeChatLoginBean> requestWeChatBindPhoneLogin(String openId, String unionId, String headImgUrl, String sex, String nickName, String smsCode, String mobile) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String[] signParamList = {openId, unionId, headImgUrl, sex, nickName, smsCode, mobile, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getLazyInstance().create(UserApi.class).wechatBindPhone(openId, unionId, headImgUrl, sex, nickName, smsCode, mobile, timestamp, sign);
    }

    @Override
    public Observable<WeChatScanLoginBean> requestWeChatScanBindPhoneLogin(String authCode, String smsCode, String mobile) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String[] signParamList = {authCode, smsCode, mobile, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getLazyInstance().create(UserApi.class).wechatScanBindPhone(authCode, smsCode, mobile, timestamp, sign);
    }

    @Override
    public Observable<QQLoginBean> requestQqBindPhoneLogin(String openId, String headImgUrl, String nickName, String smsCode, String mobile, String gender) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // gender sits sixth here, after mobile, but fourth in the qqBindPhone argument list, so
        // any edit has to keep these two lists in step separately.
        String[] signParamList = {openId, headImgUrl, nickName, smsCode, mobile, gender, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        // The request takes gender before smsCode, unlike the signed order
        return SubServerRequest.Companion.getLazyInstance().create(UserApi.class).qqBindPhone(openId, headImgUrl, nickName, gender, smsCode, mobile, timestamp, sign);
    }

    @Override
    public Observable<ImLoginBean> requestImLogin(String userId) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String[] signParamList = {userId, timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getLazyInstance().create(UserApi.class).imLogin(userId, timestamp, sign);
    }
}
