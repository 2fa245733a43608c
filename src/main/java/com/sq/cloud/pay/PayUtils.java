/*
 * Payment facade over EasyPay, with Alipay and WeChat Pay shortcuts. Calls that take an
 * IPayCallback pass it straight to the strategy. Calls that take an IMultiPayCallback wrap it in
 * InnerPayCallback, which turns the single PayResult into a success, cancel or error call. The
 * overload is chosen by the callback's declared type.
 */
package com.sq.cloud.pay;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.sq.cloud.pay.alipay.AliPay;
import com.sq.cloud.pay.alipay.AlipayInfoImpl;
import com.sq.cloud.pay.base.IPayInfo;
import com.sq.cloud.pay.base.IPayStrategy;
import com.sq.cloud.pay.base.IPayStrategy2;
import com.sq.cloud.pay.base.PayResult;
import com.sq.cloud.pay.callback.IPayCallback;
import com.sq.cloud.pay.wxpay.WXPay;
import com.sq.cloud.pay.wxpay.WXPayInfoImpl;

public class PayUtils {

    private PayUtils() {
        //工具类，无需实例化
    }

    /**
     * @param strategy 支付方式
     * @param activity 上下文
     * @param info     支付信息
     * @param callback 支付回调
     */
    public static <T extends IPayInfo> void pay(IPayStrategy<T> strategy,
                                                Activity activity, T info, IPayCallback callback) {
        EasyPay.pay(strategy, activity, info, callback);
    }

    /**
     * 支付宝支付
     *
     * @param aliPay         AliPay
     * @param activity       Activity
     * @param alipayInfoImpl AlipayInfoImpl
     * @param callback       支付回调
     */
    public static void startAlipay(AliPay aliPay, Activity activity,
                                   AlipayInfoImpl alipayInfoImpl, IMultiPayCallback callback) {

        // The wrapper relies on the strategy reporting 200 for success and 201 for cancel, as
        // AliPay does; any other code becomes onError.
        EasyPay.pay(aliPay, activity, alipayInfoImpl, new InnerPayCallback(callback));

    }

    /**
     * 微信支付
     *
     * @param wxPay         WXPay
     * @param activity      Activity
     * @param wxPayInfoImpl WxPayInfoImpl
     * @param callback      支付回调
     */
    public static void startWeiXinPay(WXPay wxPay, Activity activity,
                                      WXPayInfoImpl wxPayInfoImpl, IMultiPayCallback callback) {
        // Same wrapping as the Alipay path, so the WeChat strategy's result codes are mapped by
        // the same switch.
        EasyPay.pay(wxPay, activity, wxPayInfoImpl, new InnerPayCallback(callback));

    }

    /**
     * @param strategy 支付方式
     * @param activity 上下文
     * @param info     支付信息
     * @param callback 支付回调
     */
    public static <T extends IPayInfo> void pay(IPayStrategy2<T> strategy,
                                                FragmentActivity activity, T info, IPayCallback callback) {
        EasyPay.pay(strategy, activity, info, callback);
    }

    /**
     * 支付宝支付
     *
     * @param aliPay         AliPay
     * @param activity       Activity
     * @param alipayInfoImpl AlipayInfoImpl
     * @param callback       支付回调
     */
    public static void startAlipay(AliPay aliPay, Activity activity,
                                   AlipayInfoImpl alipayInfoImpl, IPayCallback callback) {

        // In this variant the caller receives the raw PayResult and must read its code itself.
        EasyPay.pay(aliPay, activity, alipayInfoImpl, callback);

    }

    public static void startWeiXinPay(WXPay wxPay, Activity activity,
                                      WXPayInfoImpl wxPayInfoImpl, IPayCallback callback) {
        EasyPay.pay(wxPay, activity, wxPayInfoImpl, callback);

    }

    /**
     * Adapts the one-method IPayCallback to IMultiPayCallback; its only state is the wrapped
     * callback, which may be null.
     */
    private static class InnerPayCallback implements IPayCallback {

        private IMultiPayCallback mMultiCallback;

        public InnerPayCallback(IMultiPayCallback mMultiCallback) {
            this.mMultiCallback = mMultiCallback;
        }

        @Override
        public void onResult(PayResult result) {
            // Worked case: an Alipay result of "6002" arrives here as code 202, so onError
            // receives the full PayResult with its message, while 200 and 201 pass no data on.
            switch (result.getCode()) {
                case 200:
                    // A null wrapped callback turns every outcome into a no-op instead of an
                    // exception.
                    if (mMultiCallback != null) {
                        mMultiCallback.onSuccess();
                    }

                    break;
                case 201:
                    if (mMultiCallback != null) {
                        mMultiCallback.onCancel();
                    }

                    break;
                default:
                    if (mMultiCallback != null) {
                        mMultiCallback.onError(result);
                    }
                    break;
            }
        }
    }


}
