package com.dravivan.boxcloud.ui.cloud_phone.renew.model;

import com.blankj.utilcode.util.TimeUtils;
import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.contract.DeviceRenewContract;
import com.dravivan.boxcloud.ui.buy.index.model.bean.CreateOrderBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.CloudPhoneModel;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceListBean;
import com.dravivan.boxcloud.ui.cloud_phone.renew.model.bean.RenewDevicePriceBean;
import com.dravivan.boxcloud.utils.SignUtil;
import com.kotlin.baselibrary.data.net.SubServerRequest;

import api.ApiService;
import io.reactivex.Observable;

/** The renew screen's requests, signed like the others: the fields in request order, the timestamp last. */
public final class DeviceRenewModel implements DeviceRenewContract.Model {

    private ApiService api() {
        return SubServerRequest.Companion.getInstance().create(ApiService.class);
    }

    @Override
    public Observable<DeviceListBean> requestDeviceList(int pageNo, int pageSize) {
        return new CloudPhoneModel().requestDeviceList(pageNo, pageSize);
    }

    @Override
    public Observable<OperationResultBean> requestRemainingDays() {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        return api().requestRenewLimitDay(timestamp, SignUtil.Companion.getSign(timestamp));
    }

    @Override
    public Observable<RenewDevicePriceBean> requestRenewDevicePrice(int productId) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        return api().requestRenewDevicePrice(productId, timestamp, SignUtil.Companion.getSign(String.valueOf(productId), timestamp));
    }

    @Override
    public Observable<CreateOrderBean> createRenewOrder(int buyCount, int skuId, int useCoupon, String couponCode, int memberDeviceId) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String sign = SignUtil.Companion.getSign(String.valueOf(buyCount), String.valueOf(skuId), String.valueOf(useCoupon),
                couponCode, String.valueOf(memberDeviceId), timestamp);
        return api().createRenewOrder(buyCount, skuId, useCoupon, couponCode, memberDeviceId, timestamp, sign);
    }
}
