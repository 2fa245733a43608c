package com.sq.cloud.pay.wxpay;

import com.sq.cloud.pay.base.IPayInfo;

/** A WeChat payment, as the service prepared it. */
public class WXPayInfoImpl implements IPayInfo {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
