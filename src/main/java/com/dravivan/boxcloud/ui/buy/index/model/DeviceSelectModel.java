/*
 * Builds the signed network calls for choosing a device and placing an order. Each call is
 * returned as an RxJava Observable from the ApiService that the shared SubServerRequest instance
 * creates. Most methods turn the current time in milliseconds into a string and pass it with the
 * request values to SignUtil for a signature. They then send those same values, the timestamp and
 * the signature to the matching ApiService method. Nothing is kept between calls, and
 * requestDeviceArea is sent with no timestamp or signature.
 */
package com.dravivan.boxcloud.ui.buy.index.model;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.ui.buy.index.model.bean.CreateOrderBean;
import com.dravivan.boxcloud.utils.SignUtil;

import io.reactivex.Observable;

import com.blankj.utilcode.util.TimeUtils;

import api.ApiService;

public final class DeviceSelectModel implements com.dravivan.boxcloud.contract.DeviceSelectContract.Model {
    
    @java.lang.Override
    public io.reactivex.Observable<com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceSelectBean> requestDeviceSelect(int productId) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // Values are signed in the order they are sent, product id then timestamp, and the one
        // timestamp string is both signed and sent.
        String[] signParamList = {String.valueOf(productId), timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getInstance().create(ApiService.class).requestDeviceSelect(productId, timestamp, sign);
    }
    
    @java.lang.Override
    public io.reactivex.Observable<com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean> requestTobePayOrder() {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // The fixed values 1, 100 and 0 are signed here as strings and sent as the matching ints
        // on the next line, so changing one means changing both.
        String[] signParamList = {"1", "100", "0", timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getInstance().create(ApiService.class).requestTobePayOrder(1, 100, 0, timestamp, sign);
    }
    
    @java.lang.Override
    public io.reactivex.Observable<com.dravivan.boxcloud.bean.OperationResultBean> cancelOrder(int orderId) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String[] signParamList = {String.valueOf(orderId), timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getInstance().create(ApiService.class).cancelOrder(orderId, timestamp, sign);
    }
    
    @java.lang.Override
    public io.reactivex.Observable<com.dravivan.boxcloud.ui.buy.index.model.bean.CreateOrderBean> createOrder(int areaId, int buyCount, int skuId, int useCoupon,
    java.lang.String couponCode) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        Observable<CreateOrderBean> observable;
        // An area id of 0 means no area: it is left out of the signature and sent as null
        if (areaId == 0) {
            // Without an area the signed list has five entries. With an area it has six, with the
            // area id first, matching the argument order of the call.
            String[] signParamList = {String.valueOf(buyCount), String.valueOf(skuId), String.valueOf(useCoupon),
                    couponCode, timestamp};
            String sign = SignUtil.Companion.getSign(signParamList);
            observable = SubServerRequest.Companion.getInstance().create(ApiService.class)
                    .createOrder(null, buyCount, skuId, useCoupon, couponCode, timestamp, sign);
        } else {
            String[] signParamList = {String.valueOf(areaId), String.valueOf(buyCount), String.valueOf(skuId),
                    String.valueOf(useCoupon), couponCode, timestamp};
            String sign = SignUtil.Companion.getSign(signParamList);
            observable = SubServerRequest.Companion.getInstance().create(ApiService.class)
                    .createOrder(Integer.valueOf(areaId), buyCount, skuId, useCoupon, couponCode, timestamp, sign);
        }
        return observable;
    }
    
    @java.lang.Override
    public io.reactivex.Observable<com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponBean> requestCouponData() {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // Only the timestamp is signed, since this call sends no other value.
        String[] signParamList = {timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getInstance().create(ApiService.class).requestCouponData(timestamp, sign);
    }
    
    @java.lang.Override
    public io.reactivex.Observable<com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceAreaBean> requestDeviceArea() {
        // Unlike the other calls here, no timestamp or signature is built.
        return SubServerRequest.Companion.getInstance().create(ApiService.class).requestDeviceArea();
    }
}
