package com.sq.cloud.pay.wxpay;

import android.app.Activity;
import android.text.TextUtils;

import com.sq.cloud.pay.R;
import com.sq.cloud.pay.base.IPayStrategy;
import com.sq.cloud.pay.base.PayResult;
import com.sq.cloud.pay.callback.IPayCallback;
import com.sq.cloud.pay.util.PayBaseUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay: sends the payment to the WeChat app, whose answer comes back through
 * WXPayEntryActivity to onResp (0 paid, -2 cancelled, else failed).
 */
public class WXPay implements IPayStrategy<WXPayInfoImpl> {

    private static final WXPay INSTANCE = new WXPay();

    private IWXAPI mWXApi;
    private IPayCallback mCallback;

    public static WXPay getInstance() {
        return INSTANCE;
    }

    /** The WeChat API of the last payment's app id, or null before one. */
    public IWXAPI getWXApi() {
        return mWXApi;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpl info, IPayCallback callback) {
        if (info == null || TextUtils.isEmpty(info.appId) || TextUtils.isEmpty(info.prepayId)) {
            callback.onResult(new PayResult(202, PayBaseUtils.getString(R.string.pay_wx_tip_order_params_invalid), null));
            return;
        }
        mWXApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), info.appId);
        mWXApi.registerApp(info.appId);
        if (!mWXApi.isWXAppInstalled()) {
            callback.onResult(new PayResult(202, PayBaseUtils.getString(R.string.pay_wx_tip_wechat_is_not_installed_tip), null));
            return;
        }
        mCallback = callback;
        PayReq req = new PayReq();
        req.appId = info.appId;
        req.partnerId = info.partnerId;
        req.prepayId = info.prepayId;
        req.nonceStr = info.nonceStr;
        req.timeStamp = info.timeStamp;
        req.packageValue = info.packageValue;
        req.sign = info.sign;
        mWXApi.sendReq(req);
    }

    /** WeChat's answer to the payment. */
    public void onResp(BaseResp resp) {
        if (mCallback == null) {
            return;
        }
        int code = resp.errCode == BaseResp.ErrCode.ERR_OK ? 200 : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 201 : 202;
        int text = code == 200 ? R.string.pay_tip_order_pay_success : code == 201 ? R.string.pay_tip_use_cancel : R.string.pay_tip_pay_order_fail;
        mCallback.onResult(new PayResult(code, PayBaseUtils.getString(text), resp));
        mCallback = null;
    }
}
