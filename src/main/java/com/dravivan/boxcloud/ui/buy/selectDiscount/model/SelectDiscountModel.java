/*
 * Requests the discount data through the shared sub-server client and returns it as an Observable
 * of SelectDiscountBean.
 */
package com.dravivan.boxcloud.ui.buy.selectDiscount.model;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.ui.buy.selectDiscount.model.bean.SelectDiscountBean;
import com.dravivan.boxcloud.utils.SignUtil;

import io.reactivex.Observable;

import com.blankj.utilcode.util.TimeUtils;

import api.ApiService;

import com.dravivan.boxcloud.contract.SelectDiscountContract;

public final class SelectDiscountModel implements SelectDiscountContract.Model {
    // The request is signed over the timestamp alone
    @Override
    public Observable<SelectDiscountBean> requestDiscount() {
        // Read once so the value sent and the value signed match; with no other parameters, the
        // timestamp is the signature's only input.
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        return SubServerRequest.Companion.getLazyInstance().create(ApiService.class).requestDiscount(timestamp, SignUtil.Companion.getSign(timestamp));
    }
}
