package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.bean.OperationResultBean;

import io.reactivex.Observable;

/** The order confirm screen: paying an order, or cancelling it. */
public interface OrderConfirmContract {

    interface View {
        void isEnableClick(boolean isEnable);

        void aliPaySuccess();

        void aliPayFailure();

        void aliPayCancel();

        void cancelOrderSuccess();

        default void showLoadingDialog() {
        }

        default void dismissLoadingDialog() {
        }
    }

    interface Model {
        Observable<OperationResultBean> payOrder(int orderId, int payMethod);

        Observable<OperationResultBean> cancelOrder(int orderId);
    }
}
