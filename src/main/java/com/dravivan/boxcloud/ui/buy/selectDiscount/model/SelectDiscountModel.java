package com.dravivan.boxcloud.ui.buy.selectDiscount.model;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.ui.buy.selectDiscount.model.bean.SelectDiscountBean;
import com.dravivan.boxcloud.utils.SignUtil;

import rx.Observable;

import utils.DateUtils;

import api.ApiService;

import contract.SelectDiscountContract;

public final class SelectDiscountModel implements SelectDiscountContract.Model {
    // The request is signed over the timestamp alone
    @Override
    public Observable<SelectDiscountBean> requestDiscount() {
        // Built once so the sent value and the signed value are the same string.
        String timestamp = String.valueOf(DateUtils.getCurrentTimestamp());
        return SubServerRequest.Companion.getLazyInstance().create(ApiService.class).requestDiscount(timestamp, SignUtil.Companion.getSign(timestamp));
    }
}
