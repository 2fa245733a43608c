package com.dravivan.boxcloud.contract;

/** The mine tab: the header follows the login state, the message row the unread count. */
public interface MineContract {

    interface View {
        void loginExpired();

        void getUnReadMsgCount(int count);
    }
}
