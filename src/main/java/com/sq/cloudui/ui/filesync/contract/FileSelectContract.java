package com.sq.cloudui.ui.filesync.contract;

import com.sq.cloudui.base.BaseView;

public interface FileSelectContract {

    interface View extends BaseView {
        /** Picks all files, or none. */
        void selectAllRefreshUi(boolean checked);
    }
}
