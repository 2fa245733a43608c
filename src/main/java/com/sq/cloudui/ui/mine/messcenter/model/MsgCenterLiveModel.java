package com.sq.cloudui.ui.mine.messcenter.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import h2.PermissionSdk;

/**
 * The message centre's state that other pages watch: whether unread messages are pointed out to
 * the user, which the user's switch of personalised messages decides.
 */
public class MsgCenterLiveModel {

    private static final MsgCenterLiveModel INSTANCE = new MsgCenterLiveModel();

    private final MutableLiveData<Boolean> mUnReadMsgNotify = new MutableLiveData<>(false);

    public static MsgCenterLiveModel getInstance() {
        return INSTANCE;
    }

    public LiveData<Boolean> getUnReadMsgNotify() {
        return mUnReadMsgNotify;
    }

    /** Reads the switch again. */
    public void reCheckUnReadMsgNotify() {
        mUnReadMsgNotify.setValue(PermissionSdk.getInstance().isAllowed("USER_PERSONALIZED_RECOMMENDATION"));
    }
}
