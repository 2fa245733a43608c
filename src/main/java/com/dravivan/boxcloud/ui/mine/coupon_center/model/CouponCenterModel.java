package com.dravivan.boxcloud.ui.mine.coupon_center.model;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponBean;
import com.dravivan.boxcloud.utils.SignUtil;

import hf.Observable;

import k4.d1_2;

import ok.NotNull;

import api.MyFriendApi;

import sg.Metadata;

import ta.CouponCenterContract;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\u0006\u0010\u0006\u001a\u00020\u0007H\u0016\u00a8\u0006\b", d2 = {"Lcom/dravivan/boxcloud/ui/mine/coupon_center/model/CouponCenterModel;", "Lcom/dravivan/boxcloud/contract/CouponCenterContract$Model;", "()V", "requestCouponData", "Lio/reactivex/Observable;", "Lcom/dravivan/boxcloud/ui/mine/coupon_center/model/bean/CouponBean;", "typeId", "", "app_release"}, k = 1, mv = {1, 4, 0})
public final class CouponCenterModel implements CouponCenterContract.Model {
    @Override
    @NotNull
    public Observable<CouponBean> requestCouponData(int typeId) {
        String time = String.valueOf(d1_2.c());
        return SubServerRequest.Companion.getLazyInstance().create(MyFriendApi.class).requestCouponData(typeId, time, SignUtil.Companion.getSign(new String[]{String.valueOf(typeId), time}));
    }
}
