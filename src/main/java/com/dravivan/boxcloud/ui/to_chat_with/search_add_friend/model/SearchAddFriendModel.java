package com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.model;

import api.FriendApi;

import com.blankj.utilcode.util.TimeUtils;
import com.dravivan.boxcloud.contract.SearchAddFriendContract;
import com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.model.bean.SearchAddFriendBean;
import com.dravivan.boxcloud.utils.SignUtil;
import com.kotlin.baselibrary.data.net.SubServerRequest;

import io.reactivex.Observable;

/** The user search; the keyword and page are signed in the order they are sent. */
public final class SearchAddFriendModel implements SearchAddFriendContract.Model {
    @Override
    public Observable<SearchAddFriendBean> search(String keyword, int pageNo, int pageSize) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String[] signParamList = {keyword, String.valueOf(pageNo), String.valueOf(pageSize), timestamp};
        String sign = SignUtil.Companion.getSign(signParamList);
        return SubServerRequest.Companion.getLazyInstance().create(FriendApi.class).searchUser(keyword, pageNo, pageSize, timestamp, sign);
    }
}
