package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.nav_main.model.bean.CheckUpdateBean;

import io.reactivex.Observable;

/** Settings: the update check and the log switch. */
public interface SettingsContract {

    interface View {
        void openLog();
    }

    interface Model {
        Observable<CheckUpdateBean> requestCheckAppUpdate(String pkg, String currentVersion);

        Observable<OperationResultBean> requestAuthOpenLog();
    }
}
