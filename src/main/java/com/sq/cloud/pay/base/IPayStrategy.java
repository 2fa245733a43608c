package com.sq.cloud.pay.base;

import android.app.Activity;

import com.sq.cloud.pay.callback.IPayCallback;

/** A pay platform: pays with its parameters T and reports through the callback. */
public interface IPayStrategy<T extends IPayInfo> {
    void pay(Activity activity, T payInfo, IPayCallback callback);
}
