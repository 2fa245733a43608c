/*
 * Supplies the settings screen's network calls, an app update check and requestAuthOpenLog, each
 * returned as an Observable without being subscribed.
 */
package com.dravivan.boxcloud.ui.mine.settings.model;

import com.kotlin.baselibrary.data.net.SubHttpRequest;
import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.nav_main.model.bean.CheckUpdateBean;
import com.dravivan.boxcloud.utils.SignUtil;

import io.reactivex.Observable;

import com.blankj.utilcode.util.TimeUtils;

import org.jetbrains.annotations.NotNull;

import api.CheckUpdateApi;
import api.MyFriendApi;

import com.dravivan.boxcloud.contract.SettingsContract;

/**
 * 用户界面相关的Model层，实现Contract规定的接口，进行具体的数据处理
 */
public final class SettingsModel implements SettingsContract.Model {

    @Override
    public @NotNull Observable<CheckUpdateBean> requestCheckAppUpdate(@NotNull String pkg, @NotNull String currentVersion) {
        // The update check goes through SubHttpRequest rather than SubServerRequest, and its sign
        // covers the package name, the current version and the same timestamp, in that order.
        final String timestamp = String.valueOf(TimeUtils.getNowMills());
        final String sign = SignUtil.Companion.getSign(new String[]{pkg, currentVersion, timestamp});
        return SubHttpRequest.Companion.getLazyInstance()
                .create(CheckUpdateApi.class)
                .checkAppUpdate(pkg, currentVersion, timestamp, sign);
    }

    @Override
    public @NotNull Observable<OperationResultBean> requestAuthOpenLog() {
        // This request sends no parameters, timestamp or sign.
        return SubServerRequest.Companion.getLazyInstance()
                .create(MyFriendApi.class)
                .requestAuthOpenLog();
    }
}
