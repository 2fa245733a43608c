/*
 * Static bridge between a streaming client SDK and an app-supplied CloudAppClient.Callback: it
 * builds launch options, forwards commands to the SDK, helper channel and screenshot sockets, and
 * turns SDK and session events into callback calls. Many events come in pairs: a post* method
 * queues a Message on mainHandler so handlerCallback runs the dispatch on the main thread in
 * posting order, while the direct method dispatches at once on the caller's thread. Every dispatch
 * is dropped when no callback is registered. The atomic flags are shared state for one launch
 * cycle: recycle() clears them, a failure sets callbackInvoked, and that flag blocks later failure
 * reports and allows one onTerminated.
 */
package com.zallevan.client.player;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.zallevan.client.api.CloudAppBizType;
import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.api.IRequestListener;
import com.zallevan.client.cache.CacheManager;
import com.zallevan.client.launch.LaunchCost;
import com.zallevan.client.launch.StreamLauncher;
import com.zallevan.client.request.RequestManager;
import com.zallevan.client.trace.EventTracer;
import com.zallevan.client.trace.FailureTracer;
import com.zallevan.client.utils.SpUtils;
import com.zallevan.client.utils.Utils;
import com.zallevan.client.utils.upload.UploadManager;
import com.cylara.acsdk.AcsSdk;
import com.cylara.acsdk.adapter.AcsClientEx;
import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.acsdk.adapter.AcsInputEx;
import com.cylara.acsdk.adapter.AcsOptionsEx;
import com.cylara.acsdk.core.AcsConfig;
import com.cylara.acsdk.core.Slot;
import com.cylara.acsdk.helper.HelperChannel;
import com.cylara.acsdk.widget.PermissionListener;
import com.cylara.utils.AppContext;
import com.cylara.utils.Log;
import com.sq.sdk.cloudgame.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state apart from two instance wrappers, so every caller in the process shares
 * the same callback, flags, pending message and handler.
 */
public final class CloudAppClientInternal {
    private static final String TAG = "CloudAppClientInternal";

    /**
     * Makes sure LaunchCost.endTraceCostTime runs at most once per launch cycle on the failure
     * path; recycle() sets it back to false.
     */
    private static volatile AtomicBoolean costTraceEnded = new AtomicBoolean(false);
    /**
     * Set after a failure-path callback has been delivered; while true, doCallbackFailure reports
     * nothing more, and handleTerminated needs it true before calling onTerminated.
     */
    private static volatile AtomicBoolean callbackInvoked = new AtomicBoolean(false);
    /**
     * Stops onTerminated from being delivered twice in one launch cycle; cleared by recycle().
     */
    private static volatile AtomicBoolean terminalCallbackInvoked = new AtomicBoolean(false);
    /**
     * Checked by startSession: when false, the session is not started and screen capture is
     * stopped instead.
     */
    private static volatile AtomicBoolean sessionEnabled = new AtomicBoolean(true);
    /**
     * The single target of all dispatch methods; replaced by setCallback, and while null every
     * event is silently dropped.
     */
    private static CloudAppClient.Callback clientCallback;
    /**
     * Device models matched exactly against Build.MODEL in startClient; a match turns the SDK's
     * vdec optimize option off.
     */
    private static final List<String> vdecOptimizeBlockedModels = new ArrayList<String>() {
        {
            add("YAL-AL10");
        }
    };
    /**
     * Last "WxH" text taken from a display-changed message; it is not cleared by recycle(), so
     * later profiles keep reporting it until a new message replaces it.
     */
    private static String videoResolution;
    /**
     * Overwritten by setClientOptions with the bundle's "cloud_type", defaulting to "cloudphone",
     * and used as the auth feature key.
     */
    public static String cloudType = "cloudphone";

    /**
     * When true, startClient applies Utils.getFrameAspect() to the SDK before the launch options
     * are built.
     */
    public static boolean frameAspectOnLaunch = true;

    /**
     * Keeps only the most recent displayChanged message that arrived before streaming began;
     * doCallbackSuccess delivers it and then clears it.
     */
    private static String pendingExtMessage = null;

    /**
     * Message IDs understood by handlerCallback; they all go through one handler, so each value
     * must stay distinct.
     */
    private static final int MSGID_CALL_BACK_SUCCESS = 30000;
    private static final int MSGID_CALL_BACK_TERMINATED        = 30001;
    private static final int MSGID_CALL_BACK_CON_FAILED        = 30002;
    private static final int MSGID_CALL_BACK_EXT_MESSAGE       = 30003;
    private static final int MSGID_CALL_BACK_EXPIRED_TICK      = 30004;
    private static final int MSGID_CALL_BACK_ROOM_INFO_UPDATE  = 30005;
    private static final int MSGID_UI_USER_IDLE                = 30007;
    private static final int MSGID_CALL_BACK_ACTION_MESSAGE    = 30010;
    private static final int MSGID_CALL_BACK_SCREENSHOT_FAILED = 30013;
    private static final int MSGID_CALL_BACK_RETRY             = 30014;
    private static final int MSGID_CALL_BACK_ACQUIRE_CTRL      = 300060;
    private static final int MSGID_CALL_BACK_PERMISSION_REQUEST   = 300061;
    private static final int MSGID_CALL_BACK_PERMISSION_RESULT   = 300070;
    private static final int MSGID_CALL_BACK_ROOM_HTTP_RESPONSE  = 300080;

    /**
     * Also read as a failure code in doCallbackFailure and as arg1 of MSGID_UI_TERMINATE, not only
     * as a message ID.
     */
    private static final int MSGID_UIMSG_TIMEOUT               =    7000;

    /**
     * Also works as a failure code and as a marker in MSGID_UI_TERMINATE's arg1, where it means
     * the termination is only logged.
     */
    private static final int MSGID_UIMSG_LOADING_TIMEOUT               =    7001;

    private static final int MSGID_CALL_BACK_PROFILE_CHANGED_RESULT  = 1213;

    private static final int MSGID_UI_TERMINATE  = 1201;

    private static final int MSGID_CALL_BACK_ROOM_UPDATE_ORIENTATION  = 1210;

    private static final int MSGID_DISPLAY_CHANGED_MESSAGE  = 1208;

    private static final int MSGID_ON_PROFILE_MESSAGE = 1206;
    // controller message with no args.
    private static final int MSGID_CALL_BACK_EXIT_CONFIRM = 1217;

    private static final int MSGID_CALL_BACK_SCREENSHOT_UPDATE = 30009;

    private static final int MSGID_CALL_BACK_PERMISSION_REBOOT = 300090;


    /**
     * Runs on the main looper through mainHandler and maps each message ID to its dispatch method.
     * It returns false every time, so Handler.handleMessage also runs afterwards.
     */
    private static final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Read once before the switch, so every case is skipped while no callback is set,
            // including the termination and reboot cases that do not use it.
            CloudAppClient.Callback callback = getCallback();

            if (callback == null) {
                return false;
            }

