package com.sq.cloudui;

import android.app.Application;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import com.sq.cloud.flutter.FlutterUIKit;
import com.sq.cloudui.app.AppInitStorage;
import com.sq.cloudui.http.H5UrlConst;
import com.sq.cloudui.pub.ContextHolder;
import com.sq.cloudui.ui.cloudphone.presenter.CpPresenter;
import com.sq.cloudui.ui.cms.CmsManager;
import com.sq.cloudui.ui.flutter.FlutterCallHandler;
import com.sq.cloudui.ui.lang.LanguageManager;
import com.sq.sdk.cloudgame.ISdkInitListener;

/**
 * The cloud UI's set-up: it is ready once the service's init config (its languages, AppInitStorage)
 * and UI config (CmsManager) have been asked for (the service's H5 pages' addresses are then made), and then tells its ISdkInitListener. It also holds the home's presenter and the host's
 * listener for purchases.
 */
public class CloudUISdk {

    private static final CloudUISdk INSTANCE = new CloudUISdk();

    private boolean mInitialized;
    private ISdkInitListener mInitListener;
    private CpPresenter mCpPresenter;
    private ICloudUIPhoneListener mCloudUIPhoneListener;

    public static CloudUISdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mInitialized = false;
        FlutterUIKit.getInstance().getEngineConfig().methodHandler = new FlutterCallHandler();
        // the service's languages first: the app's language and the H5 addresses take them
        AppInitStorage.load(() -> {
            LanguageManager.initApplyLanguage(application);
            CmsManager.getInstance().load((code, message) -> {
                H5UrlConst.initCloudEnv(AppConst.ENV);
                mInitialized = true;
                if (mInitListener != null) {
                    mInitListener.onInitResult(code, message);
                }
            });
        });
    }

    /** Push (cloud app notifications) on again. */
    public void resumeJPushKitSdk() {
        JPushInterface.resumePush(ContextHolder.getApp());
    }

    public void stopJPushKitSdk() {
        JPushInterface.stopPush(ContextHolder.getApp());
    }

    public boolean isUISdkInitialized() {
        return mInitialized;
    }

    public void setISdkInitListener(ISdkInitListener listener) {
        mInitListener = listener;
    }

    public void setCpPresenter(CpPresenter presenter) {
        mCpPresenter = presenter;
    }

    public ICloudUIPhoneListener getCloudUIPhoneListener() {
        return mCloudUIPhoneListener;
    }

    public void setCloudUIPhoneListener(ICloudUIPhoneListener listener) {
        mCloudUIPhoneListener = listener;
    }

    /** The host app, told that the user wants to buy a phone (args: "userId"). */
    public interface ICloudUIPhoneListener {
        void notifyBuyCloudPhone(Bundle args);
    }
}
