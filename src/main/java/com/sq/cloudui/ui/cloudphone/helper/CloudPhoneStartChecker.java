package com.sq.cloudui.ui.cloudphone.helper;

import android.content.Context;

import com.sq.cloudui.R;
import com.sq.cloudui.pub.NetWorkUtil;
import com.sq.cloudui.pub.ToastUtils;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;

/**
 * What must hold before a phone is opened (or switched to in the player): a network.
 */
public class CloudPhoneStartChecker {

    private final Context mContext;
    private final DeviceMachine mMachine;
    private final boolean mIsSwitch;

    public CloudPhoneStartChecker(Context context, DeviceMachine machine, boolean isSwitch) {
        mContext = context;
        mMachine = machine;
        mIsSwitch = isSwitch;
    }

    public void startCheck(OnCheckResultListener listener) {
        boolean online = NetWorkUtil.isNetworkServiceAvailable(mContext);
        if (!online) {
            ToastUtils.show(R.string.bp_toast_the_net_is_error_please_retry_tip);
        }
        listener.onResult(new CheckResult(online));
    }

    public interface OnCheckResultListener {
        void onResult(CheckResult result);
    }

    public static class CheckResult {
        private final boolean success;

        CheckResult(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
