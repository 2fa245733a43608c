package com.dravivan.boxcloud.ui.mine.my_friend.model;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.mine.my_friend.model.bean.MyFriendBean;
import com.dravivan.boxcloud.utils.SignUtil;

import hf.Observable;

import k4.DateUtils;

import ok.NotNull;

import api.MyFriendApi;

import sg.Metadata;

import ta.MyFriendContract;

@Metadata(bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016J\u001e\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u000b0\u00042\u0006\u0010\f\u001a\u00020\u00072\u0006\u0010\r\u001a\u00020\u0007H\u0016J\u0016\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\u0006\u0010\u0006\u001a\u00020\u0007H\u0016\u00a8\u0006\u000f", d2 = {"Lcom/dravivan/boxcloud/ui/mine/my_friend/model/MyFriendModel;",
        "Lcom/dravivan/boxcloud/contract/MyFriendContract$Model;", "()V", "requestFollow", "Lio/reactivex/Observable;",
        "Lcom/dravivan/boxcloud/bean/OperationResultBean;", "id", "", "fkFriendMemberId", "", "requestMyFriend",
        "Lcom/dravivan/boxcloud/ui/mine/my_friend/model/bean/MyFriendBean;", "pageNo", "pageSize", "requestUnFollow",
        "app_release"}, k = 1, mv = {1, 4, 0})
public final class MyFriendModel implements MyFriendContract.Model {
    
    @NotNull()
    @java.lang.Override()
    public Observable<MyFriendBean> requestMyFriend(int pageNo, int pageSize) {
        String timestamp = String.valueOf(DateUtils.currentTimeMillis());
        String[] signParams = {String.valueOf(pageNo), String.valueOf(pageSize), timestamp};
        String sign = SignUtil.Companion.getSign(signParams);
        return SubServerRequest.Companion.getInstance().create(MyFriendApi.class)
                .getMyFriendList(pageNo, pageSize, timestamp, sign);
    }
    
    @NotNull()
    @java.lang.Override()
    public Observable<OperationResultBean> requestUnFollow(int id) {
        String timestamp = String.valueOf(DateUtils.currentTimeMillis());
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
        String timestamp = String.valueOf(DateUtils.currentTimeMillis());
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