            switch (msg.what) {
                case MSGID_CALL_BACK_SUCCESS: {
                    doCallbackSuccess();
                    break;
                }

                case MSGID_CALL_BACK_TERMINATED: {
                    handleTerminated();
                    break;
                }

                case MSGID_CALL_BACK_EXT_MESSAGE: {
                    doParseExtMessage(null, (String) msg.obj);
                    break;
                }

                case MSGID_CALL_BACK_EXPIRED_TICK: {
                    dispatchExpiredTick(null, (Long) msg.obj);
                    break;
                }

                case MSGID_CALL_BACK_ROOM_INFO_UPDATE: {
                    dispatchRoomInfoUpdate((String) msg.obj);
                    break;
                }

                case MSGID_CALL_BACK_ACQUIRE_CTRL: {
                    acquireCtrl((String) msg.obj);
                    break;
                }

                case MSGID_CALL_BACK_CON_FAILED: {
                    doCallbackFailure(msg.arg1, (String) msg.obj);
                    break;
                }

                case MSGID_CALL_BACK_PERMISSION_REQUEST: {
                    dispatchPermissionRequest((String) msg.obj);
                    break;
                }

                case MSGID_CALL_BACK_PERMISSION_RESULT: {
                    dispatchPermissionResult((String) msg.obj);
                    break;
                }

                case MSGID_CALL_BACK_ROOM_HTTP_RESPONSE: {
                    onHttpResponse((String) msg.obj);
                    break;
                }

                case MSGID_CALL_BACK_SCREENSHOT_UPDATE: {
                    dispatchScreenshotUpdate((String) msg.obj);
                    break;
                }

                // arg1 holds the termination code and obj the optional message, which is passed on
                // as "" when null.
                case MSGID_UI_TERMINATE: {
                    Object what = msg.obj;
                    int code = msg.arg1;
                    // A loading-timeout code here is only logged, since that timeout is reported
                    // through MSGID_UIMSG_LOADING_TIMEOUT instead.
                    if (MSGID_UIMSG_LOADING_TIMEOUT == code){
                        Log.info(TAG, "MSGID_UI_TERMINATE -> MSGID_UI_PAUSE_TIMEOUT has callback not do sth.");
                    } else {
                        Log.info(TAG,String.format("===handleTermination code is %s , message is %s== retrying is %s  setup state is %s ",
                                code, what, RetryHelper.getInstance().isRetrying(), SessionManager.getInstance().isSetup()));
                        // Guards against handling a termination twice; after handling, needExit is
                        // reset to false.
                        if (!SessionManager.getInstance().isTerminated()) {
                            SessionManager.getInstance().handleTermination(code,what == null ?"":String.valueOf(what));
                            SessionManager.getInstance().setNeedExit(false);
                        }
                    }
                    break;
                }

                // obj is expected to be a JSON reply: code 1 counts as success and passes the
                // whole JSON on; any other code, including a missing one read as -1, fails with
                // the reply's "message".
                case MSGID_CALL_BACK_PERMISSION_REBOOT: {
                    try {
                        Object obj = msg.obj;
                        if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                            JSONObject response = new JSONObject(obj.toString());
                            int code = response.optInt("code", -1);
                            // For example {"code":1} calls rebootSuccess, while
                            // {"code":0,"message":"busy"} calls rebootFailed("busy"). An empty obj
                            // uses the localized reboot-failed text, and a parse error uses the
                            // exception message.
                            if (1 == code) {
                                rebootSuccess(response.toString());
                            } else {
                                rebootFailed(response.optString("message"));
                            }
                        } else {
                            rebootFailed(AppContext.getContext().getString(R.string.streamsdk_ui_reboot_failed));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        rebootFailed(e.getMessage());
                    }
                    break;
                }

                // The background timeout becomes failure code 5021017 and goes through the retry
                // check before any UI failure.
                case MSGID_UIMSG_TIMEOUT: {
                    Log.info(TAG,"MSGID_UI_PAUSE_TIMEOUT callbackFailure");
                    callbackFailureWithRetry(5021017, AppContext.getContext().getResources().getString(R.string.background_timeout));
                    break;
                }

                // The loading timeout becomes code 5021019; obj is the error text, and the
                // localized poor-network text is used when obj is null.
                case MSGID_UIMSG_LOADING_TIMEOUT: {
                    Object what = msg.obj;
                    String errormessage = (what == null) ? AppContext.getContext().getResources().getString(R.string.poor_network) : what.toString();
                    callbackFailureWithRetry(5021019, errormessage);
                    break;
                }

                // obj must be non-null; its text is parsed for the video resolution that
                // parseProfileParams adds later.
                case MSGID_DISPLAY_CHANGED_MESSAGE: {
                    parseVideoResolution(msg.obj.toString());
                    break;
                }

                case MSGID_CALL_BACK_PROFILE_CHANGED_RESULT: {
                    profileChangedResult(msg.obj);
                    break;
                }

                case MSGID_CALL_BACK_SCREENSHOT_FAILED: {
                    dispatchScreenshotFailed((String) msg.obj);
                    break;
                }

                case MSGID_UI_USER_IDLE: {
                    onUserIdle();
                    break;
                }

                // A null obj falls back to RetryHelper's current status; otherwise obj is the
                // boxed Integer that postRetry queued.
                case MSGID_CALL_BACK_RETRY: {
                    retry(msg.obj == null ? RetryHelper.getInstance()
                            .getRetryStatus() : (int) msg.obj);
                    break;
                }

                case MSGID_CALL_BACK_EXIT_CONFIRM: {
                    exitConfirm();
                    break;
                }

                case MSGID_CALL_BACK_SCREENSHOT_AUTH_FAILED: {
                    screenshotAuthFailed((String) msg.obj);
                    break;
                }

                case MSGID_CALL_BACK_ROOM_UPDATE_ORIENTATION: {
                    // Only arg1 == 1 reaches the callback as 1; any other value is passed as 0.
                    orientationChange(CloudAppClientInternal.toFlag(msg.arg1));
                    break;
                }

                case MSGID_ON_PROFILE_MESSAGE: {
                    onProfileMessage(msg.obj);
                    break;
                }

                case MSGID_CALL_BACK_ACTION_MESSAGE: {
                    CloudAppClientInternal.actionMessage((String) msg.obj);
                    break;
                }

                default: {
                    break;
                }
            }

