/*
 * Builds the three signed friend requests: loading a page of the friend list, unfollowing and
 * following. Each method reads the current time in milliseconds once and passes the request values
 * plus that timestamp to SignUtil. It then creates MyFriendApi from the SubServerRequest instance
 * and returns the call's Observable, sending the same timestamp and the sign with the plain
 * values. The methods share no state and can be called in any order.
 */
package com.dravivan.boxcloud.ui.mine.my_friend.model;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.mine.my_friend.model.bean.MyFriendBean;
import com.dravivan.boxcloud.utils.SignUtil;

import com.blankj.utilcode.util.TimeUtils;
import com.dravivan.boxcloud.contract.MyFriendContract;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import api.MyFriendApi;

public final class MyFriendModel implements MyFriendContract.Model {
    
    @NotNull()
    @java.lang.Override()
    public Observable<MyFriendBean> requestMyFriend(int pageNo, int pageSize) {
        // Read once, so the timestamp that is signed is exactly the one sent; reading the clock
        // twice could make the two differ.
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String[] signParams = {String.valueOf(pageNo), String.valueOf(pageSize), timestamp};
        String sign = SignUtil.Companion.getSign(signParams);
        return SubServerRequest.Companion.getInstance().create(MyFriendApi.class)
                .getMyFriendList(pageNo, pageSize, timestamp, sign);
    }
    
    @NotNull()
    @java.lang.Override()
    public Observable<OperationResultBean> requestUnFollow(int id) {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        String[] signParams = {String.valueOf(id), timestamp};
        String sign = SignUtil.Companion.getSign(signParams);
        return SubServerRequest.Companion.getInstance().create(MyFriendApi.class)
                .unFollow(id, timestamp, sign);
    }
    
    @NotNull()
    @java.lang.Override()
    public Observable<OperationResultBean> requestFollow(int id, long fkFriendMemberId) {
        // action code sent to the server for a follow request
        int addFocus = 50;
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        // The sign covers action code, friend member id, record id and timestamp in that order,
        // which is not the argument order of follow; changing either order changes the resulting
        // sign.
        String[] signParams = {String.valueOf(addFocus), String.valueOf(fkFriendMemberId), String.valueOf(id),
                timestamp};
        String sign = SignUtil.Companion.getSign(signParams);
        return SubServerRequest.Companion.getInstance().create(MyFriendApi.class)
                .follow(id, fkFriendMemberId, addFocus, timestamp, sign);
    }
    
    public MyFriendModel() {
        super();
    }
}
