package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.AddMembersJson;
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.AddMembersResultBean;

import io.reactivex.Observable;

/** Adding friends to a group. */
public interface GroupAddMemberContract {

    interface View {
        void addMembersSuccess();

        default void showLoadingDialog() {
        }

        default void dismissLoadingDialog() {
        }
    }

    interface Model {
        Observable<AddMembersResultBean> addMembers(AddMembersJson bean);
    }
}
