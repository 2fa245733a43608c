package com.dravivan.boxcloud.contract;

/** The message centre: a dot on each tab (by message type) that has unread messages. */
public interface MessageCenterContract {

    interface View {
        void showUnReadMsg(int pos);

        void hideUnReadMsg(int pos);

        default void showTitle(String title) {
        }

        default void pageStatusManager(int status) {
        }

        default void onRefreshed() {
        }

        default void hideLoading() {
        }

        default void showEmpty() {
        }
    }
}
