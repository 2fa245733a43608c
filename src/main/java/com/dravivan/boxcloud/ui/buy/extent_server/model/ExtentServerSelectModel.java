/*
 * Builds the two signed network calls for the extent-server purchase flow and returns them as
 * Observables for the caller to subscribe to. Each method takes the current time in milliseconds
 * and computes a signature over the request values and that timestamp with SignUtil. It then gets
 * a service interface from the shared SubServerRequest instance and hands back that interface's
 * Observable.
 */
package com.dravivan.boxcloud.ui.buy.extent_server.model;

import api.CheckUpdateApi;
import api.CreateOrderApi;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.contract.ExtentServerSelectContract;
import com.dravivan.boxcloud.ui.buy.index.model.bean.CreateOrderBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceListBean;
import com.dravivan.boxcloud.utils.SignUtil;

import io.reactivex.Observable;

import com.blankj.utilcode.util.TimeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExtentServerSelectModel implements ExtentServerSelectContract.Model {
    @NotNull
    @Override
    public Observable<DeviceListBean> requestDeviceList(int pageNo, int pageSize) {
        // The timestamp is epoch milliseconds as text, so the sign and the request carry the same
        // string.
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // The sign covers every request parameter plus the timestamp
        String sign = SignUtil.Companion.getSign(String.valueOf(pageNo), String.valueOf(pageSize), timestamp);
        CheckUpdateApi checkUpdateApi = SubServerRequest.Companion.getLazyInstance().create(CheckUpdateApi.class);
        return checkUpdateApi.requestDeviceList(pageNo,pageSize,timestamp,sign);
    }

    @NotNull
    @Override
    public Observable<CreateOrderBean> createBuyExtentServerOrder(@Nullable Integer memberDeviceId, int packageListId) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // One package is bought per order
        int buyCount = 1;
        // The sign values follow the same order as the createOrder arguments. A null
        // memberDeviceId becomes the text "null" here, while null itself is sent in the request.
        String sign = SignUtil.Companion.getSign(String.valueOf(buyCount), String.valueOf(memberDeviceId), String.valueOf(packageListId), timestamp);
        CreateOrderApi createOrderApi = SubServerRequest.Companion.getLazyInstance().create(CreateOrderApi.class);
        return createOrderApi.createOrder(buyCount,
                memberDeviceId,
                packageListId,
                timestamp,
                sign);
    }
}