            // Returning false means the message is never marked as consumed by this callback.
            return false;
        }
    };

    /**
     * Reports "success" to the callback, with " : " and the text added when obj is a String, for
     * example "success : 720p". Any other object type gives plain "success".
     */
    public static void profileChangedResult(Object obj) {
        CloudAppClient.Callback internalCallback = getCallback();

        if (internalCallback == null) {
            return;
        }

        String result = "success";

        if (obj != null && obj instanceof String) {
            result += " : " + obj;
        }

        internalCallback.onProfileChangedResult(result);
    }

    /**
     * May return null; every caller checks for that before dispatching.
     */
    public static CloudAppClient.Callback getCallback() {
        return clientCallback;
    }

    /**
     * The same instance is used to build mainHandler, so a handler made elsewhere with it
     * dispatches the same way.
     */
    public static Handler.Callback getHandlerCallback() {
        return handlerCallback;
    }

    public static void sendSessionEvent(int type, Object obj) {
        SessionManager.getInstance().sendEvent(type, obj);
    }

    /**
     * Either starts the SessionManager session or, when sessionEnabled is false, only stops screen
     * capture; it never does both.
     */
    public static void startSession(String appId, String appName, String version) {

        if (sessionEnabled.get()) {
            SessionManager.getInstance().start(appId, appName, version);
        } else {
            AcsClientEx.getInstance().stopScreenCapture();
        }
    }

    public static void sessionEvent(String appId, String className, int state, String message) {
        SessionManager.getInstance().reportEvent(appId,className,state,message);
    }

    public static void stopScreenCapture() {
        AcsClientEx.getInstance().stopScreenCapture();
    }

    public static void sessionMessage(String action, String... params) {
        SessionManager.getInstance().sendMessage(action, params);
    }

    public static void postSessionMessage(String action, String... params) {
        SessionManager.getInstance().postMessage(action, params);
    }

    public static void sessionMessages(String... payloads) {
        SessionManager.getInstance().sendMessages(payloads);
    }

    public static boolean isSessionActive() {
        return SessionManager.getInstance().isActive();
    }

    /**
     * Disabling also stops the SDK client session right away; enabling only updates SessionManager
     * and does not restart anything.
     */
    public static void setSessionState(boolean enable) {
        SessionManager.getInstance().setEnabled(enable);

        if (!enable) {
            AcsClientEx.getInstance().stopSession();
        }
    }


    /**
     * Adds the member id, client group, role, local IME flag and wallpaper URL to options. putOpt
     * skips null values, so a missing member id or group code adds no key.
     */
    private static void putClientExtras(Bundle params, JSONObject options) throws JSONException {
        String memberId = RequestManager.getInstance().getMemId();

        options.putOpt("memberId", memberId);
        options.putOpt("clientGroupCode", params.getString("clientGroupCode"));
        // getInt gives 0 when "roomMemberRole" is absent, so only an explicit 1 gives "slave" and
        // everything else gives "master".
        int clientType = params.getInt("roomMemberRole");
        final String clientId = (clientType == 1) ? "slave" : "master";
        options.putOpt("clientId", clientId);

        boolean showLocalIME = params.getBoolean("enableLocalIME", false);

        options.putOpt("localIME", showLocalIME);

        // JSONObject.put removes the key when the value is null, so a bundle without
        // "wallpaperUrl" leaves no such key.
        String wallpaperUrl = params.getString("wallpaperUrl");
        options.put("wallpaperUrl", wallpaperUrl);
    }

    /**
     * Builds the launch options JSON, Base64-encodes it and stores it as the SDK auth info under
     * cloudType. If "app_extras" is set, it is parsed and extended; otherwise a new object is made
     * with auth "cloudapp" and a cachedToken flag of 1 or 0.
     */
    public static void setClientOptions(Bundle params,boolean isCachedToken) {
        String clientMessage = params.getString("app_extras","");
        String message = clientMessage;

        // If app_extras is not valid JSON, the exception is caught and message keeps the raw
        // app_extras text, which is still encoded and sent.
        if(!TextUtils.isEmpty(clientMessage)) {
            JSONObject options;

            try {
                options = new JSONObject(clientMessage);
                putClientExtras(params, options);

                // A true "app_keepalive" forces frame aspect 1. startClient calls this after
                // applyFrameAspect, so this value replaces the launch-time one.
                int keepAlive = options.optBoolean("app_keepalive",false) ? 1 : 0;

                if (keepAlive == 1) {
                    AcsOptionsEx.setFrameAspect(1);
                }
                message = options.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // If putClientExtras throws partway, the keys added so far are still serialized and
            // sent.
            JSONObject options = new JSONObject();

            try {
                putClientExtras(params, options);
                options.putOpt("auth", "cloudapp");
                options.put("cachedToken", isCachedToken ? 1: 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            message = options.toString();
        }

        // NO_WRAP keeps the encoded text on one line; getBytes() uses the platform's default
        // charset.
        final String base64Options  = Base64.encodeToString(message.getBytes(), Base64.NO_WRAP);
        // Read after the options are built, so the auth feature key is the bundle's value or
        // "cloudphone".
        cloudType = params.getString("cloud_type", "cloudphone");
        Log.info(TAG, "setClient2CloudOptions options is " + base64Options + ", cloudType " + cloudType + ", isCachedLaunch "+isCachedToken);

        setAuthInfo(cloudType, base64Options);
    }

    /**
     * Deletes the profile.json path in the SDK data directory only when it is a directory. A
     * regular file there is left alone, and File.delete fails on a directory that is not empty.
     */
    private static void deleteProfileFile() {
        String filepath = AcsConfig.getDataDir() + File.separator + "profile.json";
        File file = new File(filepath);
        boolean isDir = file.isDirectory();
        Log.info(TAG, " profile is dir = " + isDir);

        if (file.exists() && isDir) {
            Log.info(TAG, " file isDirectory  %s , delete profile  is %s ", file.isDirectory(), file.delete());
        }
    }

    /**
     * Expects {"player":{"profile":{"video":"a,w,h,..."}}} and stores the second and third comma
     * fields as "wxh". For example "x,1280,720" gives "1280x720". Missing keys or too few fields
     * throw, the error is logged, and videoResolution stays as it was.
     */
    public static void parseVideoResolution(String data){
        // format resolution
        try {
            JSONObject message = new JSONObject(data);
            JSONObject profileMessage = message.optJSONObject("player").optJSONObject("profile");
            String videoParams = profileMessage.optString("video");
            String[] sizes = videoParams.split(",");
            videoResolution = String.format("%sx%s", sizes[1], sizes[2]);
        } catch (Exception e) {
            Log.info(TAG, "parseVideo data error: " + e.getMessage());
        }
    }


    /**
     * Turns a comma-separated "key:value" profile text into JSON and returns null only for empty
     * input. For example "fps: 59.94, wifi: 23ms" becomes fps "59", rtt "23", rtt2 "46", plus
     * "resolution" when videoResolution is known.
     */
    public static JSONObject parseProfileParams(String originalProfile) {
        if (TextUtils.isEmpty(originalProfile)) {
            return null;
        }
        // The lowercase form is checked first, and String.replace swaps all of its occurrences, so
        // "WIFI" is replaced only when no lowercase "wifi" is present; the same holds for 4g and
        // 4G.
        if (originalProfile.contains("wifi")) {
            originalProfile = originalProfile.replace("wifi", "rtt");
        } else if (originalProfile.contains("WIFI")) {
            originalProfile = originalProfile.replace("WIFI", "rtt");
        }

        if (originalProfile.contains("4g")) {
            originalProfile = originalProfile.replace("4g", "rtt");
        } else if (originalProfile.contains("4G")) {
            originalProfile = originalProfile.replace("4G", "rtt");
        }
        // Items without a colon are skipped. A value holding a second colon keeps only the part
        // before it, and an item such as "a:" splits into one element, so it throws and is
        // skipped.
        String[] originalSubProfiles = originalProfile.split(",");
        JSONObject profile = new JSONObject();

        for (String item :
                originalSubProfiles) {

            // Entries without a colon carry no value and are dropped.
            if (-1 == item.indexOf(":")) {
                continue;
            }
            String[] keyAndValue = item.split(":");

            try {
                // All spaces are removed from both key and value, so " fps : 30 " gives key "fps"
                // and value "30".
                final String key = keyAndValue[0].replace(" ", "");
                String value = keyAndValue[1].replace(" ", "");

                // raw
                if ("raw".equals(key)) {
                    continue;
                }
                // fps
                if ("fps".equals(key)) {
                    // The fractional part is cut off instead of rounded, so "59.94" gives "59".
                    final int index = value.indexOf(".");
                    if (-1 != index) {
                        value = value.substring(0, index);
                    }
                }
                // rtt
                if ("rtt".equals(key)) {
                    // Every non-digit is removed before doubling: "23ms" becomes "23" and rtt2
                    // becomes "46". If no digits are left, parseInt throws, rtt2 is skipped, and
                    // rtt is still stored as "".
                    value = value.replaceAll("\\D", "");
                    try {
                        profile.putOpt("rtt2", String.valueOf(Integer.parseInt(value) * 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                profile.putOpt(key, value);
            } catch (Exception e) {
                // malformed entry, skip it
            }
        }
        // Resolution comes from the last display-changed message, not from the profile text.
        if (!TextUtils.isEmpty(videoResolution)) {
            try {
                profile.putOpt("resolution", videoResolution);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return profile;
    }


    /**
     * Must be declared after handlerCallback: static fields are set in text order, so an earlier
     * declaration would get a null callback and drop every message.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper(), getHandlerCallback());

    /**
     * Same as the two-argument form with a null business type, which ends up as
     * CloudAppBizType.NORMAL.
     */
    public static void startClient(Bundle params) {
        startClient(params, (CloudAppBizType) null);
    }

    /**
     * Gets the SDK ready for a new launch from params and adds "bizType" and, for cached launches,
     * "originalAccessToken" to the bundle. The order matters: state is recycled first, the frame
     * aspect is set before setClientOptions can override it, and the started flag is cleared last.
     */
    public static void startClient(Bundle params, CloudAppBizType bizType) {
        // Clears the failure and terminate flags, the retry state and the session, so callbacks
        // from a previous launch cannot block this one.
        recycle();
        AcsSdk.setSdkVersion(TextUtils.isEmpty(CloudAppClient.mSdkVersion) ? "9.1.52" : CloudAppClient.mSdkVersion);


        // Only a PlayerType value changes the request player type; anything else stored under
        // "player_type" is ignored.
        Serializable playerType = params.getSerializable("player_type");
        if (playerType != null && playerType instanceof PlayerType) {
            Log.info(TAG, " playerType is " + playerType);
            RequestManager.setPlayerType((PlayerType) playerType);
        }
        List<String> hitV4EncodModels = vdecOptimizeBlockedModels;
        String deviceModel = Build.MODEL;
        // Exact, case-sensitive match on the device model string.
        if (hitV4EncodModels.contains(deviceModel)) {
            Log.info(TAG, String.format("special device is %s , disable vdecOptimize", deviceModel));
            AcsConfigEx.setVdecOptimize(0);
        }

        // The current access token is copied to "originalAccessToken" before the options are built
        // for a cached launch.
        boolean isCachedLaunch = Utils.isCachedLaunch(params);
        if (isCachedLaunch) {
            params.putString("originalAccessToken", params.getString("accessToken"));
        }

        // A null bizType is stored as NORMAL's value, so "bizType" is always present after this.
        int bizType2Choose = bizType == null ? CloudAppBizType.NORMAL.getValue(): bizType.getValue();
        params.putInt("bizType",  bizType2Choose);
        // Runs before setClientOptions, so app_keepalive can still replace this aspect with 1.
        applyFrameAspect();
        AcsOptionsEx.setStreamMode(3);
        // Also updates the public cloudType and the SDK auth info as a side effect.
        setClientOptions(params,isCachedLaunch);
        deleteProfileFile();
        SessionManager.getInstance().setStarted(false);
    }

    /**
     * Releases the preferences, cache, screenshot sockets and SDK options, then queues the
     * terminated event. Since the event is queued, onTerminated runs later on the main thread and
     * only under handleTerminated's rules.
     */
    public static void exitSession() {
        SpUtils.exit();
        CacheManager.getInstance().clear();
        ScreenshotSocketManager.getInstance().release();
        AcsOptionsEx.release();
        mainHandler.obtainMessage(MSGID_CALL_BACK_TERMINATED).sendToTarget();
    }

    public static void resetSession() {
        SessionManager.getInstance().reset();
    }

    /**
     * Sends a startScreenRecord action with the upload URL; "uploadHeader" is added only when the
     * map has entries. JSON errors are printed and the action is not sent.
     */
    public static void startScreenRecord(String uploadUrl, Map<String, String> uploadHeader){
        try {
            JSONObject param = new JSONObject();
            param.put("action", "startScreenRecord");
            param.put("uploadUrl", uploadUrl);
            if (uploadHeader != null && !uploadHeader.isEmpty()) {
                JSONObject headers = new JSONObject();
                for (Map.Entry<String, String> entry:uploadHeader.entrySet()) {
                    headers.put(entry.getKey(), entry.getValue());
                }
                param.put("uploadHeader", headers);
            }
            AcsClientEx.getInstance().sendAction(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopScreenRecord(){
        try {
            JSONObject param = new JSONObject();
            param.put("action", "stopScreenRecord");

            AcsClientEx.getInstance().sendAction(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only levels 0 to 3 reach the SDK; anything else is ignored without notice.
     */
    public static void setQualityLevel(int level) {
        if (level < 0 || level > 3){
            return;
        }
        AcsClientEx.getInstance().setQualityLevel(level);
    }

    /**
     * Queues an acquire-control event so onAcquireCtrl runs on the main thread.
     */
    public static void postAcquireCtrlMessage(String message) {
        mainHandler.obtainMessage(MSGID_CALL_BACK_ACQUIRE_CTRL, message).sendToTarget();
    }

    public static void onAcquireCtrl(String message) {
        acquireCtrl(message);
    }

    /**
     * Resets the launch-cycle state, reports success, marks the request bundle as streaming and
     * then flushes any displayChanged message held back before streaming. The reset runs even when
     * no callback is set.
     */
    private static void doCallbackSuccess() {
        // Clearing callbackInvoked here means a failure after success is reported again, and it
        // also means handleTerminated will not fire until a failure sets the flag again.
        recycle();
        Log.info(TAG, "======= doCallbackSuccess begin======");

        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onSuccess();

        // Set only after onSuccess, so a displayChanged message that arrives during onSuccess is
        // still held back and then replaced by the flush below.
        StreamLauncher.getInstance().getRequestBundle().putBoolean("isStreaming", true);
        Log.info(TAG,"DisplayChangedMsg BeforeFirstFrame "+pendingExtMessage);
        // The held message goes out with a null Activity, just like a queued ext message.
        if (!TextUtils.isEmpty(pendingExtMessage)) {
            clientCallback.onExtMessageReceived(null,pendingExtMessage);
            pendingExtMessage = null;
        }
        Log.info(TAG, "======= doCallbackSuccess end======");
    }

    /**
     * Queues the permission result so it is dispatched on the main thread; permissionResult does
     * the same thing synchronously.
     */
    public static void callbackPermissionResult(String message) {
        Log.info(TAG, "callbackPermissionResult == " + message);
        mainHandler.obtainMessage(MSGID_CALL_BACK_PERMISSION_RESULT, message).sendToTarget();
    }

    public static void permissionResult(String message) {
        dispatchPermissionResult(message);
    }

    /**
     * Queues two events in this order, so on the main thread the callback gets onAcquireCtrl
     * before onPermissionRequest with the same message.
     */
    public static void callbackPermissionRequest(String message) {
        postAcquireCtrlMessage(message);
        Log.info(TAG, "callbackPermissionRequestToUi == " + message);
        mainHandler.obtainMessage(MSGID_CALL_BACK_PERMISSION_REQUEST, message).sendToTarget();
    }

    public static void permissionRequest(String message) {
        dispatchPermissionRequest(message);
    }

    /**
     * Queues the raw reboot reply; handlerCallback decides between success and failure by its
     * "code".
     */
    public static void callbackRebootToUi(String rebootResponse) {
        Log.info(TAG, "callbackRebootToUi == " + rebootResponse);
        mainHandler.obtainMessage(MSGID_CALL_BACK_PERMISSION_REBOOT, rebootResponse).sendToTarget();
    }

    public static void rebootFailed(String message) {
        dispatchRebootFailed(message);
    }

    public static void rebootSuccess(String message) {
        dispatchRebootSuccess(message);
    }

    public static void postActionMessage(String message) {
        mainHandler.obtainMessage(MSGID_CALL_BACK_ACTION_MESSAGE,message).sendToTarget();
    }

    /**
     * Each dispatch method below follows the same rule: look up the callback, return when it is
     * null, otherwise forward the arguments.
     */
    private static void acquireCtrl(String message) {
        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onAcquireCtrl(message);
    }

    private static void dispatchRebootSuccess(String message) {

        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onRebootSuccess();
    }


    private static void dispatchRebootFailed(String message) {
        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onRebootFailed(message);
    }

    private static void dispatchPermissionRequest(String message) {

        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onPermissionRequest(message);
    }


    private static void dispatchRoomInfoUpdate(String message) {

        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onRoomInfoUpdate(message);
    }

    private static void dispatchPermissionResult(String message) {

        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onPermissionResult(message);
    }

    public static void callbackHttpResponse(String message) {
        Log.info(TAG, "callbackHttpResponse == " + message);
        mainHandler.obtainMessage(MSGID_CALL_BACK_ROOM_HTTP_RESPONSE, message).sendToTarget();
    }

    public static void connectedSuccess() {
        Log.info(TAG, "======= callbackConnectedSuccess begin======");
        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onConnectedSuccess();
        Log.info(TAG, "======= callbackConnectedSuccess end======");

        final String preInstalledApps = StreamLauncher.getInstance().getRequestBundle().getString("preInstallApps");
        Log.info(TAG, "preInstallApps " + preInstalledApps);
        if (!TextUtils.isEmpty(preInstalledApps)) {
            CloudAppClient.sendPreInstallApps(preInstalledApps);
            StreamLauncher.getInstance().getRequestBundle().putString("preInstallApps","");
        }
    }

    public static void httpResponse(String message) {
        onHttpResponse(message);
    }

    private static void onHttpResponse(String message) {

        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onHttpResponse(message);
    }

    /**
     * Expects "socketName,data" and forwards only the first two comma fields, so "s1,abc,def"
     * gives onScreenshotUpdate("s1", "abc"). Updates for a socket that RebootHelper reports as
     * rebooting are dropped.
     */
    private static void dispatchScreenshotUpdate(String message) {
        if (clientCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // String.split never returns null, so the length check is what rejects input without a
        // comma.
        String[] split = message.split(",");
        if (split == null || split.length < 2) {
            return;
        }
        String socketName = split[0];
        if (RebootHelper.getInstance().isRebooting(socketName)) {
            return;
        }
        clientCallback.onScreenshotUpdate(split[0], split[1]);
    }

    public static void screenshotUpdate(String screenshotInfo) {
        dispatchScreenshotUpdate(screenshotInfo);
    }

    public static void postScreenshotUpdate(String screenshotInfo) {
        mainHandler.obtainMessage(MSGID_CALL_BACK_SCREENSHOT_UPDATE, screenshotInfo).sendToTarget();
    }

    /**
     * Empty info is dropped, so the callback never receives an empty failure text.
     */
    private static void dispatchScreenshotFailed(String screenshotInfo) {
        if (clientCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(screenshotInfo)) {
            return;
        }
        clientCallback.onScreenshotFailed(screenshotInfo);
    }

    public static void screenshotFailed(String screenshotInfo) {
        dispatchScreenshotFailed(screenshotInfo);
    }

    public static void postScreenshotFailed(String screenshotInfo) {
        mainHandler.obtainMessage(MSGID_CALL_BACK_SCREENSHOT_FAILED, screenshotInfo).sendToTarget();
    }

    private static void dispatchExitConfirm() {
        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onExitConfirm();
    }

    public static void exitConfirm() {
        dispatchExitConfirm();
    }

    /**
     * Declared apart from the other IDs but still a compile-time constant, so the switch in
     * handlerCallback can use it.
     */
    private static final int MSGID_CALL_BACK_SCREENSHOT_AUTH_FAILED = 30012;

    private static void dispatchScreenshotAuthFailed(String screenshotInfo) {
        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onScreenshotAuthFailed(screenshotInfo);
    }

    public static void screenshotAuthFailed(String screenshotInfo) {
        dispatchScreenshotAuthFailed(screenshotInfo);
    }

    public static void postScreenshotAuthFailed(String screenshotInfo) {
        mainHandler.obtainMessage(MSGID_CALL_BACK_SCREENSHOT_AUTH_FAILED, screenshotInfo).sendToTarget();
    }

    /**
     * Reports one launch failure per cycle after mapping internal codes to public ones. The whole
     * body holds the class lock, so concurrent failures are handled one at a time and only the
     * first reaches the callback.
     */
    private static void doCallbackFailure(final int code, String message) {
        synchronized (CloudAppClientInternal.class) {
            // The cost trace ends on the first failure even when no callback is set or one was
            // already invoked, because this runs before those checks.
            if (!costTraceEnded.get()) {
                costTraceEnded.set(true);
                LaunchCost.endTraceCostTime(StreamLauncher.getInstance().getRequestBundle(), false, code, message);
            }

            int realCode = code;

            // Returning here leaves callbackInvoked and the streaming flag as they are.
            if (clientCallback == null || callbackInvoked.get()) {
                Log.info(TAG, String.format("=== doCallbackFailure mCallback is %s , mCallbackInvoked is %s", clientCallback,callbackInvoked.get()));
                return;
            }
            Log.info(TAG,String.format("=== doCallbackFailure code is %s , message is %s== retrying is %s state is %s",
                    realCode,message,RetryHelper.getInstance().isRetrying(),SessionManager.getInstance().isSetup()));

            // Code 502401 is reported under 5021002.
            if (realCode == 502401) {
                realCode = 5021002;
                Log.info(TAG,String.format(" format %s to %s ",502401,5021002));
            }
            // The raw UI timeout IDs can arrive as codes. For example 7000 becomes 5021017 with
            // the localized background-timeout text, and 7001 becomes 5021019 with the given
            // message wrapped by Utils.formatErrorMessage.
            if (MSGID_UIMSG_TIMEOUT == realCode) {
                message = Utils.formatErrorMessage(String.valueOf(5021017), AppContext.getContext().getResources().getString(R.string.background_timeout));
                realCode = 5021017;
                Log.info(TAG,"MSGID_UI_PAUSE_TIMEOUT callbackFailure");
            }
            if (MSGID_UIMSG_LOADING_TIMEOUT == realCode){
                message = Utils.formatErrorMessage(String.valueOf(5021019),message);
                realCode = 5021019;
                Log.info(TAG,"UIERR_LOADING_TIMEOUT callbackFailure");
            }

            // 5021008 is reported only as onUserExit and 5021201 only as onInterrupted; neither of
            // them is recorded by FailureTracer.
            if (5021008 == realCode) {
                clientCallback.onUserExit();
            } else if(5021201 == realCode) {
                Log.info(TAG, "User interrupted callback");
                clientCallback.onInterrupted(realCode, Utils.formatErrorMessage(String.valueOf(realCode),message));
            } else {
                Log.info(TAG, "isPlaying state  no handle , code is " + realCode);

                Log.info(TAG, "is mCallbackInvoked " + callbackInvoked.get());
                if (callbackInvoked.get()) {
                    return;
                }

                Log.info(TAG, String.format("mCallback.onFailure code is %s message is %s callback is %s", realCode, message,clientCallback));
                // 5021306 goes to onUpdateTopBackupDomainName instead of onFailure and is not
                // traced.
                if (5021306 == realCode) {
                    clientCallback.onUpdateTopBackupDomainName(realCode, Utils.formatErrorMessage(String.valueOf(realCode),message));
                } else {
                    clientCallback.onFailure(realCode, Utils.formatErrorMessage(String.valueOf(realCode),message));
                    FailureTracer.getInstance().traceFailure(StreamLauncher.getInstance().getRequestBundle(), isSessionActive(), String.valueOf(realCode), message);
                }
            }
            // Set after any branch that reached the callback, so later failures in this cycle stop
            // at the guard above until recycle() runs.
            callbackInvoked.set(true);
            StreamLauncher.getInstance().getRequestBundle().putBoolean("isStreaming", false);
        }
    }

    /**
     * Runs the failure logic right away on the caller's thread, without the retry check and
     * without going through the main handler.
     */
    public static void callbackFailure(int errorCode, String extras) {
        doCallbackFailure(errorCode, extras);
    }

    /**
     * Records the failure with RetryHelper and then either holds it back for a retry or queues it
     * for the UI. It is held back only on the first retry status when retry is enabled, so code
     * 5021201 always reaches the UI.
     */
    public static void callbackFailureWithRetry(final int errorCode, String extras) {
        RetryHelper.getInstance().recordFailure(errorCode,extras);

        // A failure while a request is still pending resets the session's failed flag; it is set
        // to true again only when the failure is passed on to the UI.
        if (RequestManager.isRequestPending()) {
            SessionManager.getInstance().setFailed(false);
        }

        int retryStatus = RetryHelper.getInstance().getRetryStatus();
        boolean isFirstRetry = RetryHelper.getInstance().isFirstRetry(retryStatus);

        if (isFirstRetry && RetryHelper.getInstance().isRetryEnabled() && errorCode != 5021201) {
            Log.info(TAG, " " + "callbackFailure need retry " + errorCode);
            return;
        }

        // Queued before the session is marked failed, but the callback runs later on the main
        // thread, after setFailed(true) has already happened.
        callbackFailureToUi(errorCode,extras);
        SessionManager.getInstance().setFailed(true);
    }

    /**
     * Packs the code into arg1 and the text into obj; handlerCallback hands both to
     * doCallbackFailure on the main thread.
     */
    public static void callbackFailureToUi(final int errorCode, String extras) {
        Log.info(TAG, " callbackFailureToUi  " + errorCode);
        mainHandler.obtainMessage(MSGID_CALL_BACK_CON_FAILED, errorCode,-1,extras).sendToTarget();
    }

    public static void retry(int status) {
        dispatchRetry(status);
    }

    /**
     * Boxes the status so handlerCallback can tell a posted value from a null obj, which means the
     * current retry status.
     */
    public static void postRetry(int status) {
        mainHandler.obtainMessage(MSGID_CALL_BACK_RETRY, Integer.valueOf(status)).sendToTarget();
    }

    private static void dispatchRetry(int status) {
        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onRetry(status);
    }

    public static void actionMessage(String message) {
        onActionMessage(message);
    }

    private static void onActionMessage(String message) {
        CloudAppClient.Callback callback = getCallback();
        if (callback != null) {
            callback.onActionMessage(message);
        }
    }

    public static void callbackSuccess() {
        doCallbackSuccess();
    }

    public static void postCallbackSuccess() {
        mainHandler.obtainMessage(MSGID_CALL_BACK_SUCCESS).sendToTarget();
    }

    /**
     * Only 1 stays 1 and every other value, including negatives, becomes 0.
     */
    public static int toFlag(int v) {
        return v == 1 ? 1 : 0;
    }

    public static void orientationChange(int orientation) {
        dispatchOrientationChange(orientation);
    }

    private static void dispatchOrientationChange(int orientation) {
        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onOrientationChange(orientation);
    }

    /**
     * Resets the three launch-cycle flags, RetryHelper and the session. sessionEnabled,
     * videoResolution, pendingExtMessage and the callback are left as they are.
     */
    public static void recycle() {
        Log.info(TAG, "--- recycle ---");
        costTraceEnded.set(false);
        callbackInvoked.set(false);
        terminalCallbackInvoked.set(false);
        RetryHelper.getInstance().reset();
        resetSession();
    }

    /**
     * Returns the SDK slot's user id, id, admin and control flags as JSON text; putOpt leaves out
     * fields that are null.
     */
    public static String getSlotInfo() {
        JSONObject info = new JSONObject();
        Slot slot = AcsClientEx.getInstance().getSlot();
        try {
            info.putOpt("uid", slot.userId);
            info.putOpt("id", slot.id);
            info.putOpt("admin", slot.admin);
            info.putOpt("enableControl", slot.hasCtrl());
            info.putOpt("hasAdmin", slot.hasAdmin());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /**
     * True once onTerminated was delivered in this cycle.
     */
    public static boolean isTerminalCallbackInvoked() {
        return terminalCallbackInvoked.get();
    }

    public static void postUserIdle() {
        mainHandler.obtainMessage(MSGID_UI_USER_IDLE).sendToTarget();
    }

    public static void initScreenshotSocket() {
        ScreenshotSocketManager.getInstance().init();
    }

    /**
     * Sorts an ext message by its "action" and forwards it. cpPayment goes to onPayment;
     * displayChanged is sent or held until streaming; platformMessage becomes install results;
     * extraMessage goes to SessionManager; maintenance and reboot_progress are forwarded whole.
     * Any other action hands on the inner "message" JSON. Parse errors are only logged.
     */
    private static void doParseExtMessage(Activity activity, String message) {
        Log.info(TAG, " doParseExtMessage " + message);

        CloudAppClient.Callback internalCallback = getCallback();
        if(internalCallback == null) {
            Log.info(TAG, "=== doParseExtMessage mCallback is null return ");
            return;
        }

         try {
            JSONObject response = new JSONObject(message);
            String subMessage = response.optString("message");
            String action = response.optString("action");
            Log.info(TAG,"=== doParseExtMessage action is "+action);
            int subMsg = -1;
            // An unknown or missing action, which optString turns into "", leaves subMsg at -1 and
            // takes the inner-message branch.
            switch (action) {
                case "cpPayment":
                    subMsg = 0;
                    break;
                case "displayChanged":
                    subMsg = 1;
                    break;
                case "platformMessage":
                    subMsg = 2;
                    break;
                case "extraMessage":
                    subMsg = 3;
                    break;
                case "maintenance":
                    subMsg = 4;
                    break;
                case "reboot_progress":
                    subMsg = 5;
                    break;
            }
            // For cpPayment the whole message text is passed on, not the inner "message" field.
            if(subMsg == 0){
                internalCallback.onPayment(activity,message);
            } else if (subMsg == 1) {
                // "isStreaming" becomes true in doCallbackSuccess and false after a failure or
                // onTerminated.
                if(StreamLauncher.getInstance().getRequestBundle().getBoolean("isStreaming")){
                    pendingExtMessage = null;
                    internalCallback.onExtMessageReceived(activity,message);
                }else{
                    // Only the latest early displayChanged message is kept; an earlier one held
                    // here is overwritten.
                    pendingExtMessage = message;
                }
            } else if (subMsg != 2) {
                // maintenance and reboot_progress pass the whole message on; the final branch
                // parses the inner "message" as JSON, and if it is not valid JSON the outer catch
                // only logs it.
                if (subMsg != 3) {
                    if(subMsg == 4) {
                        internalCallback.onExtMessageReceived(activity,message);
                    } else if (subMsg == 5) {
                        internalCallback.onExtMessageReceived(activity,message);
                    }else {
                        // For example
                        // {"action":"x","message":"{\"action\":\"getLocalUploadList\",\"data\":\"...\"}"}
                        // syncs the upload list for the bundle's userPhoneId and calls no
                        // callback.
                        JSONObject extras = new JSONObject(subMessage);

                        if("getLocalUploadList".equals(extras.optString("action"))) {
                            UploadManager.syncLauncherUploadList(RequestManager.getInstance().getBundle().getString("userPhoneId"), extras.optString("data"));
                            return;
                        }
                        internalCallback.onExtMessageReceived(activity, subMessage);
                    }
                } else {
                    // extraMessage gets the whole parsed response, not only its inner message.
                    SessionManager.getInstance().handleExtraMessage(response);
                }
            } else {
                try{
                    // The inner "message" JSON holds code, message and pkg. A code of "60120001"
                    // reports an install and "60120002" reports an install failure; other codes
                    // are ignored.
                    JSONObject platMsg = new JSONObject(subMessage);
                    String pkgName;
                    String resultCode = platMsg.optString("code");
                    String resultMsg = platMsg.optString("message");
                    pkgName = platMsg.optString("pkg");

                    String installed = String.valueOf(60120001);
                    if(installed.equals(resultCode)){
                        internalCallback.onApkInstalled(pkgName);
                    }

                    String failed = String.valueOf(60120002);
                    // Before the callback is told, UploadManager gets the raw inner message and
                    // package name.
                    if(failed.equals(resultCode)) {
                        Log.debug(TAG, "sendInstallFailedMessage",platMsg);
                        UploadManager.handleInstallFailed(subMessage, pkgName, null, null);
                        internalCallback.onApkInstallFailed(pkgName, resultMsg);
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch ( Exception e ) {
            Log.info(TAG, "=== doParseExtMessage error " + e.getMessage());
        }
    }

    private static void profileReceived(Object o) {
        if (o == null) {
            return;
        }
        String profile = o.toString();
        notifyProfileReceived(profile);
    }

    public static void onProfileMessage(Object obj) {
        profileReceived(obj);
    }

    public static void postRoomInfoUpdate(String roomInfo) {
        mainHandler.obtainMessage(MSGID_CALL_BACK_ROOM_INFO_UPDATE, roomInfo).sendToTarget();
    }

    public static void roomInfoUpdate(String roomInfo) {
        dispatchRoomInfoUpdate(roomInfo);
    }

    public static void parseExtMessage(Activity objects, String message) {
        doParseExtMessage(objects,message);
    }

    /**
     * With an Activity the message is parsed at once on the calling thread; without one it is
     * queued and later parsed on the main thread with a null Activity.
     */
    public static void handleExtMessage(Activity activity, String message) {
        if (activity != null) {
            doParseExtMessage(activity, message);
        } else {
            postExtMessage(message);
        }
    }

    public void handleExtMessage(String message) {
        handleExtMessage((Activity) null, message);
    }

    public static void postExtMessage(String message) {
        mainHandler.obtainMessage(MSGID_CALL_BACK_EXT_MESSAGE, message).sendToTarget();
    }

    /**
     * The Activity is null when the tick came through the main handler.
     */
    private static void dispatchExpiredTick(Activity activity, long tick) {
        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onExpiredTick(activity, tick);
    }

    public static void terminate() {
        handleTerminated();
    }


    /**
     * Turns seconds into milliseconds in a long so the multiplication cannot overflow, then caps
     * the result at Integer.MAX_VALUE. For example 3,000,000 seconds gives 3,000,000,000 ms, which
     * is capped to 2,147,483,647. Negative input passes through unchanged.
     */
    public static void setIdleTime(int idleTime) {
        Log.info(TAG, "======== idleTime ========" + idleTime);
        long idleCount = (long) idleTime * 1000;
        Log.info(TAG, "======== idleCount ========" + idleCount);
        if (idleCount <= Integer.MAX_VALUE) {
            AcsOptionsEx.setIdleTimeout((int) idleCount);
        } else {
            AcsOptionsEx.setIdleTimeout(Integer.MAX_VALUE);
        }
    }

    public static void onUserIdle() {
        dispatchUserIdle();
    }

    private static void dispatchUserIdle() {

        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        internalCallback.onUserIdle();
    }

    /**
     * Sends an adjustKeepingTime action to the SDK and then hands sec to StreamLauncher with the
     * given listener.
     */
    public static void setKeepingTime(int sec, IRequestListener callback) {
        Log.info(TAG, "=========setKeepingTime============" + sec);

        try {
            JSONObject param = new JSONObject();
            param.put("action", "adjustKeepingTime");
            // The remote action gets only 0 for sec <= 0, or 60 otherwise. The full sec value
            // still goes to StreamLauncher, even if sending the action failed.
            int time = sec <= 0 ? 0 : 60;
            param.put("keeping_time", time);

            AcsClientEx.getInstance().sendAction(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StreamLauncher.getInstance().setAfkTime(sec, 0, callback);
    }

    /**
     * With an Activity the tick is dispatched at once; with null it is queued for the main thread.
     */
    public static void expiredTick(Activity objects, long l) {
        if (objects != null) {
            dispatchExpiredTick(objects, l);
        } else {
            postExpiredTick(l);
        }
    }

    public void expiredTick(long l) {
        expiredTick(null, l);
    }

    public static void postExpiredTick(long l) {
        mainHandler.obtainMessage(MSGID_CALL_BACK_EXPIRED_TICK, l).sendToTarget();
    }

    public static void notifyExpiredTick(Activity objects, long l) {
        dispatchExpiredTick(objects, l);
    }

    /**
     * Delivers onTerminated at most once per cycle, and only after callbackInvoked was set by a
     * failure path; after a success alone nothing is delivered. The request bundle is marked as
     * not streaming.
     */
    private static void handleTerminated() {
        Log.info(TAG, " ======mTerminalCallbackInvoked====== " + terminalCallbackInvoked.get());
        CloudAppClient.Callback internalCallback = getCallback();
        if (internalCallback == null) {
            return;
        }
        if(callbackInvoked.get()  && !terminalCallbackInvoked.get()){
            terminalCallbackInvoked.set(true);
            internalCallback.onTerminated();
            StreamLauncher.getInstance().getRequestBundle().putBoolean("isStreaming", false);
        }
    }

    public static void setCallback(CloudAppClient.Callback object) {
        CloudAppClientInternal.clientCallback = object;
    }

    /**
     * An empty key clears both the auth feature and its arguments; otherwise both are stored as
     * given.
     */
    public static void setAuthInfo(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            AcsConfig.nativePutInfo("authFeature", null);
            AcsConfig.nativePutInfo("authArgs",null);
        } else {
            AcsConfig.nativePutInfo("authFeature", key);
            AcsConfig.nativePutInfo("authArgs",value);
        }
    }

    /**
     * Parses the profile text and, when a callback exists, sends the JSON to it and traces the
     * parsed and raw forms. Empty profile text is the only input that makes parseProfileParams
     * return null.
     */
    public static void notifyProfileReceived(String profile) {
        JSONObject profileJson = parseProfileParams(profile);
        if (profileJson != null && getCallback() != null) {
            getCallback().onProfileReceived(profileJson.toString());

            EventTracer.getInstance().trace(RequestManager.getInstance().getBundle(), "onProfileReceived", 200L, profileJson, profile);
        }
    }

    public static void sendScreenshotJson(JSONObject message, int sourceId) {
        ScreenshotSocketManager.getInstance().sendJson(message, sourceId);
    }

    public static void setScreenshotState(boolean flag, String message) {
        ScreenshotSocketManager.getInstance().setState(flag ? 1 : 0, message);
    }

    /**
     * Both the manager as a whole and the named socket must be running.
     */
    public static boolean isScreenshotSocketRunning(String socketName) {
        return ScreenshotSocketManager.getInstance().isRunning() && ScreenshotSocketManager.getInstance().isSocketRunning(socketName);
    }

    /**
     * Returns false without sending when the socket is not running, and true once the data has
     * been handed to the manager.
     */
    public static boolean sendScreenshotData(String socketName, JSONObject object) {
        if (!isScreenshotSocketRunning(socketName)) {
            Log.info(TAG, "isScreenshotSocketRunning false " + socketName);
            return false;
        }

        ScreenshotSocketManager.getInstance().sendData(object, socketName);
        return true;
    }

    public static boolean sendScreenshotMessage(String socketName, String message) {
        if (!isScreenshotSocketRunning(socketName)) {
            Log.info(TAG, "isScreenshotSocketRunning false " + socketName);
            return false;
        }

        ScreenshotSocketManager.getInstance().sendMessage(message, socketName);
        return true;
    }

    /**
     * Asks the SDK to write the message to the given path; the data is sent Base64-encoded on one
     * line. Empty messages send nothing.
     */
    public static void saveExtMessageToFile(String message, String fileName) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject param = new JSONObject();
            param.put("action", "_extMessage2File");
            param.put("path", fileName);
            param.put("data", Base64.encodeToString(message.getBytes(), Base64.NO_WRAP));
            AcsClientEx.getInstance().sendAction(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void sendHelperMessage(String message) {
        HelperChannel.send(message);
    }

    /**
     * An empty flag sends data as it is; otherwise data is wrapped as {"type": flag, "data":
     * data}.
     */
    public static void sendHelperJson(String flag, JSONObject data) {
        try {
            if (TextUtils.isEmpty(flag)) {
                HelperChannel.sendJson(data);
            } else {
                JSONObject adapterMessage = new JSONObject();

                adapterMessage.put("type", flag);
                adapterMessage.put("data", data);
                HelperChannel.sendJson(adapterMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendInputEvent(int value) {
        AcsInputEx.sendEvent(value);
    }

    public static void sendInputBytes(byte[] value, int length) {
        AcsInputEx.sendBytes(value,length);
    }

    public static void sendHelperCommand(String message) {
        HelperChannel.sendCommand(message);
    }

    /**
     * With a socket name and no active session, the message goes to both the helper channel and
     * that screenshot socket; in every other case it goes to the helper channel only.
     */
    public static void sendHelperMessages(String message, String socketName) {
        if (!TextUtils.isEmpty(socketName) && !isSessionActive()) {
            HelperChannel.send(message);
            ScreenshotSocketManager.getInstance().sendMessage(message, socketName);
        } else {
            sendHelperMessage(message);
        }
    }

    public static void setHelperIds(int... ids) {
        HelperChannel.setIds(ids);
    }

    /**
     * Does nothing when frameAspectOnLaunch is false, so the SDK keeps its current frame aspect.
     */
    private static void applyFrameAspect() {
        if (frameAspectOnLaunch) {
            int screenMode = Utils.getFrameAspect();
            Log.info(TAG, "FrameAspectOnLaunch, " + screenMode);
            AcsOptionsEx.setFrameAspect(screenMode);
        }
    }

    /**
     * Overwrites any existing pkgName, config and config_pkg_name values in the bundle; a null
     * bundle is ignored.
     */
    public static void putDefaultAppArgs(Bundle params) {
        if (params == null) return;
        params.putString("pkgName", "android");
        params.putString("config", "");
        params.putString("config_pkg_name", "");
    }

    /**
     * Returns false when no callback is set; otherwise returns the callback's own answer.
     */
    public static boolean requestCloudAppPermission(PermissionListener listener, String... permissions) {
        if (clientCallback == null) {
            return false;
        }

        return clientCallback.onCloudAppPermissionRequest(listener, permissions);
    }

    /**
     * Public mutable switches, each true by default.
     */
    public static final class FeatureFlags {
        public static boolean flagOne = true;
        public static boolean flagTwo = true;
        public static boolean flagThree = true;
        public static boolean flagFour =true;
    }

}
