/*
 * Declares one payment entry point, typed by the platform-specific parameters it accepts.
 */
package com.sq.cloud.pay.base;

import androidx.fragment.app.FragmentActivity;

import com.sq.cloud.pay.callback.IPayCallback;

/**
 * @param <T> 相关支付平台的支付参数
 */
public interface IPayStrategy2<T extends IPayInfo> {
    void pay(FragmentActivity activity, T payInfo, IPayCallback callback);
}
