package com.sq.cloudui.ui.cloudphone.contract;

import com.sq.cloudui.base.BaseView;
import com.sq.cloudui.base.bean.PagingData;
import com.sq.cloudui.http.HttpResult;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;

/**
 * The home's phone list and what CpPresenter tells it.
 */
public interface CpContract {

    interface View extends BaseView {
        /** No phone: show the state page for the user's offer (free claim or buy). */
        void checkShowMultipleEmptyPage();

        /** A page of the user's phones; code 200 for a reply, its data never null. */
        void onGetDeviceList(int code, PagingData data);

        void onFreeBuyResult(boolean isSuccess);

        void onGetScreenshot(String path, String deviceId);

        void setLockControlSwitch(boolean isLocked);

        void onNotifyRemoteScreenshot(boolean isSwitchedDevice, String oldDeviceId, DeviceMachine machine, int adapterStatus);

        void onCreateDeviceShareByQrCodeForResult(boolean isSuccess, String result, String message);

        /** The phone changed on the service (a reboot or reset): load the list again. */
        void refreshSwitchItem(DeviceMachine machine);

        void showNotLoginView();

        void showFreeBuyView();

        void showBuyNowView();

        void onRequestSharingDeviceListResult(int code, HttpResult<PagingData<DeviceMachine>> result);

        void onRequestBeSharedDeviceListResult(int code, HttpResult<PagingData<DeviceMachine>> result);
    }
}
