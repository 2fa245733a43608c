package com.zallevan.client.launch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.api.IRequestListener;
import com.zallevan.client.api.dispatch.HttpApiDispatch;
import com.zallevan.client.cache.LicenseCache;
import com.zallevan.client.config.InstallBlackConfig;
import com.zallevan.client.config.LanguageConfig;
import com.zallevan.client.config.SdkInitConfig;
import com.zallevan.client.exception.AcsPlayerException;
import com.zallevan.client.exception.ForceCloseException;
import com.zallevan.client.player.CacheBundleHolder;
import com.zallevan.client.player.CloudAppClientInternal;
import com.zallevan.client.player.PlayerController;
import com.zallevan.client.player.PlayerType;
import com.zallevan.client.player.RetryHelper;
import com.zallevan.client.player.CpcPlayerHelper;
import com.zallevan.client.player.PlayerConfig;
import com.zallevan.client.player.LaunchState;
import com.zallevan.client.request.AfkRequester;
import com.zallevan.client.request.IRequest;
import com.zallevan.client.request.RequestManager;
import com.zallevan.client.request.cpc.CpcApiProvider;
import com.zallevan.client.request.cpc.HttpConfig;
import com.zallevan.client.speedshield.SpeedShield;
import com.zallevan.client.trace.ElkCpcStreamTracer;
import com.zallevan.client.trace.LaunchTrace;
import com.zallevan.client.trace.TraceFormatter;
import com.zallevan.client.trace.TraceReporter;
import com.zallevan.client.trace.ali.AliTraceUploader;
import com.zallevan.client.utils.SpUtils;
import com.zallevan.client.utils.Utils;
import com.cylara.acsdk.AcsPreferences;
import com.cylara.utils.AppContext;
import com.cylara.utils.EncodeUtils;
import com.cylara.utils.Log;
import com.cylara.utils.TaskRunner;
import com.sq.sdk.cloudgame.R;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamLauncher {
    private static final String TAG = "PlayerLauncher";

    private boolean userInterrupted = false;
    private boolean isStarted;
    private String cloudModeType;
    private Future<?> launchFuture;

    private static volatile StreamLauncher instance;
    private static ExecutorService executorService;
    public long startTime, launchTime;
    public static StreamLauncher getInstance() {
        if (instance == null) {
            synchronized (StreamLauncher.class) {
                if (instance == null) {
                    instance = new StreamLauncher();
                }
            }
        }
        // cancel() shuts the pool down. This recreates it, so a launch made through getInstance()
        // after a cancel gets a fresh pool.
        if (executorService == null || executorService.isTerminated() || executorService.isShutdown()) {
            executorService = Executors.newCachedThreadPool();
        }

        return instance;
    }

    public void markStopped() {
        this.isStarted = false;
    }

    private void setIdleBackgroundTime(Bundle bundle) {
        // Set background idle time
        int idleBackgroundTime = bundle.getInt("idleBackgroundTime", 0);
        Log.info(StreamLauncher.TAG, "idleBackgroundTime = " + idleBackgroundTime);
        // Seconds to milliseconds, for example 30 gives 30000. 0 means no limit and maps to
        // Integer.MAX_VALUE. Int multiplication wraps for inputs above 2147483 seconds.
        int appIdleTimeout = idleBackgroundTime == 0 ? Integer.MAX_VALUE: idleBackgroundTime * 1000;
        AcsPreferences.getPreferences().edit().putInt("appIdleTimeout", appIdleTimeout).commit();
    }

    public boolean isCloudAppMode() {
        Log.info(StreamLauncher.TAG, "isLaunchUseCloudAppMode mCurLaunchCloudModeType " + cloudModeType);
        return !TextUtils.isEmpty(cloudModeType) && "cloudapp".equals(cloudModeType);
    }

    public boolean isCloudGameMode() {
        Log.info(StreamLauncher.TAG, "isLaunchUseCloudGameMode mCurLaunchCloudModeType " + cloudModeType);
        return !TextUtils.isEmpty(cloudModeType) && "cloudgame".equals(cloudModeType);
    }

    public boolean isCloudPhoneMode() {
        Log.info(StreamLauncher.TAG, "isLaunchUseCloudPhoneMode mCurLaunchCloudModeType " + cloudModeType);
        return !TextUtils.isEmpty(cloudModeType) && "cloudphone".equals(cloudModeType);
    }

    /**
     * Whether a started launch was interrupted by the user.
     */
    public boolean isTaskCanceled() {
        Log.info(StreamLauncher.TAG, " ===== isTaskCanceled ==== mUserInterrupt " + this.userInterrupted + ", mIsStarted " + this.isStarted);
        // Only true after interruptByUser and before markStopped. markStarted clears the interrupt
        // flag.
        return this.userInterrupted && this.isStarted;
    }


    public void endLaunch() {
        markStopped();
    }

    public void markStarted() {
        // A new start clears any earlier user interrupt and resets the retry counter.
        this.isStarted = true;
        this.userInterrupted = false;
        RetryHelper.getInstance().reset();
    }

    public void interruptByUser() {
        Log.info(StreamLauncher.TAG, " ===== userInterrupt ==== ");
        // The pool is shut down first, then the flag is set. Later launches need a new pool from
        // getInstance().
        this.cancel();
        this.userInterrupted = true;
    }

    private boolean startAutoStream(Context context, Bundle bundle) throws AcsPlayerException, ForceCloseException, UnsupportedEncodingException, InterruptedException, JSONException {
        LaunchCost.traceCostInPartKey(bundle, "http_autostream_begin");
        // pkgs falls back to "qcom.android" when pkgName is missing.
        bundle.putString("pkgs", bundle.getString("pkgName", "qcom.android"));
        if (!HttpConfig.isCpc) {
            return shareStartInSqc(context, bundle);
        } else {
            return shareStartInCpc(context, bundle);
        }
    }

    private boolean startImplWithRetry(Context context, Bundle bundle) throws AcsPlayerException, ForceCloseException, IOException, InterruptedException, JSONException {
        SdkInitConfig.ConfigItem configItem = PlayerConfig.configItem;
        // Starts at attempt 0; configured failures allow up to httpApiFailRetryMaxCount further
        // attempts.
        return this.startImpl(context, bundle, 0, configItem.httpApiFailRetryMaxCount, configItem.httpApiFailRetryInterval);
    }

    private void checkIsCloudModeInteraction(Bundle bundle) throws AcsPlayerException, ForceCloseException, InterruptedException, JSONException {

        boolean isEnableCallCheckPhoneInfo = bundle.getBoolean("modeInteraction", true);
        Log.info(StreamLauncher.TAG, "--- checkIsCloudModeInteraction enableInteractive = " + isEnableCallCheckPhoneInfo);
        // only for cpc
        if (HttpConfig.isCpc && isEnableCallCheckPhoneInfo) {
            // The flag is false while the check runs and is overwritten with the result at the
            // end. If the check throws, the flag stays false.
            bundle.putBoolean("enable_mode_interaction", false);
            LaunchCost.traceCostInPartKey(bundle, "http_check_phone_info_begin_cpc");
            SdkInitConfig.ConfigItem configItem = PlayerConfig.configItem;
            boolean isNotSameMode = this.checkPhoneInfoWithRetry(bundle, 0, configItem.httpApiFailRetryMaxCount, configItem.httpApiFailRetryInterval);
            Log.info(StreamLauncher.TAG, "--- End of reqCheckPhoneInfo phone/info--- isNotSameMode = " + isNotSameMode);

            if (isNotSameMode) {
                // The cached deviceId is read before the entry is removed below. Reversing the
                // order would lose it.
                boolean hasCache = LicenseCache.getInstance().hasBundleForPhone(bundle.getString("userPhoneId"));
                if (Utils.isBundleValueEmpty(bundle, "deviceId") && hasCache) {
                    Bundle cacheBundle = LicenseCache.getInstance().getBundle(bundle.getString("userPhoneId"));
                    if (null != cacheBundle && !Utils.isBundleValueEmpty(cacheBundle, "deviceId")) {
                        bundle.putString("deviceId", cacheBundle.getString("deviceId"));
                        Log.info(StreamLauncher.TAG,
                                "phone/info result is the mode has been changed and the deviceId is NULL from " +
                                        "upLayer, so replace it by cache");
                    }
                }
                LicenseCache.getInstance().remove(bundle);
            } else {
                // compare the shareStatus
                int shareStatus = bundle.getInt("shareStatus", 0);
                Log.info(StreamLauncher.TAG, "checkIsCloudModeInteraction shareStatus = " + shareStatus);
                Bundle cacheBundle = LicenseCache.getInstance().getBundle(bundle.getString("userPhoneId"));
                int shareStatusCache = 0;
                if (cacheBundle != null) {
                    shareStatusCache = cacheBundle.getInt("shareStatus", 0);
                }
                // The cache is dropped only when an entry exists and its shareStatus differs. A
                // missing shareStatus counts as 0 on both sides.
                if (cacheBundle != null && shareStatus != shareStatusCache) {
                    Log.info(StreamLauncher.TAG, "shareStatus is the mode has been changed, so clean cache");
                    LicenseCache.getInstance().remove(bundle);
                }
            }
            bundle.putBoolean("enable_mode_interaction", isNotSameMode);
            LaunchCost.traceCostInPartKey(bundle, "http_check_phone_info_end_cpc");

        }

    }


    public IRequest getRequest() {
        return RequestManager.getInstance();
    }

    /**
     * Runs on TaskRunner, so cancel() does not stop it. The caller's JSONObject gains
     * topCpuUsageProcesses, and errors are only printed.
     */
    public void uploadSudunInfo(final JSONObject json) {
        TaskRunner.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    String topCpuInfo = SpeedShield.getTopCpuUsageProcesses();
                    if (!TextUtils.isEmpty(topCpuInfo)) {
                        json.put("topCpuUsageProcesses", topCpuInfo);
                    }
                    RequestManager.getInstance().uploadTraceSudunInfo(AppContext.getContext(), json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public Bundle getRequestBundle() {
        return RequestManager.getInstance().getBundle();
    }

    public void prepareLaunchBundle(Bundle launchBundle) {
        // roomSession defaults to an empty string when the request bundle has none.
        String roomSession = RequestManager.getInstance().getBundle().getString("roomSession", "");
        launchBundle.putString("roomSession", roomSession);
        Utils.completeLaunchBundle(launchBundle);
    }

    public boolean launch(final Bundle launchBundle) {
        Log.info(TAG, "AndyFlow [trace] launch begin " + launchBundle.keySet());
        // After cancel() the pool stays shut down until getInstance() is called again. A true
        // result only means the task was queued, not that the launch succeeded.
        if (executorService == null || executorService.isTerminated() || executorService.isShutdown()) {
            Log.info(TAG, "AndyFlow [trace] launch executorService is null or terminated or shutdown,ignore");
            return false;
        }
        launchFuture = executorService.submit(new Runnable() {
                @Override
                public void run() {
                    boolean isLaunchFromCacheSuccess = false;
                    try {
                        Context context = AppContext.getContext();
                        launchTime = System.currentTimeMillis();
                        String method = launchBundle.getString("method");
                        // Set on the worker thread. Mode checks made before this task runs see the
                        // previous launch's value, or null, which makes every is...Mode check
                        // false.
                        cloudModeType = launchBundle.getString("cloud_type");
                        Log.error(TAG, "[trace] cost time [start --> launch]  " + (launchTime - startTime) + "ms");

                        LaunchCost.traceCostInPartKey(launchBundle, "launch");
                        setIdleBackgroundTime(launchBundle);

                        // 请求多语言配置
                        LanguageConfig.reqDownloadI18LanguageCfg(null);
                        // 是否使用安装黑名单
                        boolean isEnableCallInstallBlackList = PlayerConfig.configItem.isEnableCallInstallBlackList;
                        Log.info(TAG, "launch isEnableCallInstallBlackList = "
                                + isEnableCallInstallBlackList + ", mCurLaunchCloudModeType " + cloudModeType);
                        // Cloud phone mode always requests the install blacklist, whatever the
                        // config flag says.
                        if (isEnableCallInstallBlackList || isCloudPhoneMode()) {
                            InstallBlackConfig.requestInstallBlackList(launchBundle);
                        }
                        //join
                        if ("join".equals(method)) {
                            Log.info(TAG, "launch with JOIN ");
                            Utils.updateSecretKey(launchBundle.getString("secretKey"));
                            joinImpl(context, launchBundle);
                        } else if ("start".equals(method)) {
                            Log.info(TAG, "launch with START ");
                            LaunchState.getInstance().reset();
                            CacheBundleHolder.getInstance().setBundle(launchBundle);
                            // This must run before the cache launch. It may remove the cached
                            // license, fill in deviceId, and set enable_mode_interaction, and
                            // startImplFromCache reads all three.
                            checkIsCloudModeInteraction(launchBundle);
                            Log.info(TAG, "[trace] =========== launch from cache begin =========");

                            isLaunchFromCacheSuccess = startImplFromCache(context, launchBundle);
                            Log.info(TAG, "[trace] launch isLaunchFromCacheSuccess = " + isLaunchFromCacheSuccess);
                            // cacheLaunch is recorded on both bundles because
                            // sendGameConfigToCloud reads it from whichever bundle it is given.
                            launchBundle.putBoolean("cacheLaunch", isLaunchFromCacheSuccess);
                            if (RequestManager.getInstance().getBundle() != null) {
                                RequestManager.getInstance().getBundle().putBoolean("cacheLaunch", isLaunchFromCacheSuccess);
                            }

                            long endConnectTime = System.currentTimeMillis();
                            Log.error(TAG, "[trace] cost time [launch --> startFromCache]  " + (endConnectTime - launchTime) + "ms");
                            // Trace failures are caught here so reporting cannot abort the launch.
                            try {
                                LaunchTrace.getInstance().trackStep(launchBundle, "launch",
                                        (isLaunchFromCacheSuccess ? 1 : 0), "isLaunchCacheSuccess " + isLaunchFromCacheSuccess);
                                ElkCpcStreamTracer.getInstance().traceWithCost(ElkCpcStreamTracer.StreamingSteps.LAUNCH_CACHE,
                                        launchBundle, 200, "CacheLaunch " + isLaunchFromCacheSuccess, endConnectTime -
                                                launchTime);
                            } catch (Exception e) {
                                Log.error(TAG, "report ELK error " + e.getMessage());
                            }

                            Log.info(TAG, "[trace] =========== launch from cache end ========= ");

                            // cache launch failed , go to auto stream
                            if (!isLaunchFromCacheSuccess) {
                                // The failed cache entry is removed so the next launch does not
                                // try it again.
                                LicenseCache.getInstance().remove(launchBundle);
                                Log.info(TAG, "trace launch go openstream " + launchBundle.keySet());
                                Log.info(TAG, "IS_CPC_API " + HttpConfig.isCpc);
                                if (!HttpConfig.isCpc) {
                                    // A retried launch refreshes the auth token once and clears
                                    // the flag. If the refresh fails, autostream still runs with
                                    // the old token.
                                    if (launchBundle.getBoolean("retry", false)) {
                                        try {
                                            Log.info(TAG, "launch go autostream" +
                                                    " isFromDoRetry need update authToken first ");
                                            RequestManager.getInstance().getAuthToken(AppContext.getContext(), launchBundle);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        launchBundle.putBoolean("retry", false);
                                    } else {
                                        Utils.updateSecretKey(launchBundle.getString("secretKey"));
                                    }
                                } else {
                                    Log.info(TAG, " use cpc api");
                                }
                                startImplWithRetry(context, launchBundle);
                            }


                        } else if ("share".equals(method)) {
                            Log.info(TAG, "launch with SHARE ");
                            if (startAutoStream(context, launchBundle)) {
                                try {
                                    // Waits 2 seconds after a successful share before granting
                                    // control. An interrupt during the wait skips the grant.
                                    Thread.sleep(2000);
                                    String controlFrom = launchBundle.getString("permissions", "");
                                    // Any permissions value containing "control" is narrowed to
                                    // exactly "control" for the grant.
                                    if (!TextUtils.isEmpty(controlFrom) && controlFrom.contains("control")) {
                                        launchBundle.putString("permissions", "control");
                                        CloudAppClient.roomRightGrant(launchBundle, new IRequestListener() {
                                            @Override
                                            public void onError(String s) {
                                                Log.info(TAG, "roomRightGrant onError" + s);
                                            }

                                            @Override
                                            public void onSuccess(String s) {
                                                Log.info(TAG, "roomRightGrant onSuccess" + s);
                                            }
                                        });
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("direct".equals(method)) {
                            Log.info(TAG, "launch with DIRECT ");
                            RequestManager.getInstance().putBundle(launchBundle);
                            SpUtils.addUserPhoneInfo(launchBundle.getString("userPhoneId"), launchBundle.getString("address"), launchBundle.getInt("aport"),
                                    launchBundle.getString("deviceId"));
                            boolean success = PlayerController.getInstance().startPlayer(launchBundle);
                            Log.error(TAG, "DIRECT callSuperLaunch " + success);
                        } else {
                            // An unknown or missing method ends with error 5021001 and no launch.
                            PlayerController.getInstance().showError(5021001,
                                    R.string.invalid_params);
                        }
                    } catch (Exception e) {
                        Log.error(TAG, "launch error " + e.getMessage());
                        PlayerController.getInstance().reportException(e);
                        try {
                            // Each exception type contributes its own request details and code.
                            // Everything else is traced with code 400. A failure in the trace
                            // itself is only logged.
                            if (e instanceof ForceCloseException) {
                                Bundle bundle = new Bundle(launchBundle);
                                bundle.putString("request_info", ((ForceCloseException) e).getExpContent());
                                ElkCpcStreamTracer.getInstance().trace(ElkCpcStreamTracer.StreamingSteps.START_IMPL_EXCEPTION, bundle, ((ForceCloseException) e).getErrCode(), e.getMessage());
                            } else if (e instanceof AcsPlayerException) {
                                String requestInfo = TraceFormatter.format(((AcsPlayerException) e).getRequestUrl(), ((AcsPlayerException) e).getRequestHeaders(), ((AcsPlayerException) e).getRequestBody());
                                Bundle bundle = new Bundle(launchBundle);
                                bundle.putString("request_info", requestInfo);
                                ElkCpcStreamTracer.getInstance().trace(ElkCpcStreamTracer.StreamingSteps.START_IMPL_EXCEPTION, bundle, ((AcsPlayerException) e).getCode(), e.getMessage());
                            } else {
                                ElkCpcStreamTracer.getInstance().trace(ElkCpcStreamTracer.StreamingSteps.START_IMPL_EXCEPTION, launchBundle, 400, e.getMessage());
                            }
                        } catch (Exception tE) {
                            Log.info(TAG, "launch elk report error " + tE.getMessage());
                        }
                    }
                }
            });

        return true;
    }


    public void sendGameConfigToCloud(Bundle launchBundle) {
        if (launchBundle != null) {
            try {
                Log.info(TAG, "sendGameConfigToCloud " + CloudAppClientInternal.cloudModeType + ", " + launchBundle.keySet());
                // This reads CloudAppClientInternal.cloudModeType, not this class's cloudModeType
                // field.
                if ("cloudphone".equals(CloudAppClientInternal.cloudModeType)) {
                    String cpConfigPkg = launchBundle.getString("config_pkg_name", "");
                    Log.info(TAG, "cloudphone CLOUD_APP_KEY_CONFIG_PKG values " + cpConfigPkg);
                    // Cloud phone needs both config_pkg_name and config to be non-empty. Other
                    // modes send config only after a cache launch, using pkgName.
                    if (!TextUtils.isEmpty(cpConfigPkg)) {
                        String cpConfigValue = launchBundle.getString("config", "");
                        if (!TextUtils.isEmpty(cpConfigValue)) {
                            Log.info(TAG, "cloudphone sendGameConfigToCloud exec ");
                            JSONObject parmObject = new JSONObject();
                            parmObject.put("pkg", cpConfigPkg);
                            // getBytes() uses the platform default charset, which is UTF-8 on
                            // Android.
                            parmObject.put("_cp_config", EncodeUtils.encode(cpConfigValue.getBytes()));
                            CloudAppClient.sendActionEvent("onUpdateCpConfig", parmObject);
                        }
                    }
                } else if (launchBundle.getBoolean("cacheLaunch", false)) {
                    String cpConfigValue = launchBundle.getString("config", "");
                    if (!TextUtils.isEmpty(cpConfigValue)) {
                        Log.info(TAG, "cloudapp sendGameConfigToCloud exec ");
                        JSONObject parmObject = new JSONObject();
                        parmObject.put("pkg", launchBundle.getString("pkgName"));
                        parmObject.put("_cp_config", EncodeUtils.encode(cpConfigValue.getBytes()));
                        CloudAppClient.sendActionEvent("onUpdateCpConfig", parmObject);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean sdkFlag = false;
    public static boolean getSdkFlag(){
        return sdkFlag;
    }
    public static void setSdkFlag(boolean sdkFlag){
        StreamLauncher.sdkFlag = sdkFlag;
    }

    private boolean shareStartInSqc(Context context, Bundle bundle) throws AcsPlayerException, UnsupportedEncodingException, JSONException {
        // The bundle is stored before the shared device is opened, and the player then starts with
        // the request bundle.
        RequestManager.getInstance().putBundle(bundle);
        RequestManager.getInstance().openSharedDevice(context, bundle);
        long beginConnectSQCTime = System.currentTimeMillis();
        Log.info(TAG, " shareStartInSQC  begin = " + beginConnectSQCTime);
        boolean isShareOpenSuccess = PlayerController.getInstance().startPlayer(RequestManager.getInstance().getBundle());
        long endConnectSQCTime = System.currentTimeMillis();
        Log.info(TAG, String.format("shareStartInSQC is %s ,  retry count %s ，cost is %s ", endConnectSQCTime, RetryHelper.getInstance().getRetryCount(), endConnectSQCTime - beginConnectSQCTime));
        return isShareOpenSuccess;
    }

    private boolean shareStartInCpc(Context context, Bundle bundle) throws AcsPlayerException, ForceCloseException, InterruptedException, JSONException {
        CpcPlayerHelper.getInstance().prepareLaunch(bundle);
        long beginConnectCPCTime = System.currentTimeMillis();
        Log.info(TAG, " shareStartInCPC  begin = " + beginConnectCPCTime);


        boolean isShareOpenSuccess;
        // shareOpen gets a copy, so changes it makes do not reach the caller's bundle.
        Bundle oneBundle = new Bundle(bundle);
        try {
            isShareOpenSuccess = CpcPlayerHelper.getInstance().shareOpen(context, oneBundle);
        } catch (Exception e) {
            e.printStackTrace();
            Log.info(TAG, "shareStartInCPC Exception " + e.getMessage());
            // throw exception
            throw e;
        }


        Log.info(TAG, " shareStartInCPC  isShareOpenSuccess " + isShareOpenSuccess);
        long endConnectCPCTime = System.currentTimeMillis();
        Log.info(TAG, String.format("shareStartInCPC is %s ,  retry count %s ，cost is %s ", endConnectCPCTime, RetryHelper.getInstance().getRetryCount(), endConnectCPCTime - beginConnectCPCTime));
        return isShareOpenSuccess;
    }


    /**
     * Recursive retry. count starts at 0 and grows while below maxCount, so maxCount 3 gives up to
     * 4 requests with 3 sleeps between them. Passing count -1 disables retries. A
     * ForceCloseException is never retried; other failures end as error 5021204.
     */
    private boolean checkPhoneInfoWithRetry(final Bundle bundle, final int count, int maxCount, long sleepTime) throws AcsPlayerException, ForceCloseException, InterruptedException, JSONException {
        try {
            Log.info(TAG, "reqCheckPhoneInfo start retryCount " + count + ", maxCount " + maxCount);
            boolean isNotSameMode = HttpApiDispatch.reqCheckPhoneInfo(bundle);
            Log.info(TAG, "reqCheckPhoneInfo end retryCount " + count + ", maxCount " + maxCount + ", isNotSameMode = " + isNotSameMode);
            return isNotSameMode;
        } catch (Exception e) {
            Log.error(TAG, "reqCheckPhoneInfo error: " + e.getMessage());
            if (e instanceof ForceCloseException) {
                throw e;
            } else {
                boolean isLooping = count != -1 && count < maxCount;
                if (isLooping) {
                    int curCount = count + 1;
                    Thread.sleep(sleepTime);
                    Log.info(TAG, String.format("looping  reqCheckPhoneInfo count is %d maxCount is %d", curCount, maxCount));
                    return checkPhoneInfoWithRetry(bundle, curCount, maxCount, sleepTime);
                } else {
                    throw new AcsPlayerException(5021204, AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_getphoneinfo_failed), e.getMessage());
                }
            }
        }
    }


    /**
     * Decides whether to request a cloud app before streaming. Outside cloudapp and cloudgame mode
     * it returns true without any request. Otherwise it returns true only when the response is
     * non-empty.
     */
    private boolean requestHttpApplyForCache(Bundle launchBundle, int fromTag) {
        boolean ret = true;
        boolean isCloudMode = isCloudAppMode() || isCloudGameMode();
        if (isCloudMode) {
            int isEnableGuajiMode = launchBundle.getInt("guajiModeStatus");
            String guajiModePkgName = launchBundle.getString("guajiModePkgName");
            final String startFromPkg = launchBundle.getString("pkgName");
            boolean isSameGuajiPkg = !TextUtils.isEmpty(startFromPkg) && startFromPkg.equals(guajiModePkgName);
            boolean isEnableModeInteraction = launchBundle.getBoolean("enable_mode_interaction");
            final boolean isErr1104RetryGoAppApply = launchBundle.getBoolean("enableRetryGoAppApply");
            // The request is skipped only in one case: guaji mode is 1, the package matches the
            // guaji package, there is no mode interaction, and there is no 1104 retry flag. A
            // missing guajiModeStatus reads as 0, so the request is made by default.
            final boolean isGoAppApply = isEnableGuajiMode != 1 || !isSameGuajiPkg
                    || isEnableModeInteraction || isErr1104RetryGoAppApply;
            Log.info(TAG, "AndyFlow startAppApplyForCloudApp phone/info guajiModeStatus " + isEnableGuajiMode + ", guajiModePkgName " + guajiModePkgName + ", startFromPkg " + startFromPkg + ", isSameGuajiPkg " + isSameGuajiPkg + ", isEnableModeInteraction " + isEnableModeInteraction + ", isErr1104RetryGoAppApply " + isErr1104RetryGoAppApply + ", fromTag  " + fromTag + ", isGoAppApply " + isGoAppApply);
            if (isGoAppApply) {
                TraceReporter.getInstance().report(launchBundle, "requestApplyCloudApp", fromTag, fromTag == 1 ? "startFromCache" : "startFromNormal guajiModePkgName = " + guajiModePkgName + ", guajiModeStatus = " + isEnableGuajiMode);
                LaunchCost.traceCostInPartKey(launchBundle, "http_req_cloudapp_begin_cpc");
                String res = CpcApiProvider.getInstance().clientApi().requestApplyCloudApp(launchBundle);
                Log.info(TAG, "startAppApplyForCloudApp result " + !TextUtils.isEmpty(res));
                LaunchCost.traceCostInPartKey(launchBundle, "http_req_cloudapp_end_cpc");
                return !TextUtils.isEmpty(res);
            } else {
                ret = true;
            }
        }
        return ret;
    }

    
    /**
     * Any of these yields false so the caller falls back to autostream: no cached license,
     * duplicate cache entries, or no bundle for this user. Exceptions other than
     * ForceCloseException and AcsPlayerException are swallowed into false.
     */
    private boolean startImplFromCache(Context context, Bundle launchBundle) throws UnsupportedEncodingException, InterruptedException, JSONException {
        boolean isLaunchSuccess = false;
        try {
            long startConnect = System.currentTimeMillis();
            boolean isSameSecretKey;
            String packageName = launchBundle.getString("pkgName");
            String udid = launchBundle.getString("userPhoneId");
            // The cache is keyed by userPhoneId, falling back to userId when that is empty.
            if (TextUtils.isEmpty(udid)) {
                udid = launchBundle.getString("userId");
            }
            Log.info(TAG, "startImplFromCache userPhoneId = " + udid);
            boolean isExistLicense = LicenseCache.getInstance().isExist(packageName, udid);
            Log.info(TAG,"AndyFlow PlayerLicenseCache isExist = " + isExistLicense);
            if (isExistLicense) {
                boolean hasDuplicateBundles = LicenseCache.getInstance().hasDuplicateBundles();
                Log.info(TAG, "PlayerLicenseCache hasDuplicate = " + hasDuplicateBundles);
                // With duplicate entries the cache cannot tell which one to use, so the cache
                // launch is refused.
                if (hasDuplicateBundles) {
                    Log.info(TAG, " PlayerLicenseCache hasDuplicateBundles ");
                    ElkCpcStreamTracer.getInstance().trace(ElkCpcStreamTracer.StreamingSteps.LAUNCH_CACHE_FAILED,
                            launchBundle, 400, "hasDuplicateBundles");
                    return false;
                }
                Bundle queryBundle = LicenseCache.getInstance().getBundle(udid);
                if (queryBundle != null) {
                    // Work on a copy so the edits below do not change the Bundle instance that
                    // LicenseCache returned.
                    Bundle cacheBundle = new Bundle();
                    cacheBundle.putAll(queryBundle);
                    saveToCache(launchBundle, cacheBundle);
                    // Per-launch values always override the cached ones. launchDelayed is forced
                    // to 0 for a cache launch.
                    cacheBundle.putString("traceCode", launchBundle.getString("traceCode"));
                    cacheBundle.putString("traceId", launchBundle.getString("traceId"));
                    cacheBundle.putString("clientGroupCode", launchBundle.getString("clientGroupCode"));
                    cacheBundle.putLong("traceCostTime", launchBundle.getLong("traceCostTime"));
                    cacheBundle.putLong("launchDelayed", 0);
                    cacheBundle.putInt("bindStatus", launchBundle.getInt("bindStatus"));

                    // 处理挂机模式的需要业务方传入
                    cacheBundle.putInt("guajiModeStatus", launchBundle.getInt("guajiModeStatus"));
                    cacheBundle.putString("guajiModePkgName", launchBundle.getString("guajiModePkgName"));

                    // Optional values replace cached ones only when non-empty; otherwise the
                    // cached value stays.
                    if (!TextUtils.isEmpty(launchBundle.getString("config"))) {
                        cacheBundle.putString("config", launchBundle.getString("config"));
                    }
                    if (!TextUtils.isEmpty(launchBundle.getString("config_pkg_name"))) {
                        cacheBundle.putString("config_pkg_name", launchBundle.getString("config_pkg_name"));
                    }
                    
                    // These three are always overwritten. An absent key becomes false or null
                    // rather than keeping the cached value.
                    cacheBundle.putBoolean("notDownloadProfile", launchBundle.getBoolean("notDownloadProfile"));
                    cacheBundle.putString("profileJson", launchBundle.getString("profileJson"));
                    cacheBundle.putBoolean("enableLocalIME", launchBundle.getBoolean("enableLocalIME"));
                    
                    // 传入的壁纸信息从bundle里面取
                    if (!TextUtils.isEmpty(launchBundle.getString("wallpaperUrl"))) {
                        cacheBundle.putString("wallpaperUrl", launchBundle.getString("wallpaperUrl"));
                    }

                    // 需要预安装的应用列表
                    if (!TextUtils.isEmpty(launchBundle.getString("preInstallApps"))) {
                        cacheBundle.putString("preInstallApps", launchBundle.getString("preInstallApps"));
                    }


                    // Copied whenever the key is present, even if its value is null.
                    if (launchBundle.containsKey("networkOperatorSpecified")) {
                        cacheBundle.putString("networkOperatorSpecified", launchBundle.getString("networkOperatorSpecified"));
                    }

                    boolean isLaunchSuccessFromCache;

                    if (HttpConfig.isCpc)
                    {
                        LaunchCost.traceCostInPartKey(launchBundle, "http_check_phone_status_begin_cpc");
                        // Caller type 1 marks the cache path; startImpl sends 0.
                        cacheBundle.putInt("startStreamingFlowCallerType", 1);
                        isLaunchSuccess = CpcApiProvider.getInstance().clientApi().startStreamingFlow(cacheBundle);
                        Log.info(TAG, "startImplFromCache isLaunchSuccessFromCache = " + isLaunchSuccess);
                        LaunchCost.traceCostInPartKey(launchBundle, "http_check_phone_status_end_cpc");

                        if (isLaunchSuccess) {
                            if (isCloudAppMode() || isCloudGameMode()) {
                                requestHttpApplyForCache(launchBundle, 1);
                            }
                        }
                        isLaunchSuccessFromCache = isLaunchSuccess;
                    }
                    else
                    {
                        // The verify result is a three-way code: 0 means the cached license is
                        // usable, 1 means an error dialog is already showing, and -1 means fall
                        // back to autostream. Only 0 leads to starting the player from the cached
                        // bundle.
                        int verifyCode = requestHttpLicenseVerify(context, cacheBundle, 0);
                        Log.warn(TAG, "requestHttpLicenseVerify resp code  " + verifyCode);
                        LaunchCost.traceCostInPartKey(launchBundle, "http_check_license");
                        // 1 means an error dialog was already shown; report success so no autostream follows
                        isLaunchSuccess = verifyCode != -1;
                        // With code 1, isLaunchSuccess is true but the player is never started.
                        // The method still returns true, so the launch task skips the autostream
                        // path.
                        isSameSecretKey = verifyCode == 0;
                        isLaunchSuccessFromCache = isLaunchSuccess && isSameSecretKey;
                    }

                    Log.warn(TAG, "AndyFlow startStreamingFlow resp  " + isLaunchSuccessFromCache );
                    LaunchCost.traceCostInPartKey(launchBundle, "http_check_license");

                    if (isLaunchSuccessFromCache) {
                        Log.warn(TAG, "callSuperLaunch " + cacheBundle.keySet());
                        LaunchPreparer.prepare(cacheBundle);

                        cacheBundle.putBoolean("cacheLaunch", true);
                        CloudAppClientInternal.prepareBundle(cacheBundle, true);
                        isLaunchSuccess = PlayerController.getInstance().startPlayer(cacheBundle);
                        Log.info(TAG, "===> getPlayerLicenseVerify callSuperLaunch result = " + isLaunchSuccess);
                        // Only a started player makes the cached bundle the request bundle and
                        // re-saves it, with the refreshed tokens, to the cache.
                        if (isLaunchSuccess) {
                            RequestManager.getInstance().putBundle(cacheBundle);
                            LaunchCost.traceCostInPartKey(launchBundle, "call_acs_player_launch_by_cache");
                            LicenseCache.getInstance().save(launchBundle, cacheBundle);
                        } else {
                            // On failure the method returns false and the launch task falls
                            // through to autostream.
                            cacheBundle.putBoolean("cacheLaunch", false);
                        }
                    }
                    long endConnect = System.currentTimeMillis();
                    Log.info(TAG, String.format("[trace] For Cache endConnect is %s , cost is %s ", endConnect, endConnect - startConnect));
                    return isLaunchSuccess;
                }

            }
        } catch (Exception e) {
            Log.info(TAG, "startImplFromCache error " + e.getMessage());
            if (e instanceof ForceCloseException || e instanceof AcsPlayerException) {
                throw e;
            }
        }

        return false;
    }

    /**
     * Returns 0 when the response has "result" true. Returns 1 when "type" is 2, after resetting
     * the connection, waiting 500 ms and showing the dialog. Returns -1 for every other answer,
     * including an empty response. Malformed JSON throws, and startImplFromCache turns that into a
     * cache miss.
     */
    private int requestHttpLicenseVerify(Context context, Bundle cacheBundle, int fromTag) throws UnsupportedEncodingException, InterruptedException, JSONException {
        Log.info(TAG, "[trace] requestHttpLicenseVerify begin ");
        final String result = RequestManager.getInstance().getPlayerLicenseVerify(context, cacheBundle);
        Log.info(TAG, "[trace] getPlayerLicenseVerify resp data = " + result);
        ElkCpcStreamTracer.getInstance().traceApi(ElkCpcStreamTracer.StreamingSteps.API_REQ_CHECK_PHONE_STATUS,
                cacheBundle, 200, "getPlayerLicenseVerify result :: " + result, "device/check/reconnect", fromTag);
        if (!TextUtils.isEmpty(result)) {
            Log.info(TAG, " getPlayerLicenseVerify response ok ");
            JSONObject jsonObject = new JSONObject(result);
            Log.info(TAG, "getPlayerLicenseVerify result " + jsonObject.toString());
            boolean available = jsonObject.optBoolean("result");
            if (available) {
                Log.info(TAG, " getPlayerLicenseVerify available !!! ");
                return 0; //可用
            } else {
                int showType = jsonObject.optInt("type");
                if (showType == 2) {
                    String errMsg = jsonObject.optString("msg");
                    if (TextUtils.isEmpty(errMsg)) {
                        // An empty server message falls back to the generic connect error text.
                        errMsg = AppContext.getContext().getResources().getString(R.string.streamsdk_ui_connect_error);
                    }
                    Log.info(TAG, " getPlayerLicenseVerify unavailable to show dialog ...");
                    CloudAppClientInternal.resetConnection();
                    Thread.sleep(500);
                    PlayerController.getInstance().showErrorDialog(5021200, errMsg);
                    return 1;
                }
            }
            Log.info(TAG, " getPlayerLicenseVerify go autostream !!! ");
        }
        return -1;
    }

    public boolean isLaunchAvailable() {
        return Utils.isUserPhoneIdAvailable(Utils.getUserPhoneId());
    }

    private boolean startImpl(Context context, Bundle bundle, int count, int maxCount, long sleepTime) throws AcsPlayerException, ForceCloseException, IOException, InterruptedException, JSONException {
        boolean isLaunchSuccess;

        try {
            Log.info(TAG, "AndyFlow [trace] startImpl retryCount " + count);
            LaunchCost.traceCostInPartKey(bundle, "http_autostream_begin");
            // Unlike the share path, pkgs has no default here and becomes null when pkgName is
            // missing.
            bundle.putString("pkgs", bundle.getString("pkgName"));
            RequestManager.getInstance().putBundle(bundle);

            // useQueue defaults to true. The status and streaming requests below run only when the
            // caller passes useQueue as false.
            boolean alreadyHasQueueId = !bundle.getBoolean("useQueue", true);
            if (alreadyHasQueueId) {
                if (HttpConfig.isCpc) {
                    // 区分客户端本次调用check是从哪个方法走过来的
                    LaunchCost.traceCostInPartKey(bundle, "http_check_phone_status_begin_cpc");
                    bundle.putInt("startStreamingFlowCallerType", 0);
                    boolean isSuccess = CpcApiProvider.getInstance().clientApi().startStreamingFlow(bundle);
                    LaunchCost.traceCostInPartKey(bundle, "http_check_phone_status_end_cpc");
                    Log.info(TAG, "AndyFlow startImpl invoke startStreamingFlow isSuccess " + isSuccess);
                    if (isSuccess) {
                        if (isCloudAppMode() || isCloudGameMode()) {
                            requestHttpApplyForCache(bundle, 0);
                        }
                        LaunchCost.traceCostInPartKey(bundle, "http_openstreaming_begin_cpc");
                        CpcApiProvider.getInstance().clientApi().openStreaming(bundle);
                        LaunchCost.traceCostInPartKey(bundle, "http_openstreaming_end_cpc");
                        RequestManager.getInstance().putBundle(bundle);
                    } else {
                        // Same retry rule as checkPhoneInfoWithRetry: a false status is retried
                        // until count reaches maxCount, then reported as 5021207.
                        boolean isLooping = count != -1 && count < maxCount;
                        if (isLooping) {
                            int curCount = count + 1;
                            Thread.sleep(sleepTime);
                            Log.info(TAG, String.format("startStreamingFlow return false and then looping startImpl count is %d maxCount is %d", curCount, maxCount));
                            // A retry re-runs the whole method, so pkgs and the request bundle are
                            // set again on each attempt.
                            return startImpl(context, bundle, curCount, maxCount, sleepTime);
                        } else {
                            throw new AcsPlayerException(5021207,
                                    Utils.formatErrorMessage(String.valueOf(5021207),
                                            AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_phone_status_error)));
                        }

                    }
                } else {
                    RequestManager.init(context);
                    RequestManager.getInstance().start(context);
                }
            }


            // connect

            long beginConnect = System.currentTimeMillis();
            Log.info(TAG, "startImpl startConnect  begin = " + beginConnect);

            LaunchCost.traceCostInPartKey(bundle, "http_autostream_end");

            // false marks a fresh launch; the cache path calls this with true.
            CloudAppClientInternal.prepareBundle(bundle, false);
            // The player starts with whatever RequestManager holds after the requests above, not
            // necessarily the argument bundle.
            isLaunchSuccess = PlayerController.getInstance().startPlayer(RequestManager.getInstance().getBundle());

            long endConnect = System.currentTimeMillis();
            Log.info(TAG, String.format("startImpl endConnect is %s ,  retry count %s ，cost is %s ", endConnect, RetryHelper.getInstance().getRetryCount(), endConnect - beginConnect));
            LaunchCost.traceCostInPartKey(bundle, "call_acs_player_launch_autostream");
        } catch (Exception e) {
            Log.info(TAG, "startImpl Exception " + e.getMessage());
            // throw exception
            throw e;
        }
        return isLaunchSuccess;
    }


    /**
     * Never throws. Every failure returns false and is reported, except InterruptedIOException,
     * which is treated as a shutdown.
     */
    private boolean joinImpl(Context context, Bundle bundle) {
        try {
            if (TextUtils.isEmpty(bundle.getString("pkgs"))) {
                bundle.putString("pkgs", "qcom.android");
            }
            Log.info(TAG, "joinImpl " + bundle.keySet());
            String transport = bundle.getString("transportMode", "p2p");
            String playerType = bundle.getString("playerType", "-1");
            Log.info(TAG, "joinImpl playerType " + playerType);
            try {
                int type = Integer.parseInt(playerType);
                // Only indexes 1 to values().length - 1 change the player type. 0, the default -1,
                // and non-numeric values leave it unchanged.
                if (type > 0 && type < PlayerType.values().length) {
                    CloudAppClient.setPlayerType(PlayerType.values()[type]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 将启动bundle传入request单例
            RequestManager.getInstance().putBundle(bundle);
            RequestManager.init(context);
            RequestManager.getInstance().join(context);
            long beginJoinTime = System.currentTimeMillis();
            Log.info(TAG, " joinConnect  begin = " + beginJoinTime);
            boolean isJoinSuccess = PlayerController.getInstance().startPlayer(RequestManager.getInstance().getBundle());
            long endJoinTime = System.currentTimeMillis();
            Log.info(TAG, String.format("joinConnect is %s ,  retry count %s ，cost is %s ", endJoinTime, RetryHelper.getInstance().getRetryCount(), endJoinTime - beginJoinTime));
            return isJoinSuccess;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof InterruptedIOException) {
                Log.info(TAG, "shutdown ，no handle ");
            } else {
                PlayerController.getInstance().reportException(e);
            }
        }
        return false;
    }



    /**
     * Copies the launch tokens into the cached bundle and saves it to the license cache.
     */
    private void saveToCache(Bundle from, Bundle to) {
        // When the token needs refreshing, the request bundle is replaced with the cached contents
        // before getAuthToken runs. The new tokens are then read back from it. If the refresh
        // throws, the cached tokens stay in place and the bundle is still saved.
        if (Utils.needRefreshAuthToken(from)) {
            try {
                Bundle authBundle = RequestManager.getInstance().getBundle();
                if (authBundle != null) {
                    authBundle.clear();
                    authBundle.putAll(to);
                } else {
                    authBundle = to;
                }
                // The caller's token is kept as originalAccessToken next to the refreshed one.
                authBundle.putString("originalAccessToken", from.getString("accessToken"));
                RequestManager.getInstance().getAuthToken(AppContext.getContext());
                to.putString("originalAccessToken", from.getString("accessToken"));
                to.putString("accessToken", authBundle.getString("accessToken"));
                to.putString("secretKey", authBundle.getString("secretKey"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            to.putString("accessToken", from.getString("accessToken"));
            to.putString("secretKey", from.getString("secretKey"));
        }
        LicenseCache.getInstance().save(from, to);
    }

    /**
     * Runs on TaskRunner. If the first upload throws, the second one is skipped.
     */
    public void uploadBehaviorInfo(final JSONObject json) {
        TaskRunner.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestManager.getInstance().uploadTraceBehaviorInfo(AppContext.getContext(), json);
                    AliTraceUploader.getInstance().upload(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAfkTime(final int seconds, final int time, final IRequestListener callback) {
        final Bundle afkBundle = new Bundle();
        final Bundle authBundle = RequestManager.getInstance().getBundle();
        afkBundle.putString("accessToken", authBundle.getString("accessToken"));
        afkBundle.putString("secretKey", authBundle.getString("secretKey"));
        String pkg = authBundle.getString("pkgName");
        // An empty or "android" package is sent as "qcom.android".
        afkBundle.putString("pkg", (TextUtils.isEmpty(pkg) || "android".equals(pkg)) ? "qcom.android" : pkg);
        String userPhoneId = authBundle.getString("userPhoneId");
        // userPhoneId falls back to userId, as in the cache lookup.
        afkBundle.putString("userPhoneId", TextUtils.isEmpty(userPhoneId) ? authBundle.getString("userId") :
                userPhoneId);
        afkBundle.putString("userId", authBundle.getString("userId"));
        // hangUpTime is sent as the decimal string of seconds.
        afkBundle.putString("hangUpTime", String.valueOf(seconds));
        AfkRequester.setAfkTime(afkBundle, new IRequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.info(TAG, "========setAFKTime onSuccess========" + result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
                TraceReporter.getInstance().report(afkBundle, "setAFKTime", 200L, "onSuccess " +
                        "seconds =" + seconds);
            }

            @Override
            public void onError(String error) {
                Log.info(TAG, "========setAFKTime onError " + " retry max callback fail========");
                if (callback != null) {
                    callback.onError(error);
                } else {
                    // Without a callback, the error goes to the global dispatcher as 5021015.
                    CloudAppClientInternal.dispatchError(5021015, error);
                }
                TraceReporter.getInstance().report(afkBundle, "setAFKTime", 5021015L,
                        "onError " + "seconds =" + seconds);
            }
        });
    }

    /**
     * shutdownNow interrupts running launch tasks and drops queued ones. cancel(true) on the
     * future also interrupts the current launch. Blocking sleeps in the launch path then end with
     * InterruptedException.
     */
    public void cancel() {
        Log.info(TAG, " =====cancel==== " + PlayerController.getInstance().getStatus());
        if (executorService != null && !executorService.isShutdown()) {
            // discard all rest runnable and sub threads
            executorService.shutdownNow();
        }
        if (launchFuture != null) {
            launchFuture.cancel(true);
        }
    }
}
