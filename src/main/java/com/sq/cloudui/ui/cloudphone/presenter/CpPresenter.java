package com.sq.cloudui.ui.cloudphone.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.google.gson.reflect.TypeToken;
import com.sq.cloudui.LoginManager;
import com.sq.cloudui.api.HttpClientRequest;
import com.sq.cloudui.api.IHttpRespListener;
import com.sq.cloudui.api.util.HttpResultUtil;
import com.sq.cloudui.base.BaseModel;
import com.sq.cloudui.base.BasePresenter;
import com.sq.cloudui.base.bean.PagingData;
import com.sq.cloudui.http.HttpResult;
import com.sq.cloudui.pub.CollectionUtils;
import com.sq.cloudui.thirdpart.eventbus.OnRefreshDeviceNameEvent;
import com.sq.cloudui.thirdpart.eventbus.RefreshDeviceEvent;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.ui.cloudphone.bean.MachineBean;
import com.sq.cloudui.ui.cloudphone.contract.CpContract;
import com.sq.cloudui.ui.manager.util.MachineManagerUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

/**
 * The home's phones on the sq service: the lists of the three tabs and the changes made to a phone.
 */
public class CpPresenter extends BasePresenter<CpContract.View, Void> {

    private static final Type PAGE_TYPE = new TypeToken<PagingData<DeviceMachine>>() {}.getType();

    public CpPresenter(CpContract.View view) {
        super(view);
    }

    @Override
    protected Void createMvpMode() {
        return null;
    }

    /** All the user's phones that are not hidden, those shared with it among them. */
    public void requestHomeDeviceList(int pageNo, int pageSize) {
        if (!LoginManager.getInstance().isLogin()) {
            mMvpView.showNotLoginView();
            return;
        }
        Bundle args = new Bundle();
        args.putInt("pageNo", pageNo);
        args.putInt("pageSize", pageSize);
        requestPage("/api/cp/device/page", args, (code, result) -> {
            if (pageNo == 1 && CollectionUtils.isEmpty(result.getData().getRecords())) {
                mMvpView.checkShowMultipleEmptyPage();
            }
            mMvpView.onGetDeviceList(code, result.getData());
        });
    }

    /** The user's phones it shares with others; args: pageNo, pageSize. */
    public void requestSharingDeviceList(Bundle args) {
        requestPage("/api/cp/device/share/page", args, (code, result) -> mMvpView.onRequestSharingDeviceListResult(code, result));
    }

    /** The phones others share with the user; args: pageNo, pageSize. */
    public void requestBeSharedDeviceList(Bundle args) {
        requestPage("/api/cp/device/beShared/page", args, (code, result) -> mMvpView.onRequestBeSharedDeviceListResult(code, result));
    }

    /** onResult (may be null) hears whether the service took the reboot. */
    public void requestRemoteRestartDevice(DeviceMachine machine, Consumer<Boolean> onResult) {
        requestDeviceChange("/api/cp/device/reboot", machine, ok -> {
            if (onResult != null) {
                onResult.accept(ok);
            }
        });
    }

    public void requestRemoteResetDevice(DeviceMachine machine) {
        requestDeviceChange("/api/cp/device/reset", machine, null);
    }

    public void requestRemoteSetDeviceAliases(DeviceMachine machine, String name) {
        Bundle args = phoneArgs(machine);
        args.putString("deviceName", name);
        post("/api/cp/device/rename", args, (code, result) -> {
            if (isOk(code, result)) {
                machine.setDeviceName(name);
                EventBus.getDefault().post(new OnRefreshDeviceNameEvent(machine));
            }
        });
    }

    /** Hides the phone from the home list, or shows it again. */
    public void updateHideDevice(DeviceMachine machine, boolean isHidden) {
        Bundle args = phoneArgs(machine);
        args.putBoolean("enableHide", isHidden);
        post("/api/cp/device/hide", args, (code, result) -> {
            if (isOk(code, result)) {
                MachineBean before = new MachineBean();
                before.setEnableHide(machine.isEnableHide());
                machine.setEnableHide(isHidden);
                EventBus.getDefault().post(new RefreshDeviceEvent(machine, before));
            }
        });
    }

    /** Whether opening the user's phones asks for its operation password. */
    public void updateEnableOperationLockPassword(boolean enable) {
        Bundle args = new Bundle();
        args.putBoolean("enable", enable);
        post("/api/cp/user/operation/lock", args, (code, result) -> {
            if (isOk(code, result)) {
                MachineManagerUtil.setEnableScreenLock(enable);
                mMvpView.setLockControlSwitch(enable);
            }
        });
    }

    /** Claims the free phone on offer. */
    public void checkAndSubmitZeroBuyOrder() {
        post("/api/cp/order/zeroBuy", new Bundle(), (code, result) -> {
            mMvpView.onFreeBuyResult(isOk(code, result));
            if (isOk(code, result)) {
                mMvpView.refresh();
            }
        });
    }

    /** Asks for a phone to be given to the user, for the order it has paid. */
    public void requestDeviceDistribute() {
        post("/api/cp/device/distribute", new Bundle(), (code, result) -> {
            if (isOk(code, result)) {
                mMvpView.refresh();
            }
        });
    }

    private void requestDeviceChange(String path, DeviceMachine machine, Consumer<Boolean> onResult) {
        post(path, phoneArgs(machine), (code, result) -> {
            if (onResult != null) {
                onResult.accept(isOk(code, result));
            }
            if (isOk(code, result)) {
                mMvpView.refreshSwitchItem(machine);
            }
        });
    }

    private static Bundle phoneArgs(DeviceMachine machine) {
        Bundle args = new Bundle();
        args.putString("userPhoneId", machine.getUserPhoneId());
        return args;
    }

    private static boolean isOk(int code, HttpResult<?> result) {
        return code == 200 && result.isSuccess();
    }

    /** A page of phones; a failed reply still carries an empty page. */
    private void requestPage(String path, Bundle args, BaseModel.IModelListener<PagingData<DeviceMachine>> listener) {
        this.<PagingData<DeviceMachine>>post(path, args, PAGE_TYPE, (code, result) -> {
            if (result.getData() == null) {
                result.setData(new PagingData<>());
            }
            listener.httpResult(code, result);
        });
    }

    private void post(String path, Bundle args, BaseModel.IModelListener<Object> listener) {
        post(path, args, Object.class, listener);
    }

    /** The reply reaches the listener while the page is there; a failure's message is shown. */
    private <T> void post(String path, Bundle args, Type dataType, BaseModel.IModelListener<T> listener) {
        HttpClientRequest.post(path, args, new IHttpRespListener() {
            @Override
            public void onSuccess(String response) {
                reply(200, response);
            }

            @Override
            public void onFailed(String response) {
                reply(400, response);
            }

            private void reply(int code, String response) {
                if (mMvpView == null) {
                    return;
                }
                HttpResult<T> result = HttpResultUtil.fromJsonNotNull(response, dataType);
                if (!isOk(code, result) && !TextUtils.isEmpty(result.getMessage())) {
                    mMvpView.showPageToast(result.getMessage());
                }
                listener.httpResult(code, result);
            }
        });
    }
}
