package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.model.bean.SearchAddFriendBean;

import java.util.ArrayList;

import io.reactivex.Observable;

/** Searching users to add as friends, a page at a time. */
public interface SearchAddFriendContract {

    interface View {
        void searchResult(ArrayList<SearchAddFriendBean.Result> list);

        /** A search ended, with or without results. */
        default void onRefreshed() {
        }

        default void pageStatusManager(int status) {
        }
    }

    interface Model {
        Observable<SearchAddFriendBean> search(String keyword, int pageNo, int pageSize);
    }
}
