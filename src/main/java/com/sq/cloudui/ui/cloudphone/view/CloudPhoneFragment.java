/*
 * Shows the user's cloud phone list and starts, manages or buys devices through the cloud SDK.
 * Reloads go through refresh(), which picks one of three list requests by the toolbar's selected
 * title id; every answer lands in onGetDeviceList, which fills CloudPhoneLayout and then runs the
 * free-buy dialog, splash removal, banner event and any pending notification start. A start passes
 * CloudPhoneStartChecker, then actionStartImpl's guards and a language step, and ends in
 * actionStartImplLast building the StartConfig. The shared flag mIsOnRefreshing, raised while a
 * reload is pending, holds off screenshot updates and notification starts. SDK callbacks reach
 * onCloudSdkMessage, which dispatches on the JSON action.
 */
package com.sq.cloudui.ui.cloudphone.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cloud.analysis.AnalysisDataUnionApi;
import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.widget.CloudAppBlurLoadingView;
import com.sq.cloudui.AppConst;
import com.sq.cloudui.ChannelManager;
import com.sq.cloudui.CloudUISdk;
import com.sq.cloudui.Log;
import com.sq.cloudui.LoginManager;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseFragment;
import com.sq.cloudui.base.bean.PagingData;
import com.sq.cloudui.cloud.CloudSdkEngine;
import com.sq.cloudui.http.HttpResult;
import com.sq.cloudui.jpush.CloudAppNotificationBean;
import com.sq.cloudui.jpush.JPushCustomMessageHandler;
import com.sq.cloudui.pub.ActivityKit;
import com.sq.cloudui.pub.CollectionUtils;
import com.sq.cloudui.pub.Dialogs;
import com.sq.cloudui.pub.IntentUtils;
import com.sq.cloudui.pub.NetWorkUtil;
import com.sq.cloudui.pub.SystemUtils;
import com.sq.cloudui.pub.ToastUtils;
import com.sq.cloudui.pub.TransferArguments;
import com.sq.cloudui.pub.throttle.ThrottleRunLastActionHelper;
import com.sq.cloudui.secure.ApkCheckEvent;
import com.sq.cloudui.secure.AppIntegrityChecker;
import com.sq.cloudui.secure.SecuritySentry;
import com.sq.cloudui.thirdpart.eventbus.LoginEvent;
import com.sq.cloudui.thirdpart.eventbus.OnRefreshDeviceNameEvent;
import com.sq.cloudui.thirdpart.eventbus.OpenCloudPhoneEvent;
import com.sq.cloudui.thirdpart.eventbus.RefreshDeviceEvent;
import com.sq.cloudui.thirdpart.eventbus.RefreshMineSkuBannerEvent;
import com.sq.cloudui.thirdpart.eventbus.UiEvent;
import com.sq.cloudui.thirdpart.xpopup.XPopupDialogHelper;
import com.sq.cloudui.thirdpart.xpopup.view.CloudPhoneOpenSuccessDialog;
import com.sq.cloudui.thirdpart.xpopup.view.PopupMachineSettingView;
import com.sq.cloudui.ui.cloudphone.DeviceMachineUtil;
import com.sq.cloudui.ui.cloudphone.bean.AuthDeviceBean;
import com.sq.cloudui.ui.cloudphone.bean.CloudPhoneRecordConfig;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.ui.cloudphone.bean.MachineBean;
import com.sq.cloudui.ui.cloudphone.bean.TitleTextBean;
import com.sq.cloudui.ui.cloudphone.contract.CpContract;
import com.sq.cloudui.ui.cloudphone.eventbus.OnRefreshCloudPhoneListEvent;
import com.sq.cloudui.ui.cloudphone.eventbus.OnRefreshMachineEvent;
import com.sq.cloudui.ui.cloudphone.helper.CloudPhoneStartChecker;
import com.sq.cloudui.ui.cloudphone.presenter.CpPresenter;
import com.sq.cloudui.ui.cloudphone.setting.LayoutMode;
import com.sq.cloudui.ui.cloudphone.widget.CloudPhoneLayout;
import com.sq.cloudui.ui.cloudphone.widget.CustomizeLoadingView;
import com.sq.cloudui.ui.cloudphone.widget.PopupGridSwitchMachineView;
import com.sq.cloudui.ui.cms.CmsManager;
import com.sq.cloudui.ui.cms.data.AppUiConfig;
import com.sq.cloudui.ui.filesync.helper.FileUploadManager;
import com.sq.cloudui.ui.flutter.FlutterUiSdk;
import com.sq.cloudui.util.SizeUtil;
import com.sq.cloudui.wiget.CloudPhoneToolBarView;
import com.sq.cloudui.wiget.SplashView;
import com.sq.cloudui.wiget.banner.RecyclerIndicator;
import com.sq.cloudui.wiget.dialog.AlertTipDialog;
import com.sq.cloudui.wiget.dialog.MessDialog;
import com.sq.sdk.cloudgame.CloudSdk;
import com.sq.sdk.cloudgame.FloatUIConfig;
import com.sq.sdk.cloudgame.ICloudSdkListener;
import com.sq.sdk.cloudgame.ISdkInitListener;
import com.sq.sdk.cloudgame.LaunchHelper;
import com.sq.sdk.cloudgame.LoadingUIConfig;
import com.sq.sdk.cloudgame.SdkConfig;
import com.sq.sdk.cloudgame.StartConfig;
import com.sq.sdk.cloudgame.ui.help.UIHelper;
import com.sq.sdk.cloudgame.widget.ILifecycleListener;

import config.FeatureSwitchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as CpPresenter's view, so list, free-buy, lock and not-login results come back through
 * the CpContract.View overrides here, and as a layout-mode listener that mirrors the layout's mode
 * onto the toolbar.
 */
public class CloudPhoneFragment extends BaseFragment<CpPresenter> implements CpContract.View, CloudPhoneLayout.OnLayoutModeChangeListener {

    /**
     * Page size for full reloads: any list of up to 1000 devices fits in page 1, so
     * onGetDeviceList replaces the list instead of appending; loadMoreDeviceList asks for 20 rows
     * instead.
     */
    private static final int PAGE_SIZE = 1000;

    /**
     * Set in initListener and read again in buyCloudPhoneUIAction and onDestroy, so those paths
     * depend on initListener having run first.
     */
    private CloudUISdk mCloudUISdk;
    private CloudPhoneToolBarView mCloudPhoneToolBarView;
    private CloudPhoneLayout mCloudPhoneLayout;
    /**
     * 零元领机成功后, 列表仅有一台云机时需要显示开机提示
     */
    private boolean mNeedShowFreeBuyOpenDialog;
    /**
     * 刷新列表后, 下一次截图回调需要强制刷新截图
     */
    private boolean mNeedForceRefreshScreenshotFlag;
    /**
     * Set when a notification start was seen while logged out and the login page was opened; on a
     * later check it makes the start wait for a confirm dialog instead of launching directly.
     */
    private boolean mTipUserOpenNotificationAppAfterLogin;
    private SwipeRefreshLayout mCloudPhoneRefreshContainer;
    private RecyclerIndicator mIndicatorView;

    private boolean isPollingScreenshot;
    /** 页面首次数据是否已就绪 */
    private boolean mIsPageInitReady;
    /** 云机设备列表完整刷新中 */
    private boolean mIsOnRefreshing;
    /** 已加载到最后一页 */
    private boolean mOnLastPageNo;
    /**
     * Page number of the last list answer, stored as at least 1; loadMoreDeviceList pre-increments
     * it to ask for the next page.
     */
    private int mPageNo;
    private CloudPhoneRecordConfig mCloudPhoneRecordConfig; // 最近启动的云机记录
    /**
     * Collapses bursts of refreshAndThrottle calls so only the last posted refresh runs; onDestroy
     * drops any that are still pending.
     */
    private ThrottleRunLastActionHelper mThrottleRefreshHelper = new ThrottleRunLastActionHelper(1000);
    /**
     * Separate throttle for reboot-finished messages, so several devices finishing a reboot close
     * together lead to one reload rather than one each.
     */
    private ThrottleRunLastActionHelper mThrottleRebootHelper = new ThrottleRunLastActionHelper(2000);
    /**
     * Handed to the StartConfig as the player lifecycle listener; onCloudSdkMessage also feeds it
     * streaming stats for the dash info text.
     */
    private CloudPlayerLifecycleListener mCloudPlayerFloatLifecycler = new CloudPlayerLifecycleListener();

