package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean;

import java.util.ArrayList;

/** All the member's orders, a page at a time; onRefreshed ends each request. */
public interface AllOrderContract {

    interface View {
        void getOrderRecordList(ArrayList<MyOrderBean.Result> list);

        default void showLoading(String title) {
        }

        default void showError() {
        }

        default void hideLoading() {
        }

        default void onRefreshed() {
        }

        default void pageStatusManager(int status) {
        }
    }
}
