/*
 * Runs an Alipay payment for an order string off the main thread and reports the outcome through a
 * listener. doInBackground blocks on PayTask.payV2 with the activity held weakly and wraps the
 * returned map in AliPayResult. onPostExecute then runs on the main thread and picks one callback
 * from the result status. Nothing happens until execute is called on an instance built with the
 * activity, order info and an optional listener.
 */
package com.dravivan.boxcloud.utils.pay;

import android.app.Activity;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;
import java.util.Map;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

public class AliPayUtils extends AsyncTask<Void, Void, AliPayResult> {

    public WeakReference<Activity> activityReference;
    public String orderInfo;
    public AliPayCallBackListener listener;

    public AliPayUtils(WeakReference<Activity> activityReference, String orderinfo, AliPayCallBackListener
            callBackListener) {
        this.activityReference = activityReference;
        this.orderInfo = orderinfo;
        this.listener = callBackListener;
    }

    @Override
    public AliPayResult doInBackground(Void... voids) {
        // The weak reference keeps this background task from holding the activity alive.
        PayTask alipay = new PayTask(activityReference.get());
        // payV2 blocks until the payment flow ends, which is why it runs in doInBackground.
        Map<String, String> result = alipay.payV2(orderInfo, true);
        AliPayResult aliPayResult = new AliPayResult(result);
        return aliPayResult;
    }

    @Override
    public void onPostExecute(AliPayResult aliPayResult) {
        String resultStatus = aliPayResult.getResultStatus();
        LogUtils.d("talronix 支付宝支付 onPostExecute " + resultStatus);
        // "9000" means paid, "6001" means cancelled by the user
        switch (resultStatus) {
            case "9000":
                // A null listener is allowed: the callback is skipped, but the cancel toast still
                // shows.
                if (listener != null) {
                    listener.paySuccess();
                }
                break;
            case "6001":
                if (listener != null) {
                    listener.payCancel();
                }
                ToastUtils.showShort("已取消支付");
                break;
            // Any other status, failures included, passes the whole result's string form to
            // payFailure.
            default:
                if (listener != null) {
                    listener.payFailure(aliPayResult.toString());
                }
                break;
        }
    }

    /**
     * Exactly one of these is called per completed payment, on the main thread.
     */
    public interface AliPayCallBackListener {
        void paySuccess();

        void payCancel();

        void payFailure(String errMsg);
    }
}
