package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean;

import java.util.ArrayList;

/** The member's orders of one status, a page at a time; onRefreshed ends each request. */
public interface MyOrderByStatusContract {

    interface View {
        void getOrderRecordList(ArrayList<MyOrderBean.Result> list);

        default void showLoading() {
        }

        default void showLoading(String title) {
        }

        default void hideLoading() {
        }

        default void showTitle(String title) {
        }

        default void showError() {
        }

        default void onRefreshed() {
        }

        default void pageStatusManager(int status) {
        }
    }
}
