/*
 * Alipay strategy. pay records the request and runs the SDK's blocking payV2 call on a new thread,
 * then posts the outcome back to the main thread. There PayCallbackWrap turns the SDK's
 * resultStatus into a PayResult coded 200, 201 or 202. The activity is held weakly so the worker
 * thread does not keep a closed screen alive, and a gone activity yields 202 without calling the
 * SDK. The instance fields track the latest request, and each run clears mPayCallback only if it
 * still refers to its own callback.
 */
package com.sq.cloud.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.sq.cloud.pay.R;
import com.sq.cloud.pay.base.IPayStrategy;
import com.sq.cloud.pay.base.PayResult;
import com.sq.cloud.pay.callback.IPayCallback;
import com.sq.cloud.pay.util.PayBaseUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 支付宝 支付方式策略实现
 */
public class AliPay implements IPayStrategy<AlipayInfoImpl> {

    /**
     * Message tag checked by handleMessage; any other what value is ignored.
     */
    private static final int SDK_PAY_FLAG = 6406;

    /**
     * Shared main-looper handler, so every callback runs on the UI thread, whatever thread called
     * pay.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> mActivityRef;
    private AlipayInfoImpl alipayInfoImpl;
    private IPayCallback mPayCallback;

    public AliPay() {

    }

    @Override
    public void pay(Activity activity, AlipayInfoImpl info, IPayCallback callback) {

        mActivityRef = new WeakReference<>(activity);
        alipayInfoImpl = info;
        mPayCallback = callback;
        final WeakReference<Activity> activityRef = mActivityRef;

        Runnable payRunnable = () -> {
            Activity activity2 = activityRef.get();
            // A collected, finishing or destroyed activity skips the SDK call and takes the 202
            // branch below.
            if (activity2 != null && !activity2.isFinishing() && !activity2.isDestroyed()) {
                PayTask alipay = new PayTask(activity2);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(info.getOrderInfo(), true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.post(new PayCallbackWrap(callback,msg));
                // Posted after the result runnable, and the main looper runs posts in order, so
                // the callback fires before the field is cleared. The identity check leaves a
                // newer request's callback in place.
                mHandler.post(() -> {
                    if (mPayCallback == callback) {
                        mPayCallback = null;
                    }
                });
            } else {
                // This payment's own callback is answered; the field is cleared only if no later
                // payment has replaced it.
                mHandler.post(() -> {
                    if (callback != null) {
                        // Code 202 matches handleMessage's failure code, so an InnerPayCallback
                        // wrapper reports this as onError.
                        callback.onResult(new PayResult(202,
                                PayBaseUtils.getString( R.string.pay_ali_tip_start_pay_page_invalid), null));
                    }
                    if (mPayCallback == callback) {
                        mPayCallback = null;
                    }
                });
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * One-shot runnable that converts one SDK result and delivers it to its own callback
     * reference, so later changes to the AliPay fields do not redirect it.
     */
    private static class PayCallbackWrap implements Runnable {

        private IPayCallback payCallback;
        private Message msg;

        public PayCallbackWrap(IPayCallback payCallback, Message msg) {
            this.payCallback = payCallback;
            this.msg = msg;
        }

        private void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    String statusText = AliPayResultCode.getTextByCode(resultStatus);
                    PayResult result;
                    // Example: resultStatus "9000" gives code 200 with the success text, "6001"
                    // gives 201, and anything else, such as a pending "8000", gives 202.
                    if (TextUtils.equals(resultStatus, AliPayResultCode.CODE_SUCCESS)) {
                        result = new PayResult(200, statusText, payResult);
                        if (payCallback != null) {
                            payCallback.onResult(result);
                        }
                    } else {
                        if (TextUtils.equals(resultStatus, AliPayResultCode.CODE_CANCEL)) {
                            // 用户取消支付
                            result = new PayResult(201, statusText, payResult);
                            if (payCallback != null) {
                                payCallback.onResult(result);
                            }
                        } else {
                            // 其他值判断为支付失败
                            result = new PayResult(202, statusText, payResult);
                            if (payCallback != null) {
                                payCallback.onResult(result);
                            }

                        }
                    }
                    // Dropping the reference after delivery means a second run of this runnable
                    // calls nobody.
                    payCallback = null;
                    break;

                default:
                    break;

            }
        }

        @Override
        public void run() {
            handleMessage(msg);
        }
    }
}
