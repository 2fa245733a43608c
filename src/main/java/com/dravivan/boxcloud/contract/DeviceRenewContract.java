package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.buy.index.model.bean.CreateOrderBean;
import com.dravivan.boxcloud.ui.buy.index.model.bean.DevicePriceBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceListBean;
import com.dravivan.boxcloud.ui.cloud_phone.renew.model.bean.RenewDevicePriceBean;

import java.util.ArrayList;

import io.reactivex.Observable;

/** The renew screen: the account's devices, how near its end a rent may be renewed, the packages, the renew order. */
public interface DeviceRenewContract {

    interface View {
        void getDeviceList(ArrayList<DeviceListBean.Result> list);

        void setLimitDay(double days);

        void getRenewDevicePrice(ArrayList<DevicePriceBean> list);

        void getCreateRenewOrderSuccess(CreateOrderBean.Data data);
    }

    interface Model {
        Observable<DeviceListBean> requestDeviceList(int pageNo, int pageSize);

        Observable<OperationResultBean> requestRemainingDays();

        Observable<RenewDevicePriceBean> requestRenewDevicePrice(int productId);

        Observable<CreateOrderBean> createRenewOrder(int buyCount, int skuId, int useCoupon, String couponCode, int memberDeviceId);
    }
}
