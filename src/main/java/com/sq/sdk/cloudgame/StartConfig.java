package com.sq.sdk.cloudgame;

import android.os.Bundle;

import com.sq.sdk.cloudgame.widget.ILifecycleListener;

import java.util.List;

/**
 * How a cloud phone is opened: the ticket (access token and secret key), the app to bring up,
 * the phone and the player's options. The plain values are kept under the launch keys the
 * player reads; the UI parts and listeners beside them.
 */
public class StartConfig {

    final Bundle mParams = new Bundle();
    private List<String> mDeviceNameList;
    private FloatUIConfig mFloatUIConfig;
    private LoadingUIConfig mLoadingUIConfig;
    private ICloudSdkListener mListener;
    private ILifecycleListener mLifecycleListener;
    private Bundle mExpendParams;

    private StartConfig() {
    }

    public String getUserPhoneId() {
        return mParams.getString("userPhoneId");
    }

    public ICloudSdkListener getListener() {
        return mListener;
    }

    /** The launch bundle: the plain values with the caller's extra params over them. */
    Bundle toLaunchBundle() {
        Bundle bundle = new Bundle(mParams);
        if (mExpendParams != null) {
            bundle.putAll(mExpendParams);
        }
        return bundle;
    }

    public void setSwitchCloudPhone(boolean switchCloudPhone) {
        mParams.putBoolean("switchCloudPhone", switchCloudPhone);
    }

    public static class Builder {
        private final StartConfig mConfig = new StartConfig();
        private final Bundle mParams = mConfig.mParams;

        public Builder(String accessToken, String secretKey, String pkgName) {
            mParams.putString("accessToken", accessToken);
            mParams.putString("secretKey", secretKey);
            mParams.putString("pkgName", pkgName);
        }

        public Builder setQueue(boolean useQueue) { mParams.putBoolean("useQueue", useQueue); return this; }
        public Builder setOrientation(int orientation) { mParams.putInt("orientation", orientation); return this; }
        public Builder setUserId(String userId) { mParams.putString("userId", userId); return this; }
        public Builder setUserPhoneId(String userPhoneId) { mParams.putString("userPhoneId", userPhoneId); return this; }
        public Builder setBindStatus(int bindStatus) { mParams.putInt("bindStatus", bindStatus); return this; }
        public Builder setDeviceId(String deviceId) { mParams.putString("deviceId", deviceId); return this; }
        public Builder setInstanceId(String instanceId) { mParams.putString("instanceId", instanceId); return this; }
        public Builder setRegionId(String regionId) { mParams.putString("regionId", regionId); return this; }
        public Builder setDeviceNameList(List<String> names) { mConfig.mDeviceNameList = names; return this; }
        public Builder setDeviceTotal(int total) { mParams.putInt("deviceTotal", total); return this; }
        public Builder setPosition(int position) { mParams.putInt("position", position); return this; }
        public Builder setKeepingTime(int seconds) { mParams.putInt("keepingTime", seconds); return this; }
        public Builder customizeFloatUiConfig(FloatUIConfig config) { mConfig.mFloatUIConfig = config; return this; }
        public Builder switchCloudPhone(boolean isSwitch) { mConfig.setSwitchCloudPhone(isSwitch); return this; }
        public Builder setLoadingUIConfig(LoadingUIConfig config) { mConfig.mLoadingUIConfig = config; return this; }
        public Builder setScreenshotInterval(int seconds) { mParams.putInt("screenshotInterval", seconds); return this; }
        public Builder enableUploadAppLocalTest(boolean enable) { mParams.putBoolean("uploadAppLocalTest", enable); return this; }
        public Builder enableSpiltMultiTaskWindow(boolean enable) { mParams.putBoolean("spiltMultiTaskWindow", enable); return this; }
        public Builder enableFloatButtonRTTMs(boolean enable) { mParams.putBoolean("floatButtonRTTMs", enable); return this; }
        public Builder setScreenShotWH(String wmSize) { mParams.putString("screenshotWH", wmSize); return this; }
        public Builder enableOpenSysBarDefault(boolean enable) { mParams.putBoolean("openSysBarDefault", enable); return this; }
        public Builder disableTphdAuthCtrlInSdk(boolean disable) { mParams.putBoolean("disableTphdAuthCtrl", disable); return this; }
        public Builder setIdleTime(int seconds) { mParams.putInt("idleBackgroundTime", seconds); return this; }
        public Builder setSharedToken(String token) { mParams.putString("sharedToken", token); return this; }
        public Builder setProtocol(String protocol) { mParams.putString("protocol", protocol); return this; }
        public Builder setDomainName(String host) { mParams.putString("httpDomainName", host); return this; }
        public Builder setEnableLocalIME(boolean enable) { mParams.putBoolean("enableLocalIME", enable); return this; }
        public Builder setListener(ICloudSdkListener listener) { mConfig.mListener = listener; return this; }
        public Builder setLifecycleListener(ILifecycleListener listener) { mConfig.mLifecycleListener = listener; return this; }
        public Builder setSecPkgName(String pkgName) { mParams.putString("secPkgName", pkgName); return this; }
        public Builder setExpendParams(Bundle params) { mConfig.mExpendParams = params; return this; }

        public StartConfig create() {
            return mConfig;
        }
    }
}
