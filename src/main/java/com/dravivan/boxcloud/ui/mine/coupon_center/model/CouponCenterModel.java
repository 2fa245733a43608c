package com.dravivan.boxcloud.ui.mine.coupon_center.model;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponBean;
import com.dravivan.boxcloud.utils.SignUtil;

import io.reactivex.Observable;

import com.blankj.utilcode.util.TimeUtils;

import org.jetbrains.annotations.NotNull;

import api.MyFriendApi;

import com.dravivan.boxcloud.contract.CouponCenterContract;

public final class CouponCenterModel implements CouponCenterContract.Model {
    @Override
    @NotNull
    public Observable<CouponBean> requestCouponData(int typeId) {
        String time = String.valueOf(TimeUtils.getNowMills());
        return SubServerRequest.Companion.getLazyInstance().create(MyFriendApi.class).requestCouponData(typeId, time, SignUtil.Companion.getSign(new String[]{String.valueOf(typeId), time}));
    }
}
