package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.ConfigBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceBindCheckBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceListBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.OpenDeviceSteamBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.ScreenshotRefreshTimeBean;
import com.dravivan.boxcloud.ui.mine.index.model.bean.UnReadMsgCountBean;

import java.util.ArrayList;

import io.reactivex.Observable;

/** The cloud-phone tab: the account's devices, entering one, renaming, restarting and resetting, screenshots. */
public interface CloudPhoneContract {

    interface View {
        void getDeviceList(ArrayList<DeviceBean> list);

        void getDeviceCheckResult(String deviceId, Integer isSilent, int position);

        void getOpenDeviceSteamSuccess(String deviceId, Integer isSilent, OpenDeviceSteamBean.Data openDeviceParam, int position);

        void changeCloudNameSuccess(int position);

        void notifyScreenshotSuccess(String deviceId);

        void requestRefreshTimeSuccess();

        void loginExpired();

        void updateIsPreviewStatus();

        void getUnReadMsgCount(int count);

        default void showLoadingDialog() {
        }

        default void dismissLoadingDialog() {
        }

        /** 0 content, 1 loading, 2 empty, 3 error, 4 no network, 5 extend. */
        default void pageStatusManager(int status) {
        }
    }

    interface Model {
        Observable<ConfigBean> requestConfig();

        Observable<DeviceListBean> requestDeviceList(int pageNo, int pageSize);

        Observable<DeviceBindCheckBean> requestDeviceBindCheck(int memberDeviceId);

        Observable<OpenDeviceSteamBean> requestOpenDeviceSteam(String deviceId);

        Observable<OperationResultBean> requestNotifyScreenshot(String deviceId);

        Observable<OperationResultBean> requestRestartDevice(String deviceId);

        Observable<OperationResultBean> requestChangeCloudName(String deviceId, int memberDeviceId, String deviceName);

        Observable<OperationResultBean> requestRestDevice(String deviceId);

        Observable<ScreenshotRefreshTimeBean> requestNotifyScreenshotRefreshTime();

        Observable<UnReadMsgCountBean> requestUnReadMsgCount();
    }
}
