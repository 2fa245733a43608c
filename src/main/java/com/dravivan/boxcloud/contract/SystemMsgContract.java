package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.ui.mine.message_center.model.bean.SystemMsgBean;

import java.util.ArrayList;

/** A message list of the message centre, a page at a time; onRefreshed ends each request. */
public interface SystemMsgContract {

    interface View {
        void getSystemMsgList(ArrayList<SystemMsgBean.Result> list);

        default void onRefreshed() {
        }

        default void pageStatusManager(int status) {
        }

        default void showTitle(String title) {
        }

        default void hideLoading() {
        }

        default void showEmpty() {
        }
    }
}
