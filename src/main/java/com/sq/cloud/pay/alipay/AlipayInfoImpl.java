package com.sq.cloud.pay.alipay;

import com.sq.cloud.pay.base.IPayInfo;

/** An Alipay payment: the order string the service signed. */
public class AlipayInfoImpl implements IPayInfo {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
