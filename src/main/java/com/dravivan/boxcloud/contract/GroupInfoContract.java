package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.DisbandGroupResultBean;
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupInfoBean;
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupInfoJson;

import java.util.ArrayList;

import io.reactivex.Observable;

/** A group's details: its server info and members, its IM info, renaming, quitting and disbanding it. */
public interface GroupInfoContract {

    interface View {
        void getGroupInfo(GroupInfoBean.GroupInfo groupInfo);

        void getMemberList(ArrayList<GroupInfoBean.Member> list);

        /** The IM's GroupInfo of the group. */
        void loadGroupInfoSuccess(Object data);

        /** value was set: type 1 the group name, 17 my name card in it. */
        void modifySuccess(String value, int type);

        void disbandGroupSuccess();

        void quitGroupSuccess();

        default void showLoadingDialog() {
        }

        default void dismissLoadingDialog() {
        }
    }

    interface Model {
        Observable<GroupInfoBean> requestGroupInfo(GroupInfoJson bean);

        Observable<DisbandGroupResultBean> disbandGroup(String groupId);
    }
}
