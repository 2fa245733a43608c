package com.sq.cloud.pay.callback;

import com.sq.cloud.pay.base.PayResult;

public interface IPayCallback {
    void onResult(PayResult result);
}
