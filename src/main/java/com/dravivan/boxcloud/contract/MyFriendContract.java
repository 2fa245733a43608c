package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.mine.my_friend.model.bean.MyFriendBean;

import io.reactivex.Observable;

/** The member's friends: the list, following and unfollowing. */
public interface MyFriendContract {

    interface Model {
        Observable<MyFriendBean> requestMyFriend(int pageNo, int pageSize);

        Observable<OperationResultBean> requestUnFollow(int id);

        Observable<OperationResultBean> requestFollow(int id, long fkFriendMemberId);
    }
}
