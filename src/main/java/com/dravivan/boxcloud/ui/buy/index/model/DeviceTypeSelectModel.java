/*
 * Fetches the device-type list and the purchase-count limit as RxJava Observables from ApiService.
 * The type request signs only the current millisecond timestamp with SignUtil, while the limit
 * request carries no timestamp or signature.
 */
package com.dravivan.boxcloud.ui.buy.index.model;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.utils.SignUtil;

import com.blankj.utilcode.util.TimeUtils;

import api.ApiService;

public final class DeviceTypeSelectModel implements com.dravivan.boxcloud.contract.DeviceTypeSelectContract.Model {
    
    @java.lang.Override
    public io.reactivex.Observable<com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceTypeSelectBean> requestDeviceTypeSelect() {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // A one-entry list: the timestamp is the only signed value.
        String[] signParamList = {timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getInstance().create(ApiService.class).requestDeviceTypeSelect(timestamp, sign);
    }
    
    @java.lang.Override
    public io.reactivex.Observable<com.dravivan.boxcloud.bean.OperationResultBean> requestBuyCountLimit() {
        return SubServerRequest.Companion.getInstance().create(ApiService.class).requestBuyCountLimit();
    }
}
