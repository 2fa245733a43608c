/*
 * Static entry point that hands a payment to the given strategy together with info of the matching
 * type. The two overloads differ only in whether the strategy takes an Activity or a
 * FragmentActivity.
 */
package com.sq.cloud.pay;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.sq.cloud.pay.base.IPayInfo;
import com.sq.cloud.pay.base.IPayStrategy;
import com.sq.cloud.pay.base.IPayStrategy2;
import com.sq.cloud.pay.callback.IPayCallback;

/**
 * 支付工具 只适用于支付方式固定的场景（即：知道是微信支付还是支付宝支付），如果支付方式不固定，请使用 PayUtils.class
 */
public class EasyPay {

    private EasyPay() {
        //工具类，无需实例化
    }

    public static <T extends IPayInfo> void pay(IPayStrategy<T> strategy, Activity activity, T info, IPayCallback callback) {
        strategy.pay(activity, info, callback);
    }

    public static <T extends IPayInfo> void pay(IPayStrategy2<T> strategy, FragmentActivity activity, T info, IPayCallback callback) {
        strategy.pay(activity, info, callback);
    }

}