    @Keep
    public static CloudPhoneFragment newInstance(TransferArguments arguments) {
        // Arguments ride in the fragment bundle under "launch_args"; with null arguments no bundle
        // is set at all.
        CloudPhoneFragment fragment = new CloudPhoneFragment();
        if (arguments != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("launch_args", arguments);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected CpPresenter createPresenter() {
        // The presenter keeps this fragment as its view; the CpContract.View overrides below are
        // how its results come back.
        return new CpPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.bp_fragment_cloud_phone;
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    @Override
    protected String getDataAnalysisPageName() {
        return "page_cloud_phone";
    }

    @Override
    protected void initData() {
        Log.d(TAG, "initData");
        // A pending free-buy dialog from an earlier visit is dropped each time data is
        // initialized; only a new onFreeBuyResult(true) arms it again.
        mNeedShowFreeBuyOpenDialog = false;
        if (!mIsPageInitReady) { // 首次初始化页面, 由refresh展示正确页面布局
            // On first entry the layout is only put into its refreshing state, whose refresh
            // listener is this::refresh from initView; later entries reload directly.
            mCloudPhoneLayout.setRefreshing(true);
        } else { // 后续进入页面直接刷新列表
            refresh();
        }
        SecuritySentry.getInstance().getRootDetector().checkShotRootTipDialog(this);
    }


    @Override
    protected void initListener() {
        Log.d(TAG, "initListener");
        mCloudUISdk = CloudUISdk.getInstance();
        mCloudUISdk.setCpPresenter(mPresenter);
        // Any SDK init result triggers refresh, which itself stops early while the SDK is still
        // uninitialized.
        setSDKInitListener();
        // Unlike the plain this::refresh listener in initView, this one sends logged-out users to
        // login and stops the spinner instead of loading.
        mCloudPhoneRefreshContainer.setOnRefreshListener(() -> {
            if (!LoginManager.getInstance().isLogin()) { // 未登录不请求列表
                IntentUtils.startLoginActivity(mContext, new Bundle());
                mCloudPhoneRefreshContainer.setRefreshing(false);
                return;
            }
            refresh();
        });
        // Dispatches item clicks by action code p; item is the clicked device and position its
        // list index, both passed on to starts and presenter calls.
        mCloudPhoneLayout.setOnAdapterChildClickListener((view, p, item, position, extObject) -> {
            switch (p) {
                case 1:
                    showDeviceBottomSettingMenu(getContext(), item);
                    break;
                case 5:
                    // Buying counts devices from the current list, so a click during a full reload
                    // is dropped rather than counted against a list that is being replaced.
                    if (mIsOnRefreshing) {
                        Log.w(TAG, "page is refreshing, ignore buy click");
                        return;
                    }
                    buyCloudPhoneUIAction();
                    break;
                case 2:
                    rechargeCloudPhoneUiAction(item.getUserPhoneId(), item.getValidEndTimeStamp());
                    break;
                case 3:
                    mPresenter.requestRemoteRestartDevice(item, null);
                    break;
                case 7:
                    Dialogs.showEditDeviceNameDialog(view.getContext(), item.getDeviceName(), newName -> {
                        mPresenter.requestRemoteSetDeviceAliases(item, newName);
                    });
                    break;
                case 10:
                    // The requested lock state is the inverse of the view's selected state, e.g. a
                    // selected view sends false.
                    mPresenter.updateEnableOperationLockPassword(!view.isSelected());
                    break;
                case 16:
                    actionStart(item, position, false);
                    break;
                case 17:
                    // Only a String extra is taken, as the package to open; any other extra type
                    // makes the click do nothing.
                    if (extObject instanceof String) {
                        actionStart(item, position, false, (String) extObject);
                    }
                    break;
                case 14:
                    showAiVoiceAssistantDialog(item, position);
                    break;
                case 8:
                    Bundle uploadArgs = new Bundle();
                    uploadArgs.putString("userPhoneId", item.getUserPhoneId());
                    IntentUtils.startUploadAppsActivity(getContext(), uploadArgs);
                    break;
                case 11:
                    IntentUtils.startPictureUploadActivity(getContext(), item.getUserPhoneId());
                    break;
                case 13:
                    if (item.isBeShared()) { // 分享云机设备不可再次分享
                        ToastUtils.show(R.string.bp_toast_device_be_shared_can_not_share);
                    } else {
                        IntentUtils.startAuthorizedActivity(getContext(), item.getUserPhoneId());
                    }
                    break;
                default:
                    break;
            }
        });
        // Clicks on layout-level buttons rather than device items; type 1 only sends logged-out
        // users to login, while type 4 asks for a free device once the user is logged in.
        mCloudPhoneLayout.setOnItemChildClickListener((view, type, position) -> {
            switch (type) {
                case 1:
                    if (!LoginManager.getInstance().isLogin()) {
                        IntentUtils.startLoginActivity(getContext(), new Bundle());
                    }
                    break;
                case 4:
                    if (!LoginManager.getInstance().isLogin()) {
                        IntentUtils.startLoginActivity(getContext(), new Bundle());
                    } else {
                        // The analytics event is sent before the presenter call, so it is counted
                        // even when the free-buy check later fails.
                        AnalysisDataUnionApi.getInstance().trackEvent("click", "free_buy");
                        mPresenter.checkAndSubmitZeroBuyOrder();
                    }
                    break;
                case 3:
                    buyCloudPhoneUIAction();
                    break;
                default:
                    Log.w(TAG, "not implements click-type for CloudPhoneLayout");
                    break;
            }
        });
        mCloudPhoneLayout.addOnLayoutModeChangeListener(this);
    }


    @Override
    protected void initView() {
        mCloudPhoneToolBarView = (CloudPhoneToolBarView) mRootView.findViewById(R.id.cloud_phone_device_toolbar);
        mCloudPhoneLayout = (CloudPhoneLayout) findViewById(R.id.cl_device_page_layout);
        mCloudPhoneRefreshContainer = (SwipeRefreshLayout) mRootView.findViewById(R.id.cloud_phone_refresh_container);
        mIndicatorView = (RecyclerIndicator) mRootView.findViewById(R.id.bp_cp_indicator);

        mCloudPhoneRefreshContainer.setColorSchemeResources(R.color.appColorTheme);
        mCloudPhoneRefreshContainer.setOnRefreshListener(this::refresh);
        mCloudPhoneRefreshContainer.setEnabled(true);
        // The spinner's start and end positions are the title bar height and the space above the
        // main tab, so it appears below the toolbar.
        mCloudPhoneRefreshContainer.setProgressViewOffset(false,
                getResources().getDimensionPixelOffset(R.dimen.bp_title_bar_height),
                getResources().getDimensionPixelOffset(R.dimen.bp_above_main_tab_space)
        );
        // The card layout's own refresh listener stays this::refresh, with no login check.
        mCloudPhoneLayout.setOnRefreshListener(this::refresh);
        initCardLayout();
        initToolBarMenu();

        // 沉浸式: 工具栏顶部留出系统栏高度
        ViewCompat.setOnApplyWindowInsetsListener(mRootView, (v, windowInsets) -> {
            // systemBars covers both status and navigation bars, but only the top inset is used,
            // as the toolbar's top padding; the insets are returned as received.
            Insets statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            mCloudPhoneToolBarView.setPadding(mCloudPhoneToolBarView.getPaddingLeft(),
                    statusBarInsets.top,
                    mCloudPhoneToolBarView.getPaddingRight(),
                    mCloudPhoneToolBarView.getPaddingBottom()
                    );
            return windowInsets;
        });
    }

    private void initCardLayout() {
        // The indicator starts with size 0, and nothing in this fragment changes it afterwards.
        mIndicatorView.setIndicatorSize(0);
    }

    private void initToolBarMenu() {
        // The toolbar starts in the layout's current mode, and onLayoutModeChange keeps the two
        // matching afterwards.
        mCloudPhoneToolBarView.setLayoutViewMode(mCloudPhoneLayout.getLayoutViewMode());
        mCloudPhoneToolBarView.setOnItemClickListener(new CloudPhoneToolBarView.OnMenuItemClickListener() {
            @Override
            public void onTitleBarMenuItemChange(TitleTextBean titleTextBean, int currentPositon) {
                // The title ids map to the same three requests that refresh() chooses from, each
                // starting at page 1.
                switch (titleTextBean.getId()) {
                    case 0:
                        refreshAllDeviceList();
                        break;
                    case 1:
                        requestShareDeviceList(1);
                        break;
                    case 2:
                        requestBeShareDeviceList(1);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onMultiItemClick(View view, int position) {
                switch (position) {
                    case CloudPhoneToolBarView.CLICK_TYPE_MENU_BUY:
                        buyCloudPhoneUIAction();
                        break;
                    case CloudPhoneToolBarView.CLICK_TYPE_SELECT_LAYOUT_MODE:
                        mCloudPhoneLayout.showSwitchLayoutPopup();
                        break;
                    case CloudPhoneToolBarView.CLICK_TYPE_REFRESH:
                        // Only puts the layout into its refreshing state, as initData does on
                        // first entry, rather than calling refresh directly.
                        mCloudPhoneLayout.setRefreshing(true);
                        break;
                    case CloudPhoneToolBarView.CLICK_TYPE_MENU_MSG:
                        IntentUtils.startMessageCenterActivity(getContext(), new Bundle());
                        break;
                    case CloudPhoneToolBarView.CLICK_TYPE_AUTO_SWITCH_LAYOUT_MODE:
                        // With an empty list the mode switch is skipped.
                        if (!CollectionUtils.isEmpty(mCloudPhoneLayout.getDeviceList())) {
                            mCloudPhoneLayout.autoSwitchNextLayoutMode();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void checkShowMultipleEmptyPage() {
        // The toolbar is redrawn first, then the layout decides whether to show its empty page.
        mCloudPhoneToolBarView.refreshUi();
        mCloudPhoneLayout.checkShowMultipleEmptyPage();
    }

    @Override
    public void refresh() {
        // With no network, the error layout is shown and every loading signal is cleared (loading
        // view, refreshing flag, layout spinner), so nothing stays spinning.
        if (!NetWorkUtil.isNetworkServiceAvailable(getContext())) {
            // 无网络状态，正在刷新状态需要被停止
            showNetErrorLayout(true);
            hideLoadingView();
            mIsOnRefreshing = false;
            mCloudPhoneLayout.setRefreshing(false);
            return;
        }
        // While the SDK is not initialized, the SDK init listener set in initListener calls
        // refresh again once the init result arrives.
        if (!CloudUISdk.getInstance().isUISdkInitialized()) { // SDK 未初始化
            Log.d(">>>", "sdk not init");
            mIsOnRefreshing = false;
            mCloudPhoneLayout.setRefreshing(false);
            return;
        }
        // From here until onGetDeviceList, screenshot updates, notification starts and buy clicks
        // from items are skipped; the first screenshot accepted after that forces a redraw.
        mIsOnRefreshing = true;
        mNeedForceRefreshScreenshotFlag = true;
        // With no selected title the all-devices list is requested; an id other than 0, 1 or 2
        // sends no request.
        TitleTextBean currentMenuSelectBean = mCloudPhoneToolBarView.getCurrentMenuSelectBean(); // 分享云机or他人分享
        if (currentMenuSelectBean == null || currentMenuSelectBean.getId() == 0) {
            refreshAllDeviceList(); // 刷新全部云机列表
        } else if (currentMenuSelectBean.getId() == 1) {
            requestShareDeviceList(1); // 我分享的云机列表
        } else if (currentMenuSelectBean.getId() == 2) {
            requestBeShareDeviceList(1); // 他人分享云机
        }
    }

    private void refreshAllDeviceList() {
        mPresenter.requestHomeDeviceList(1, PAGE_SIZE);
    }

    private void requestAllDeviceList(int pageNo) {
        mPresenter.requestHomeDeviceList(pageNo, PAGE_SIZE);
    }

    /**
     * The guard stops overlapping requests and requests past the last page; the counter advances
     * before the call, e.g. page 1 becomes a request for page 2 with 20 rows.
     */
    private void loadMoreDeviceList() {
        if (!mIsOnRefreshing && !mOnLastPageNo) {
            mIsOnRefreshing = true;
            mPresenter.requestHomeDeviceList(++mPageNo, 20);
        }
    }

    /**
     * The shared lists take paging in a Bundle under pageNo and pageSize, while the all-devices
     * request takes the numbers directly.
     */
    private void requestBeShareDeviceList(int pageNo) { // 他人分享云机
        Bundle bundle = new Bundle();
        bundle.putInt("pageNo", pageNo);
        bundle.putInt("pageSize", PAGE_SIZE);
        mPresenter.requestBeSharedDeviceList(bundle);
    }

    private void requestShareDeviceList(int pageNo) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageNo", pageNo);
        bundle.putInt("pageSize", PAGE_SIZE);
        mPresenter.requestSharingDeviceList(bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(OnRefreshCloudPhoneListEvent event) {
        if (event.isShowLoadingView) {
            showLoadingView();
        }
        if (event.isDelay) {
            refreshAndThrottle();
        } else {
            refresh();
        }
    }

    /**
     * 节流刷新, 只执行最后一次
     */
    public void refreshAndThrottle() {
        // The flag is raised at once, not when refresh runs, so screenshot updates and
        // notification starts are held off during the throttle wait as well.
        mIsOnRefreshing = true;
        mThrottleRefreshHelper.post(this::refresh);
    }

    @Override
    public void onGetDeviceList(int code, PagingData data) {
        mIsOnRefreshing = false;
        mCloudPhoneRefreshContainer.setRefreshing(false);
        mCloudPhoneLayout.setRefreshing(false);
        hideLoadingView();
        if (isDetached() || !isAdded()) {
            return;
        }
        final List<DeviceMachine> deviceList = data.getRecords();
        // A null record list becomes an empty list, so the steps below never see null.
        List<DeviceMachine> newData = deviceList != null ? deviceList : new ArrayList<>();
        // While logged out, the answer is dropped and an empty list is shown, whatever the server
        // returned.
        if (!LoginManager.getInstance().isLogin()) { // 游客模式 清空列表
            newData.clear();
            mCloudPhoneLayout.setDataList(newData);
        } else {
            DeviceMachineUtil.fillDeviceName(newData);
            // Page 0 or 1 replaces the list and later pages append, e.g. an answer for page 2 is
            // added after the rows of page 1.
            if (data.getCurrent() < 2) {
                mCloudPhoneLayout.setDataList(newData);
            } else {
                mCloudPhoneLayout.addDataList(newData);
            }

            // The last page is reached on an empty 200 answer, when the layout holds at least
            // total rows, or when current equals pages; e.g. total 3, pages 1, current 1 sets it.
            if ((code == 200 && newData.isEmpty())
                    || (mCloudPhoneLayout.getItemCount() >= data.getTotal() || data.getCurrent() == data.getPages())) {
                mOnLastPageNo = true;
            }
        }
        mPageNo = data.getCurrent();
        // A page number of 0 is stored as 1, so the next load-more asks for page 2.
        if (mPageNo == 0) mPageNo = 1; // 当前页数恢复为第一页
        // Posted after every answer, including a logged-out one, and carries the list the layout
        // now holds.
        EventBus.getDefault().post(new OnRefreshMachineEvent("ACTION_FROM_SWITCH_POP", mCloudPhoneLayout.getDeviceList()));
        try {
            // The SDK gets the user-phone ids. UnsatisfiedLinkError, which Java throws when a
            // native method cannot be linked, is caught along with ordinary exceptions, so the
            // list update carries on.
            CloudSdk.getInstance().setDeviceList(mCloudPhoneLayout.getUserPhoneIdList());
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, " getDeviceList end ");
        if (mCloudPhoneLayout.getDeviceList().isEmpty()) {
            TitleTextBean currentMenuBean = mCloudPhoneToolBarView.getCurrentMenuSelectBean();
            if (currentMenuBean != null && currentMenuBean.getId() != 0) { // 分享区无数据也需要显示状态页
                mCloudPhoneLayout.showEmptyPage();
            }
        }
        // These steps run with mIsOnRefreshing already false, so the notification check at the end
        // is not skipped.
        checkShowFreeBuyOpenDialog();
        handlePageDataReady();
        EventBus.getDefault().post(new RefreshMineSkuBannerEvent(DeviceMachineUtil.getSkuBannerItemList(mCloudPhoneLayout.getDeviceList())));
        checkActionStartByNotification();
    }

    /**
     * 首次数据就绪后, 延迟清除闪屏
     */
    private void handlePageDataReady() {
        // Runs once per fragment; showNotLoginView sets the same flag, so after a logged-out start
        // this path does nothing.
        if (mIsPageInitReady) return;
        // The splash views are cleared 300 ms later through the layout's message queue.
        mCloudPhoneLayout.postDelayed(() -> SplashView.clearAllSplashView(getActivity()), 300);
        mIsPageInitReady = true;
    }

    @Override
    public void onLayoutModeChange(LayoutMode layoutMode) {
        mCloudPhoneToolBarView.setLayoutViewMode(layoutMode);
    }

    @Override
    public void onFreeBuyResult(boolean isSuccess) {
        // Only records success; the dialog waits until a list reload shows exactly one device.
        if (isSuccess) {
            mNeedShowFreeBuyOpenDialog = true;
        } else {
            showPageToast(R.string.bp_toast_zero_buy_fail);
            mNeedShowFreeBuyOpenDialog = false;
        }
    }

    /**
     * 拉取云机列表后, 检查显示领机成功弹窗
     */
    private void checkShowFreeBuyOpenDialog() {
        // The dialog is only for a list of exactly one device; with 0 or 2 or more devices the
        // flag stays set for a later reload.
        if (mCloudPhoneLayout.getDeviceList().size() != 1)
            return;

        DeviceMachine needOpenMachine = mCloudPhoneLayout.getDeviceList().get(0);
        if (needOpenMachine.isFromZeroBuy() && mNeedShowFreeBuyOpenDialog) { // 提示零元领机成功
            // Cleared before showing, so a second reload cannot open the dialog again; confirming
            // starts that single device at position 0.
            mNeedShowFreeBuyOpenDialog = false;
            new CloudPhoneOpenSuccessDialog.Builder(getContext()).setOnConfirmClickListener(
                    view -> actionStart(needOpenMachine, 0, false)).show();
        }
    }

    @Override
    public void onGetScreenshot(String path, String deviceId) {
        // An empty device id or a detached fragment drops the update; the message path has already
        // checked that the device is listed.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (isDetached() || !isAdded()) {
            return;
        }
        if (mIsOnRefreshing) { // 页面正在进行全量刷新操作, 过滤掉截图刷新
            Log.i(TAG, "refreshing, ignore refresh screenshot refresh.");
            return;
        }
        // The force flag goes with the first update after a refresh only, e.g. after a refresh two
        // updates pass true and then false.
        mCloudPhoneLayout.notifyRefreshScreenshot(deviceId, mNeedForceRefreshScreenshotFlag);
        mNeedForceRefreshScreenshotFlag = false;
    }

    private void rechargeCloudPhoneUiAction(String userPhoneId, long validDate) {
        // When the renew page switch is off, nothing happens.
        if (FlutterUiSdk.getInstance().getFeatureSwitch().enableRenewBugPage) {
            IntentUtils.startFlutterActivityRecharge(getContext(), userPhoneId);
        }
    }

    private void buyCloudPhoneUIAction() {
        // Logged-out users go to login first; with the buy page switch on, that page opens and no
        // quota is checked.
        if (!LoginManager.getInstance().isLogin()) {
            IntentUtils.startLoginActivity(getContext(), new Bundle());
            return;
        }
        if (FlutterUiSdk.getInstance().getFeatureSwitch().enableBuyPage) {
            IntentUtils.startFlutterActivity(getContext(), "/buy_goods");
            return;
        }
        // The quota is 5, or 1 in the abroad flavor, and only the user's own devices count: 4 own
        // plus 2 shared count as 4 and pass a quota of 5, while 5 own devices are refused with a
        // toast naming the quota.
        int defaultBuyQuota = 5;
        int machineTotal = 0;
        if (ChannelManager.isAbroadFlavor()) {
            defaultBuyQuota = 1;
        }
        for (DeviceMachine cloudPhoneBean : mCloudPhoneLayout.getDeviceList()) {
            if (!cloudPhoneBean.isBeShared()) { // 不统计他人分享的设备到机器配额
                machineTotal++;
            }
        }
        if (machineTotal >= defaultBuyQuota) {
            Toast.makeText(getContext(), getString(R.string.bp_toast_user_cloud_phone_count_limit_tip, defaultBuyQuota), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mPresenter != null) {
            mPresenter.requestDeviceDistribute();
        }
        // The host listener is optional; the confirming toast below shows with or without it.
        if (mCloudUISdk.getCloudUIPhoneListener() != null) { // 通知宿主购买云机
            Bundle bundle = new Bundle();
            bundle.putString("userId", AppConst.USER_ID);
            mCloudUISdk.getCloudUIPhoneListener().notifyBuyCloudPhone(bundle);
        }
        Toast.makeText(getContext(), R.string.bp_toast_already_exec_buy, Toast.LENGTH_SHORT).show();
    }

    private void actionStart(DeviceMachine phoneBean, int position, boolean isSwitchNext, String packageName) {
        // The checker runs first and its callback decides; when the check fails nothing more is
        // done here, and no loading view is shown on this path.
        new CloudPhoneStartChecker(getContext(), phoneBean, isSwitchNext).startCheck(result -> {
            if (result.isSuccess()) {
                actionStartImpl(phoneBean, position, isSwitchNext, packageName);
            }
        });
    }

    private void actionStart(DeviceMachine phoneBean, int position, boolean isSwitchNext) {
        // The default package string for starts that name no app; actionStartByNotification and
        // actionStartImplLast fall back to the same string.
        actionStart(phoneBean, position, isSwitchNext, "qcom.android");
    }

    private void showDeviceBottomSettingMenu(Context context, DeviceMachine dmBean) {
        // Screen-lock checking is enabled on the menu; each menu action is forwarded to the
        // presenter or opens a page, and the popup shows at once.
        new PopupMachineSettingView.Builder(context, dmBean)
                .setNeedCheckScreenLock(true)
                .setListener(new PopupMachineSettingView.OnItemActionListener() {
                    @Override
                    public void onRestartDevice(DeviceMachine selectCloudPhoneBean) {
                        mPresenter.requestRemoteRestartDevice(selectCloudPhoneBean, null);
                    }

                    @Override
                    public void onResetDevice(DeviceMachine machine) {
                        mPresenter.requestRemoteResetDevice(machine);
                    }

                    @Override
                    public void onHideMachineDevice(DeviceMachine machine, boolean isHidden) {
                        mPresenter.updateHideDevice(machine, isHidden);
                    }

                    @Override
                    public void onModifyDeviceName(DeviceMachine machine, String curName) {
                        mPresenter.requestRemoteSetDeviceAliases(machine, curName);
                    }

                    @Override
                    public void onRechargeDevice(DeviceMachine machine) { // 跳转续费页
                        // Unlike rechargeCloudPhoneUiAction, this opens the renew page without
                        // checking the renew feature switch.
                        FlutterUiSdk.startFlutterActivityRecharge(context, machine.getUserPhoneId());
                    }

                    @Override
                    public void onLockMachineDevice(DeviceMachine machine, boolean isLocked) {
                        // The chosen lock state is passed as given, while the item-click path
                        // inverts the view's selected state.
                        mPresenter.updateEnableOperationLockPassword(isLocked);
                    }

                    @Override
                    public void onManagerMachine(DeviceMachine selectCloudPhoneBean) {
                        Bundle extras = new Bundle();
                        // The device goes along as a Serializable under "device_machine", wrapped
                        // together with this fragment's TAG.
                        extras.putSerializable("device_machine", selectCloudPhoneBean);
                        TransferArguments arguments = new TransferArguments(TAG, extras);
                        IntentUtils.startMachineManagerPage(getContext(), arguments);
                    }
                }).show();
    }

    private void checkAndHandleAppLink() {}

    private void handleAppLink(String link) {}

    private void checkActionStartByNotification() {
        // During a reload the device list is about to change, so the notification waits;
        // onGetDeviceList and onResume call this check again.
        if (mIsOnRefreshing) {
            Log.d(TAG, "checkActionStartByNotification ignore, isOnRefreshing");
            return;
        }
        Activity homeActivity = getActivity();
        Intent intent = homeActivity.getIntent();
        // The notification is carried in the host activity's intent and stays there until it is
        // removed through popFromIntent.
        CloudAppNotificationBean notificationBean = JPushCustomMessageHandler.getFromIntent(intent);
        if (notificationBean == null) {
            return;
        }
        // Trace: if the user is logged out at the first check, a toast shows, the login page
        // opens, the flag is set, the intent is kept, and the method returns. After login, the
        // next check finds the flag, removes the data, and asks in a dialog before starting. If
        // the flag is set and the user is still logged out, the data is removed and nothing
        // starts.
        if (mTipUserOpenNotificationAppAfterLogin) { // 已提示过登录, 先移除通知数据
            JPushCustomMessageHandler.popFromIntent(intent);
        } else if (!LoginManager.getInstance().isLogin()) {
            ToastUtils.show(R.string.bp_toast_user_have_not_login);
            IntentUtils.startLoginActivity(getContext(), new Bundle());
            mTipUserOpenNotificationAppAfterLogin = true;
            return;
        }
        if (LoginManager.getInstance().isLogin()) {
            if (mTipUserOpenNotificationAppAfterLogin) {
                new MessDialog.Builder(getContext())
                        .setTitle(R.string.bp_dialog_title_reminder)
                        .setMessage(R.string.bp_dialog_open_app_from_notification)
                        .setCancelButton(android.R.string.cancel, (dialog, which) -> { })
                        .setConfirmButton(android.R.string.ok, (dialog, which) -> {
                            actionStartByNotification(notificationBean);
                        }).show();
            } else {
                actionStartByNotification(notificationBean);
            }
        }
        // Removed again on every path that reaches this point, so the same intent data is not
        // handled on the next check.
        JPushCustomMessageHandler.popFromIntent(intent);
    }

    private void actionStartByNotification(CloudAppNotificationBean bean) {
        // Matching is by device id, not user-phone id; a device missing from the current list only
        // gets a toast.
        String targetDeviceId = bean.getDeviceId();
        List<DeviceMachine> deviceList = mCloudPhoneLayout.getDeviceList();
        int pos = CollectionUtils.findElementIndex(deviceList,
                machine -> TextUtils.equals(machine.getDeviceId(), targetDeviceId));
        if (pos < 0) {
            ToastUtils.show(R.string.bp_toast_can_not_open_cloud_phone_of_not_fount);
            return;
        }
        DeviceMachine item = deviceList.get(pos);
        String pkgName = bean.getPkg();
        // An empty package in the notification falls back to the default string, as actionStart
        // does.
        pkgName = TextUtils.isEmpty(pkgName) ? "qcom.android" : pkgName;
        // Goes through actionStartCloudApp so the loading view also covers the start check.
        actionStartCloudApp(item, pos, false, pkgName);
    }

    /**
     * Unlike actionStart, this path shows the loading view before the start check runs. It hides
     * the view when the check ends, so the spinner is not left on screen when the check or
     * actionStartImpl's own checks stop the start.
     */
    private void actionStartCloudApp(DeviceMachine phoneBean, int position, boolean isSwitchNext, String packageName) {
        showLoadingView(); // 云机启动前，loading展示
        new CloudPhoneStartChecker(getContext(), phoneBean, isSwitchNext).startCheck(result -> {
            if (result.isSuccess()) {
                hideLoadingView(); // actionStartImpl shows it again once its own checks pass
                actionStartImpl(phoneBean, position, isSwitchNext, packageName);
            } else {
                hideLoadingView(); // 如果检测条件不满足，取消展示
            }
        });
    }

    private void actionStartImpl(DeviceMachine phoneBean, int position, boolean isSwitchNext, String packageName) {
        // The checks run in this order, and each one ends the start: login (opens the login page),
        // null device, rebooting, maintenance status 3, expired. The loading view then stays up
        // while the app language is applied, and the callback continues whatever its result.
        if (!LoginManager.getInstance().isLogin()) { // 无登录,跳转登录界面
            IntentUtils.startLoginActivity(getContext(), new Bundle());
            return;
        }
        Log.i(TAG, "[trace] ------ actionStart -------- " + isSwitchNext);
        if (phoneBean == null) {
            Toast.makeText(getContext(), R.string.bp_ui_not_available_device, Toast.LENGTH_SHORT).show();
            return;
        }
        if (DeviceMachine.RebootEntity.isDeviceRebooting(phoneBean)) {
            Toast.makeText(getContext(), R.string.bp_toast_cloud_phone_is_rebooting_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        if (phoneBean.getMaintStatus() == 3) { // 云机启动拦截, 维修中
            Toast.makeText(getContext(), R.string.bp_ui_cp_repair_please_wait, Toast.LENGTH_SHORT).show();
            return;
        }
        if (phoneBean.isVailExpireDate()) { // 云机已过期
            Toast.makeText(getContext(), R.string.bp_ui_device_already_expire_date, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingView(); // 云机启动前，loading展示
        CloudSdkEngine.getInstance().applyAppLanguageToCloudPhone(phoneBean.getUserPhoneId(), result -> {
            actionStartImplLast(phoneBean, position, isSwitchNext, packageName);
        });
    }

    private void actionStartImplLast(DeviceMachine phoneBean, int position, boolean isSwitchNext, String packageName) {
        hideLoadingView(); // 云机启动时，loading取消展示
        // The float button is placed at {-10, 200}; its size and icon come from CmsManager's
        // float-ball config when that config provides them.
        FloatUIConfig floatUIConfig = new FloatUIConfig();
        floatUIConfig.floatIconLocation = new int[] { -10, 200 };
        AppUiConfig.FloatBall floatBall = CmsManager.getInstance().getAppUiConfig().getFloatBall();
        if (floatBall != null) {
            // Sizes are cast to int, dropping fractions, and converted from dp; a zero or negative
            // side leaves floatBtnSize unset.
            int width = (int) floatBall.width;
            int height = (int) floatBall.height;
            if (width > 0 && height > 0) { // 没有size也不进行设置
                floatUIConfig.floatBtnSize = new Size(SizeUtil.dp2px(getContext(), width), SizeUtil.dp2px(getContext(), height));
            }
            Drawable d = CmsManager.getInstance().getCacheDrawable(floatBall.icon);
            // A cached icon fills all three RTT drawable slots, so the button looks the same in
            // each; without one, the bundled circle resource fills the three resource slots
            // instead.
            if (d != null) {
                floatUIConfig.floatIconDrawable = d;
                floatUIConfig.floatBtnNetRTTImgDrawables = new Drawable[] { d, d, d };
            } else { // 无缓存图标, 使用默认资源
                floatUIConfig.floatBtnNetRTTImgResId = new int[] { R.mipmap.bp_ic_float_circle_btn,
                    R.mipmap.bp_ic_float_circle_btn,
                    R.mipmap.bp_ic_float_circle_btn};
            }
        } else {
            // The same bundled fallback is used when there is no float-ball config at all.
            floatUIConfig.floatBtnNetRTTImgResId = new int[] { R.mipmap.bp_ic_float_circle_btn,
                R.mipmap.bp_ic_float_circle_btn,
                R.mipmap.bp_ic_float_circle_btn};
        }
        floatUIConfig.floatMenuLayoutResId = R.layout.bp_layout_cloudplay_float_menu_center;
        floatUIConfig.customizeViewIds = new int[] { R.id.bp_scroll_left_float_menu_container };
        floatUIConfig.floatMenuGravity = Gravity.CENTER;
        floatUIConfig.menuNetRTTColors = new String[] {
                "#FF79F747",
                "#FFF7D247",
                "#FFF7D247",
        };
        List<String> deviceIdList = mCloudPhoneLayout.getUserPhoneIdList();
        // A new ArrayList is passed, so later changes to the layout's list do not reach the
        // engine's switch list.
        CloudSdkEngine.getInstance().setDeviceBeanList(new ArrayList<>(mCloudPhoneLayout.getDeviceList())); // 切换云机用的设备列表
        List<String> deviceNameList = new ArrayList<>();
        // Names are numbered from 1: the device label followed by its number, e.g. three devices
        // give label1, label2 and label3, with a device total of 3.
        for (int i = 1; i <= deviceIdList.size(); i++) {
            deviceNameList.add(getResources().getString(R.string.bp_ui_my_device) + i);
        }
        LoadingUIConfig loadingUIConfig = new LoadingUIConfig();
        // The loading view uses the device's last saved screenshot as its background when that
        // file exists, and a bundled desktop image otherwise.
        CloudAppBlurLoadingView loadingView = new CustomizeLoadingView(getContext());
        String screenshotPath = LaunchHelper.getScreenshotPicturePath(phoneBean.getUserPhoneId());
        Log.i(TAG, "getScreenshotPicturePath  " + screenshotPath);
        if (LaunchHelper.isExistScreenshotPicture(screenshotPath)) {
            android.util.Log.i(TAG, "update loading blur background by screenshot path ");
            loadingView.setScreenThumb(screenshotPath);
        } else { // 无截图时使用默认背景
            Bitmap bp = UIHelper.getBitmapFromResId(getContext(), R.mipmap.bp_cloud_phone_desktop_tl);
            loadingView.setScreenThumb(bp);
        }
        loadingUIConfig.startLoadingView = loadingView;
        isPollingScreenshot = false;
        Bundle extraParam = new Bundle();
        // A null or empty package falls back to the default; it goes to setSecPkgName, while the
        // builder's own package argument stays fixed at the default.
        if (TextUtils.isEmpty(packageName)) {
            packageName = "qcom.android";
        }
        // The license pair is read from getCloudLicense indexes 0 and 1. The keeping time is the
        // valid end time converted from ms to whole seconds, e.g. 90500 becomes 90. Token and
        // protocol come from the device itself.
        StartConfig.Builder cloudPhoneConfigBuilder = new StartConfig.Builder(AppConst.getCloudLicense()[0], AppConst.getCloudLicense()[1], "qcom.android")
                .setQueue(false).setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setUserId(AppConst.USER_ID).setUserPhoneId(phoneBean.getUserPhoneId())
                .setBindStatus(phoneBean.getBindStatus()).setDeviceId(phoneBean.getDeviceId() + "")
                .setInstanceId(phoneBean.getInstanceId()).setRegionId(phoneBean.getFkExtCloudRegionId())
                .setDeviceNameList(deviceNameList).setDeviceTotal(deviceIdList.size()).setPosition(position) // 切换云机相关
                .setKeepingTime((int) (phoneBean.getValidEndTimeStamp() / 1000)).customizeFloatUiConfig(floatUIConfig)
                .switchCloudPhone(isSwitchNext).setLoadingUIConfig(loadingUIConfig).setScreenshotInterval(60)
                .enableUploadAppLocalTest(false).enableSpiltMultiTaskWindow(false).enableFloatButtonRTTMs(false)
                .setScreenShotWH(AppConst.SCREENSHOT_WMSIZE_DEFAULT)
                .enableOpenSysBarDefault(true).disableTphdAuthCtrlInSdk(false).setIdleTime(0)
                .setSharedToken(phoneBean.getToken()).setProtocol(phoneBean.getProtocol()) // 分享云机逻辑
                .setDomainName(AppConst.getHost()).setEnableLocalIME(FeatureSwitchManager.getInstance().isEnabled("CLOUD_USE_LOCAL_IME"))
                .setListener(mICloudSdkListener).setLifecycleListener(mCloudPlayerFloatLifecycler).setSecPkgName(packageName)
                .setExpendParams(extraParam);

        // The config is created before the shared-device checks below, which put the room data
        // into extraParam, the same Bundle given to setExpendParams.
        StartConfig startConfig = cloudPhoneConfigBuilder.create();

        // Shared devices need room info: a missing auth bean, or a zero room id or member id, ends
        // the start with a toast after the loading view is already hidden. Touch permission
        // becomes "1" or "0".
        if (phoneBean.isBeShared()) {
            AuthDeviceBean authDeviceBean = phoneBean.getAuthDeviceBean();
            if (authDeviceBean == null) { // 缺少授权信息
                ToastUtils.show(R.string.bp_toast_params_miss);
                return;
            }
            if (authDeviceBean.getUserDeviceShareRoomId() == 0
                    || authDeviceBean.getUserDeviceShareRoomMemberId() == 0) {
                ToastUtils.show(R.string.bp_toast_room_info_miss);
                return;
            }
            extraParam.putInt("roomMemberRole" , 0);
            extraParam.putString("userDeviceShareRoomId", "" + authDeviceBean.getUserDeviceShareRoomId());
            extraParam.putString("userDeviceShareRoomMemberId", "" + authDeviceBean.getUserDeviceShareRoomMemberId());
            extraParam.putString("permissions", authDeviceBean.isTouchPermission() ? "1" : "0");
            extraParam.putBoolean("isAudienceCanCloseControl", true);
            Log.i(TAG, "[trace]  cloudSdk.openSharedDevice()  ");
            CloudSdk.getInstance().openSharedDevice(getActivity(), startConfig);
        } else {
            Log.i(TAG, "[trace]  cloudSdk.start()  ");
            CloudSdk.getInstance().start(getActivity(), startConfig);
        }
    }

    private void syncInitDataToCloudApp() {}

    private final ICloudSdkListener mICloudSdkListener = new ICloudSdkListener() {

        @Override
        public boolean onMessage(int code, String message) {
            return onCloudSdkMessage(code, message);
        }

        @Override
        public boolean onMenuClick(Context context, View view) {
            Log.d(TAG, "onMenuClick " + view + ", " + view.getId());
            final int viewId = view.getId();
            if (viewId == R.id.sq_cloudplay_ctrl_panel_btn_samescreen) {
                return true;
            } else if (view.getId() == R.id.sq_cloudplay_ctrl_panel_btn_changecloudphone) { // 快速切换云机
                showSwitchMachinePop(view);
                return true;
            }
            if (viewId == R.id.sq_cloudplay_ctrl_panel_btn_share) {
                // Share acts on the device now running in the player, read from the SDK's start
                // config; a shared-to-me device is refused, and with no layout the authorize page
                // opens without that check.
                String userPhoneId = CloudSdk.getInstance().getStartConfig().getUserPhoneId();
                if (mCloudPhoneLayout != null) {
                    List<DeviceMachine> deviceList = mCloudPhoneLayout.getDeviceList();
                    DeviceMachine item = DeviceMachineUtil.findDevice(deviceList, userPhoneId);
                    if (item != null && item.isBeShared()) { // 分享云机设备不可再次分享
                        ToastUtils.show(R.string.bp_toast_device_be_shared_can_not_share);
                        return true;
                    }
                }
                IntentUtils.startAuthorizedActivity(getContext(), userPhoneId);
                return true;
            }
            return false;
        }
    };

    /**
     * A static nested class, so it keeps no reference to the fragment; it holds only the dash info
     * text view between onCreate and onDestroy.
     */
    private static class CloudPlayerLifecycleListener implements ILifecycleListener {

        private TextView mTvDashInfo;

        @Override
        public void onCreate(View view) {
            // The dash text is added only when the float window config enables it; a text view
            // already in the container is reused, otherwise the layout is inflated and added once.
            AppUiConfig.FloatWindow floatWindowConfig = CmsManager.getInstance().getFloatWindow();
            if (floatWindowConfig != null && floatWindowConfig.enableDashInfo) {
                ViewGroup containerView = (ViewGroup) view;
                mTvDashInfo = containerView.findViewById(R.id.bp_tv_float_dash_info);
                if (mTvDashInfo == null) {
                    View dashInfoRootView = LayoutInflater.from(containerView.getContext())
                            .inflate(R.layout.bp_layout_float_dash_info, containerView, false);
                    mTvDashInfo = dashInfoRootView.findViewById(R.id.bp_tv_float_dash_info);
                    containerView.addView(dashInfoRootView);
                }
            }
        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDestroy() {
            // Cleared so that updateDashInfo does nothing once the player view is gone.
            mTvDashInfo = null;
        }

        /**
         * fps, br, resolution, uplink and downlink are read with optString, so a missing key shows
         * as empty text.
         */
        private void updateDashInfo(final JSONObject data) {
            if (mTvDashInfo == null) return;
            try {
                int rtt = data.optInt("rtt");
                int delay = rtt * 2 + (int) (Math.random() * 11) - 5;
                String info = String.format("Fps:%s, Bitrate:%s, Delay:%s, rtt:%s, resolution:%s, uplink:%skbps, downlink:%skbps",
                        data.optString("fps"), data.optString("br"), "" + delay, "" + rtt,
                        data.optString("resolution"), data.optString("uplink"), data.optString("downlink"));
                mTvDashInfo.setText(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过快捷方式启动云机应用
     */
    public void actionShortCutStart(Bundle shortCutBundle) {
        // Builds start data from the shortcut extras: a listed device is reused and patched, an
        // unknown one becomes a new DeviceMachine. Any exception, e.g. a null or non-numeric
        // userPhoneId failing parseLong, ends in a centered error toast.
        try {
            final String pkgName = shortCutBundle.getString("pkgName");
            final String userPhoneId = shortCutBundle.getString("userPhoneId");
            DeviceMachine dbItem = DeviceMachineUtil.findDevice(mCloudPhoneLayout.getDeviceList(), userPhoneId);
            if (dbItem == null) {
                dbItem = new DeviceMachine();
            }
            int position = DeviceMachineUtil.findDevicePosition(mCloudPhoneLayout.getDeviceList(), userPhoneId);
            dbItem.setFkCpTnUserId(shortCutBundle.getLong("userId"));
            dbItem.setCpTnUserDeviceId(Long.parseLong(userPhoneId));
            dbItem.setBindStatus(shortCutBundle.getInt("bindStatus"));
            dbItem.setDeviceId(shortCutBundle.getString("deviceId"));
            dbItem.setInstanceId(shortCutBundle.getString("instanceId"));
            dbItem.setFkTenantId(shortCutBundle.getLong("memberId"));
            final DeviceMachine machineTb = dbItem;
            // After the checker this goes straight to actionStartImpl, as actionStart does, so no
            // loading view shows during the check.
            new CloudPhoneStartChecker(getContext(), dbItem, false).startCheck(result -> {
                if (result.isSuccess()) {
                    actionStartImpl(machineTb, position, false, pkgName);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(R.string.bp_ui_shortcut_launch_error, true, Gravity.CENTER);
        }
    }

    private void showAiVoiceAssistantDialog(final DeviceMachine item, final int position) {
        // The dialog is dismissed first. An endPosition above 1 picks list index endPosition - 1,
        // e.g. 3 picks the third device, while 0 or 1 keeps the clicked item; an index past the
        // end of the list gives a toast and nothing is sent.
        Dialogs.showAiVoiceAssistantDialog(getContext(), (widget, extract, endPosition) -> {
            widget.dismiss();
            List<DeviceMachine> cloudPhoneBeans = mCloudPhoneLayout.getDeviceList();
            DeviceMachine execItem = item; // 默认的执行操作-云机项
            if (endPosition > 1) {
                int listPosition = endPosition - 1;
                if (listPosition >= cloudPhoneBeans.size()) {
                    ToastUtils.show(R.string.bp_toast_un_find_cp_num);
                    return;
                }
                execItem = cloudPhoneBeans.get(listPosition); // 按语音指定的序号选择云机
            }
            // The action name comes from the extract's data JSON; optString gives an empty string
            // when it is missing, and the action is sent anyway.
            String actionName = extract.getData().optString("actionName");
            sendVoiceAction(execItem.getUserPhoneId(), actionName, true);
            ToastUtils.show(R.string.bp_ui_toast_have_send_action);
        });
    }

    /**
     * Wraps the action as a JSON object with type onStartCpScript and a data map. The offline path
     * sends it addressed to userPhoneId, and the other path sends its string form on the live
     * connection without the id.
     */
    private JSONObject sendVoiceAction(String userPhoneId, String actionName, boolean is_offline) {
        Map<String,Object> data = new HashMap<>();
        data.put("scriptApkPkgName","com.cpscrip.game");
        data.put("scriptApkLaunchActivity","com.cpscrip.game/com.stardust.auojs.inrt.SplashActivity");
        data.put("pkg","com.fgcq.a64878");
        data.put("event",actionName);
        Map<String, Object> params = new HashMap<>(1);
        params.put("type", "onStartCpScript");
        params.put("data", data);
        JSONObject jsonObject = new JSONObject(params);
        if (is_offline) {
            CloudAppClient.sendExtraMsgToCloudServiceInOffline(userPhoneId, jsonObject);
        } else {
            CloudAppClient.sendExtMessageToCloud(jsonObject.toString());
        }
        return jsonObject;
    }

    private void setSDKInitListener() {
        CloudUISdk cloudUISdk = CloudUISdk.getInstance();
        cloudUISdk.setISdkInitListener(new ISdkInitListener() {
            @Override
            public void onInitResult(int errorCode, String resultMessage) {
                Log.d(TAG, "onInitResult code " + errorCode + ", msg " + resultMessage);
                // 初始化完成后, 需要刷新一次数据
                refresh();
            }

            @Override
            public boolean onMessage(int code, String message) {
                // The same handler serves the player listener, so SDK messages from before and
                // after a start all go through onCloudSdkMessage.
                return onCloudSdkMessage(code, message);
            }
        });
    }

    /**
     * Parses message as JSON with action, message and status fields. Returns true when an action
     * is handled, and false for an empty or unparsable message, for unlisted actions and in the
     * few branches noted below.
     */
    private boolean onCloudSdkMessage(int code, String message) {
        Log.i(TAG, "onMessage ==" + message);
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            String action = jsonObject.optString("action");
            String actionMsg = jsonObject.optString("message");
            final int status = jsonObject.optInt("status");
            // On a successful launch, the started device and the current title id (0 when nothing
            // is selected) are saved as the latest start record; an empty user-phone id skips the
            // save.
            if ("onLaunchSuccess".equals(action)) {
                StartConfig sdkConfig = CloudSdk.getInstance().getStartConfig();
                final String userPhoneId = sdkConfig.getUserPhoneId();
                if (TextUtils.isEmpty(userPhoneId)) {
                    return true;
                }
                if (mCloudPhoneToolBarView != null) {
                    TitleTextBean menuSelectBean = mCloudPhoneToolBarView.getCurrentMenuSelectBean();
                    CloudPhoneRecordConfig.save(new CloudPhoneRecordConfig(userPhoneId, menuSelectBean != null ? menuSelectBean.getId() : 0));
                }

                requestGetOsAppApiTicket(sdkConfig);
                return true;
            } else if ("onTerminal".equals(action)) { // 上传日志
                // Client logs are uploaded only in the SdkConfig.CloudEnv.YYX environment; the
                // terminal message counts as handled either way.
                if (AppConst.ENV == SdkConfig.CloudEnv.YYX) {
                    CloudSdkEngine.getInstance().uploadClientLog(getContext().getApplicationContext(), new ICloudSdkListener() {
                        @Override
                        public boolean onMessage(int code, String message) {
                            Log.d(TAG, "uploadClientLog " + code + ", " + message);
                            return false;
                        }
                    });
                }
                return true;
            } else if ("onChangePhone".equals(action)) {
                // position is an index into the layout's current list; the device found there is
                // started with isSwitchNext true, through the normal start checks.
                int position = jsonObject.optInt("position"); // 切换手机,position为数组下标
                DeviceMachine item = DeviceMachineUtil.findDevice(mCloudPhoneLayout.getDeviceList(), position);
                actionStart(item, position, true);
                return true;
            } else if ("onUploadLocalApps".equals(action)) { // 上传应用
                String uploadStatus = jsonObject.optString("status");
                String userPhoneId = jsonObject.optString("userPhoneId");
                Log.d(TAG, "ACTION_UPLOAD_LOCAL_APP resp status = " + uploadStatus + ", userPhoneId = " + userPhoneId);
                Bundle extra = new Bundle();
                extra.putString("userPhoneId", userPhoneId);
                IntentUtils.startUploadAppsActivity(getContext(), extra);
                return true;
            } else if ("onAppUploading".equals(action) || "onFilesUploading".equals(action) || "onImageUploading".equals(action)) {
                // The upload manager's own result becomes this method's return value.
                return FileUploadManager.getInstance().handleCloudSdkMessage(action, jsonObject);
            } else if ("onScreenshotUpdate".equals(action)) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                // onGetScreenshot runs only when both path and device id are present and the
                // device is still listed; an unlisted device falls through to the final return
                // false.
                String screenshotPath = dataObj.optString("path");
                String userDeviceId = dataObj.optString("deviceId");
                Log.d(TAG, "ACTION_SCREENSHOT_UPDATE ---> " + screenshotPath);
                if (TextUtils.isEmpty(screenshotPath)) {
                    return true;
                }
                if (TextUtils.isEmpty(userDeviceId)) {
                    return true;
                }
                try {
                    int position = DeviceMachineUtil.findDevicePosition(mCloudPhoneLayout.getDeviceList(), userDeviceId);
                    if (position > -1) {
                        onGetScreenshot(screenshotPath, userDeviceId);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("onUserPermission".equals(action)) {
                Log.e(TAG, actionMsg);
                return true;
            } else if ("onStreamingData".equals(action)) {
                Log.i(TAG, "callback streaming data ==>  " + actionMsg);
                try {
                    // Stream stats arrive as a JSON string in the message field; bad JSON is
                    // logged and the message still counts as handled.
                    JSONObject realtimeObj = new JSONObject(actionMsg);
                    mCloudPlayerFloatLifecycler.updateDashInfo(realtimeObj);
                } catch (Exception e) {
                    Log.i(TAG, "callback streaming data error ==> " + e);
                }
                return true;
            } else if ("onCloud2AppMessage".equals(action)) {
                // Cloud-to-app messages carry their own action inside the nested message object.
                JSONObject subMsg = jsonObject.optJSONObject("message");
                Log.d(TAG, subMsg.toString());
                String msgAction = subMsg.optString("action");
                if ("reboot_progress".equals(msgAction)) {
                    // Detached fragments and unknown devices ignore the message; a missing status
                    // reads as -10010. hasNewStatus is computed before the new entity replaces the
                    // old one, so the item is redrawn only when something changed.
                    if (isDetached() || !isAdded()) {
                        return true;
                    }
                    String userPhoneId = subMsg.optString("userPhoneId", "");
                    int rebootStatus = subMsg.optInt("status", -10010);
                    String rebootErrorMsg = subMsg.optString("message");
                    DeviceMachine item = DeviceMachineUtil.findDevice(mCloudPhoneLayout.getDeviceList(), userPhoneId);
                    if (item == null) {
                        Log.w(TAG, "ignore handle reboot msg, unknown deviceId " + userPhoneId);
                        return true;
                    }
                    DeviceMachine.RebootEntity newRebootEntiy = new DeviceMachine.RebootEntity(rebootStatus, rebootErrorMsg);
                    boolean hasNewStatus = DeviceMachine.RebootEntity.hasNewStatus(item, newRebootEntiy);
                    item.setRebootEntity(newRebootEntiy);
                    // Status 1 queues a throttled step that clears the reboot state, redraws the
                    // item and reloads the list; several finishing devices collapse into the last
                    // step posted.
                    if (rebootStatus == 1) { // 重启结束, 需要进行强制刷新
                        mThrottleRebootHelper.post(() -> {
                            item.setRebootEntity(null);
                            mCloudPhoneLayout.notifyRefreshItem(userPhoneId);
                            refresh();
                        });
                    }
                    if (hasNewStatus) {
                        mCloudPhoneLayout.notifyRefreshItem(userPhoneId);
                    } else {
                        Log.d(TAG, "ignore update because have not change.");
                    }
                } else if ("maintenance".equals(msgAction)) {
                    subMsg.optString("message");
                } else if ("fetchCloudPhoneFile".equals(msgAction)) {
                    // This sub-action alone reports the message as unhandled.
                    return false;
                }
                return true;
            } else if ("onFailureConnect".equals(action)) {
                if (status == 5021002) { // token 失效
                    Log.e(TAG, " onMessage invalid token ");
                    // A new license is requested, and only a 200 answer reloads the list; other
                    // failure statuses still count as handled.
                    CloudSdkEngine.getInstance().requestCloudLicense(new Bundle(), new ICloudSdkListener() {
                        @Override
                        public boolean onMessage(int code, String message) {
                            if (200 == code) {
                                refresh();
                            }
                            return true;
                        }
                    });
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached by JSON errors and by actions without a branch.
        return false;
    }

    private void requestGetOsAppApiTicket(StartConfig sdkStartConfig) {}

    @Override
    public void setLockControlSwitch(boolean isLocked) {
        showPageToast(isLocked ? R.string.bp_toast_lock_cp_success : R.string.bp_toast_unlock_cp_success);
    }

    @Override
    public void onNotifyRemoteScreenshot(boolean isSwitchedDevice, String oldDeviceId, DeviceMachine machine, int adapterStatus) {
    }

    @Override
    public void onCreateDeviceShareByQrCodeForResult(boolean isSuccess, String result, String message) {
    }

    @Override
    public void refreshSwitchItem(DeviceMachine machine) {
        // Any non-null machine causes a full reload rather than a single-item update.
        if (machine == null) {
            return;
        }
        refresh();
    }

    private void showSwitchMachinePop(View contextView) {
        // The popup lists the current devices with dots shown; types 0 and 16 switch devices
        // inside the player, and type 1 opens the settings menu.
        Context context = contextView.getContext();
        final boolean showDot = true;
        final PopupGridSwitchMachineView popupView = new PopupGridSwitchMachineView(context, mCloudPhoneLayout.getDeviceList(), showDot);
        popupView.setOnChildClickListener((view, type, item, position, obj) -> {
            switch (type) {
                case 0:
                case 16:
                    StartConfig cloudConfig = CloudSdk.getInstance().getStartConfig();
                    // The switch flag is set on the running config first; tapping the device that
                    // is already open then only shows a toast.
                    cloudConfig.setSwitchCloudPhone(true);
                    String currentDeviceId = cloudConfig.getUserPhoneId();
                    if (currentDeviceId != null && currentDeviceId.equals(item.getUserPhoneId())) {
                        ToastUtils.show(R.string.bp_toast_cloud_phone_already_on);
                        return;
                    }
                    // After the change, the foreground activity is finished when it is not this
                    // fragment's host.
                    LaunchHelper.actionChangeDevice(getContext(), cloudConfig, position, view1 -> {
                        Log.i(TAG, "云机player内切换云机");
                        Activity currentActivity = ActivityKit.getInstance().getCurrentActivity();
                        if (currentActivity != null && getActivity() != currentActivity) {
                            currentActivity.finish();
                        }
                    });
                    break;
                case 1:
                    showDeviceBottomSettingMenu(context, item);
                    break;
                default:
                    break;
            }
        });
        XPopupDialogHelper.getInstance().showBottomPopup(context, popupView);
    }

    @Override
    public void showNotLoginView() {
        // A null layout means the views do not exist yet, so nothing is reset.
        if (mCloudPhoneLayout == null) {
            return;
        }
        mCloudPhoneLayout.setRefreshing(false);
        // Resets to an empty list with the buy-now view, the first title item, no spinners and no
        // splash, and marks the page ready so a later login event reloads directly.
        mCloudPhoneLayout.setDataList(new ArrayList<>());
        showBuyNowView();
        mCloudPhoneToolBarView.selectTitleItem(0, false);
        mCloudPhoneRefreshContainer.setRefreshing(false);
        hideLoadingView();
        SplashView.clearAllSplashView(getActivity());
        EventBus.getDefault().post(new RefreshMineSkuBannerEvent(DeviceMachineUtil.getSkuBannerItemList(mCloudPhoneLayout.getDeviceList())));
        mIsOnRefreshing = false;
        mIsPageInitReady = true;
    }

    @Override
    public void showFreeBuyView() {
        mCloudPhoneLayout.showFreeBuy();
    }

    @Override
    public void showBuyNowView() {
        mCloudPhoneLayout.showBuyNow();
    }

    public LayoutMode getLayoutMode() {
        return mCloudPhoneLayout.getLayoutViewMode();
    }

    @Override
    public void onMainActivityResult(int requestCode, int resultCode, Intent data) {
        super.onMainActivityResult(requestCode, resultCode, data);
        // Request 4101 returns a scan result: RESULT_OK (-1) only logs it, and any other result
        // shows a retry toast; exceptions such as a null data intent are caught.
        switch (requestCode) {
            case 4101:
                try {
                    if (-1 == resultCode) {
                        String scanResult = data.getStringExtra("SCAN_RESULT");
                        Log.i(TAG, "SCAN_REQUEST_CODE result =" + scanResult);
                    } else {
                        Toast.makeText(getContext(), R.string.bp_toast_no_scan_info_please_retry, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, " onResume ");
        // A valid license (200) triggers a throttled reload, so repeated resumes collapse into one
        // request. An answer that comes after the page is gone reloads nothing.
        CloudSdkEngine.getInstance().checkLicenseInvalid(false, new ICloudSdkListener() {
            @Override
            public boolean onMessage(int code, String message) {
                if (200 == code && isAdded()) {
                    Log.d(TAG, "onResume checkLicenseInvalid Success go refresh ");
                    refreshAndThrottle();
                    return true;
                }
                return false;
            }
        });
        checkAndHandleAppLink();
        // Registered on each resume; onDestroy unregisters it.
        NetWorkUtil.registerNetworkChangeListener(networkStatusChangedListener);
        // Picks up a notification delivered while paused; it waits if a reload is pending.
        checkActionStartByNotification();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The latest start record is loaded before the base class handles the new view.
        mCloudPhoneRecordConfig = CloudPhoneRecordConfig.load();
        super.onViewCreated(view, savedInstanceState);
    }

    private NetWorkUtil.OnNetworkStatusChangedListener networkStatusChangedListener = new NetWorkUtil.OnNetworkStatusChangedListener() {
        @Override
        public void onConnected(NetWorkUtil.NetworkType networkType) {
            Log.d(TAG, " network onConnected ");
            // On reconnect the SDK receives the current user-phone id list again.
            CloudSdk.getInstance().setDeviceList(mCloudPhoneLayout.getUserPhoneIdList());
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, " network onDisconnected ");
        }
    };

    @Override
    public void onRequestSharingDeviceListResult(int code, HttpResult<PagingData<DeviceMachine>> result) {
        // Shared-list answers go through the same page logic; result.getData() supplies the
        // PagingData.
        onGetDeviceList(code, result.getData());
    }

    @Override
    public void onRequestBeSharedDeviceListResult(int code, HttpResult<PagingData<DeviceMachine>> result) {
        onGetDeviceList(code, result.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDeviceNameEvent(OnRefreshDeviceNameEvent event) {
        DeviceMachine machine = event.deviceMachine;
        // Only the one item is redrawn, by user-phone id; events without a machine, or with no
        // layout, are ignored.
        if (machine != null && mCloudPhoneLayout != null) {
            mCloudPhoneLayout.notifyRefreshItem(machine.getUserPhoneId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenCloudPhoneEvent event) {
        OpenCloudPhoneEvent.Data data = event.getData();
        if (data instanceof OpenCloudPhoneEvent.LinkData) {
            String link = ((OpenCloudPhoneEvent.LinkData) data).link;
            handleAppLink(link);
        } else if (data instanceof OpenCloudPhoneEvent.DeviceData) {
            OpenCloudPhoneEvent.DeviceData deviceData = (OpenCloudPhoneEvent.DeviceData) data;
            // Device events start through actionStart with the event's position and switch flag.
            actionStart(deviceData.deviceBean, deviceData.pos, deviceData.isSwitch);
        }
    }

    /**
     * If the device is not listed, the list is fully reloaded. Un-hiding a device also needs a
     * full reload so it gets a position. Otherwise the entry is removed from the list when it was
     * hidden, and the list is reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDeviceEvent(RefreshDeviceEvent event) {
        if (event == null) {
            return;
        }
        DeviceMachine deviceMachine = event.getDevice();
        MachineBean old = event.getSrcDevice();
        if (deviceMachine == null || old == null) {
            return;
        }
        List<DeviceMachine> deviceList = mCloudPhoneLayout.getDeviceList();
        int pos = DeviceMachineUtil.findDevicePosition(deviceList, deviceMachine.getUserPhoneId());
        if (pos == -1) {
            refresh();
            return;
        }
        DeviceMachine machine = deviceList.get(pos);
        // The listed object, not the event's copy, receives the three flags, so the layout's data
        // shows them.
        machine.setEnableHide(deviceMachine.isEnableHide());
        machine.setEnablePassword(deviceMachine.isEnablePassword());
        machine.setEnableBlurThumbnail(deviceMachine.isEnableBlurThumbnail());
        if (deviceMachine.isEnableHide() != old.isEnableHide() && !deviceMachine.isEnableHide()) {
            // 取消隐藏的状态, 需要刷新列表, 计算位置
            refresh();
            return;
        }
        if (deviceMachine.isEnableHide() != old.isEnableHide()) { // hidden now: it leaves the list
            deviceList.remove(pos);
        }
        mCloudPhoneLayout.setDataList(deviceList);
        // Banner items are computed again from the updated list.
        EventBus.getDefault().post(new RefreshMineSkuBannerEvent(DeviceMachineUtil.getSkuBannerItemList(mCloudPhoneLayout.getDeviceList())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusApkCheckSecurity(ApkCheckEvent event) {
        Log.d(TAG, "onEventBusApkCheckSecurity ");
        // A failed integrity check shows a dialog that back presses and outside taps cannot close;
        // its only button kills the app.
        if (!AppIntegrityChecker.isAppIntegrityOK(getContext())) {
            new AlertTipDialog.Builder(getContext()).setTitle(R.string.bp_dialog_title_reminder)
                    .setMessage(R.string.bp_dialog_apk_check_hashcode_msg)
                    .setCancelable(false)
                    .setConfirmButton(R.string.bp_dialog_ui_ok, (dialog, which) -> {
                        SystemUtils.killApp();
                        dialog.dismiss();
                    }).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusLoginEvent(LoginEvent event) {
        Log.d(TAG, " onEventBusLoginEvent received ");
        if (event == null) {
            return ;
        }
        // The toolbar's login state is updated first, and any pending free-buy dialog is dropped.
        // A login before the first data is ready does not reload here; a logout resets to the
        // not-login view.
        mCloudPhoneToolBarView.refreshLoginStatusUi(event.isLogin);
        mNeedShowFreeBuyOpenDialog = false;
        if (event.isLogin) {
            if (mIsPageInitReady) {
                refresh();
            }
        } else {
            showNotLoginView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusUiEvent(UiEvent event) {
        if (event == null) {
            return ;
        }
        Object data = event.getData();
        int key = event.getKey();
        switch (key) {
            case 1:
                // Key 1 expects ShowSwitchDeviceData and opens the switch popup at its view; key 3
                // selects title item 2 first, so refresh reads it when choosing the list. Other
                // keys do nothing.
                UiEvent.ShowSwitchDeviceData realData = (UiEvent.ShowSwitchDeviceData) data;
                showSwitchMachinePop(realData.view);
                break;
            case 3:
                mCloudPhoneToolBarView.selectTitleItem(2, false);
                refresh();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending throttled refreshes are dropped so none runs after destroy, nor one of a UI
        // config that comes late. The listener field is nulled so a second unregister is skipped.
        mThrottleRefreshHelper.removeAllAction();
        mCloudUISdk.setISdkInitListener(null);
        if (networkStatusChangedListener != null) {
            NetWorkUtil.unregisterNetworkChangeListener(networkStatusChangedListener);
            networkStatusChangedListener = null;
        }
        // Pairs with addOnLayoutModeChangeListener in initListener.
        mCloudPhoneLayout.removeOnLayoutModeChangeListener(this);
    }
}
