package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.DeleteMembersJson;
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.DeleteMembersResultBean;
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupAllMembersBean;

import java.util.ArrayList;

import io.reactivex.Observable;

/** All members of a group, and removing some. */
public interface GroupAllMembersContract {

    interface View {
        void getMembers(ArrayList<GroupAllMembersBean.Member> list);

        void deleteMembersSuccess();
    }

    interface Model {
        Observable<GroupAllMembersBean> requestGroupAllMembers(String groupId);

        Observable<DeleteMembersResultBean> deleteMembers(DeleteMembersJson bean);
    }
}
