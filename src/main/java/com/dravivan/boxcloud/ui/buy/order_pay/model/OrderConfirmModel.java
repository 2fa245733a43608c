/*
 * Sends order payment and cancellation requests through the shared sub-server client and hands
 * each back as an Observable. Every call stamps the request with the current time in milliseconds
 * and attaches a SignUtil signature built from that stamp.
 */
package com.dravivan.boxcloud.ui.buy.order_pay.model;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.utils.SignUtil;

import com.blankj.utilcode.util.TimeUtils;

import io.reactivex.Observable;

import api.ApiService;

import com.dravivan.boxcloud.contract.OrderConfirmContract;

public final class OrderConfirmModel implements OrderConfirmContract.Model {
    // Each request is signed over its parameters followed by the timestamp
    @Override
    public Observable<OperationResultBean> payOrder(int orderId, int payMethod) {
        // The clock is read once so the sent timestamp and the signed one are identical; two reads
        // could differ and break the signature.
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        return SubServerRequest.Companion.getLazyInstance().create(ApiService.class).payOrder(orderId, payMethod, timestamp, SignUtil.Companion.getSign(String.valueOf(orderId), String.valueOf(payMethod), timestamp));
    }

    @Override
    public Observable<OperationResultBean> cancelOrder(int orderId) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // Only orderId precedes the timestamp in the signature, matching the single value sent
        // here.
        return SubServerRequest.Companion.getLazyInstance().create(ApiService.class).cancelOrder(orderId, timestamp, SignUtil.Companion.getSign(String.valueOf(orderId), timestamp));
    }
}
