package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponBean;

import java.util.ArrayList;

import io.reactivex.Observable;

/** The coupon centre's coupon and discount-card lists. */
public interface CouponCenterContract {

    interface View {
        void getCouponData(ArrayList<CouponBean.Data> list);

        void pageStatusManager(int status);

        void onRefreshed();
    }

    interface Model {
        Observable<CouponBean> requestCouponData(int typeId);
    }
}
