package com.sq.cloud.pay;

import com.sq.cloud.pay.base.PayResult;

/** A payment's outcome as paid, cancelled or failed. */
public interface IMultiPayCallback {
    void onSuccess();

    void onCancel();

    void onError(PayResult result);
}
