package com.zallevan.client.api;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cylara.acsdk.adapter.AcsClientEx;
import com.cylara.acsdk.helper.LogcatHelper;
import com.cylara.acsdk.widget.PermissionListener;
import com.cylara.utils.AppContext;
import com.cylara.utils.TaskRunner;
import com.zallevan.client.api.dispatch.HttpApiDispatch;
import com.zallevan.client.cache.LicenseCache;
import com.zallevan.client.exception.ForceCloseException;
import com.zallevan.client.launch.LaunchCost;
import com.zallevan.client.launch.StreamLauncher;
import com.zallevan.client.player.CloudAppClientInternal;
import com.zallevan.client.player.PlayerType;
import com.zallevan.client.request.RequestManager;
import com.zallevan.client.utils.SpUtils;
import com.zallevan.client.utils.upload.UploadManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import core.PlayerManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The client SDK's facade: starting a cloud phone (StreamLauncher, the player), what the app hears
 * of its session (CloudAppClientInternal), messages and files to a phone, the SDK's logs to the service.
 */
public class CloudAppClient {

    private static final String TAG = "CloudAppClient";

    /** What the launch opens: "cloudphone", "cloudapp" or "cloudgame" (the launch bundle's cloud_type). */
    public static String sCloudType;
    /** The SDK version the native layer reports (a default when the app names none). */
    public static String mSdkVersion;

    /**
     * What the app hears of a cloud phone's session (handed on by CloudAppClientInternal on the
     * main thread); an app hears only the calls it overrides beside the outcome of the launch.
     */
    public interface Callback {
        void onSuccess();
        void onTerminated();
        void onFailure(int code, String msg);
        default void onUserExit() {}
        default void onInterrupted(int code, String msg) {}
        default void onUpdateTopBackupDomainName(int code, String msg) {}
        void onExtMessageReceived(Activity activity, String message);
        default void onPayment(Activity activity, String message) {}
        default void onApkInstalled(String pkgName) {}
        default void onApkInstallFailed(String pkgName, String msg) {}
        default void onExpiredTick(Activity activity, long tick) {}
        default void onUserIdle() {}
        default void onProfileReceived(String profile) {}
        default void onProfileChangedResult(String result) {}
        default void onAcquireCtrl(String message) {}
        default void onRebootSuccess() {}
        default void onRebootFailed(String message) {}
        default void onPermissionRequest(String message) {}
        default void onPermissionResult(String message) {}
        default void onRoomInfoUpdate(String message) {}
        default void onConnectedSuccess() {}
        default void onHttpResponse(String message) {}
        void onScreenshotUpdate(String socket, String data);
        default void onScreenshotFailed(String info) {}
        default void onExitConfirm() {}
        default void onScreenshotAuthFailed(String info) {}
        default void onRetry(int status) {}
        default void onActionMessage(String message) {}
        default void onOrientationChange(int orientation) {}
        default boolean onCloudAppPermissionRequest(PermissionListener listener, String... permissions) { return false; }
    }

    public static boolean isCloudGame() {
        return "cloudgame".equals(sCloudType);
    }

    /** The channel the app is built for, which the init config's channel must begin with; this build names none. */
    public static String getChannel() {
        return "";
    }

    /** The member (tenant) the SDK serves, as the init config gives it. */
    public static void setMemberId(String memberId) {
        RequestManager.getInstance().setMemId(memberId);
    }

    /** Drops the launch licenses kept of the phone userPhoneId, of every phone when it is empty. */
    public static void cleanCloudSdkCache(String userPhoneId) {
        if (TextUtils.isEmpty(userPhoneId)) {
            LicenseCache.getInstance().clear();
        } else {
            Bundle phone = new Bundle();
            phone.putString("userPhoneId", userPhoneId);
            LicenseCache.getInstance().remove(phone);
        }
    }

    /** To the phone userPhoneId while it is not open (its screenshot channel). */
    public static void sendExtraMsgToCloudServiceInOffline(String userPhoneId, JSONObject message) {
        sendExtraMsgToCloudAppInOffline(userPhoneId, message.toString());
    }

    /** To the phone userPhoneId while it is not open, through its screenshot channel: false when none is open. */
    public static boolean sendExtraMsgToCloudAppInOffline(String userPhoneId, String data) {
        return CloudAppClientInternal.sendScreenshotMessage(userPhoneId, data);
    }

    /** Grants the room's control as the bundle's permissions say (a shared phone's user). */
    public static void roomRightGrant(Bundle bundle, IRequestListener listener) {
        HttpApiDispatch.reqRoomRightGrant(bundle, listener);
    }

    /**
     * Sends the file at filePath into targetDir on the phone of the bundle (userPhoneId, with the
     * session's userId, accessToken, secretKey) over the phone's upload channel (UploadManager);
     * an app is known by its package, another file by its path.
     */
    public static void uploadFile(Bundle phone, String filePath, String targetDir, FileMimeType type, IRequestListener listener) {
        String userPhoneId = phone.getString("userPhoneId");
        PackageInfo apk = type == FileMimeType.APK ? AppContext.getContext().getPackageManager().getPackageArchiveInfo(filePath, 0) : null;
        whenReachable(phone, () -> UploadManager.startUpload(userPhoneId, apk != null ? apk.packageName : filePath, filePath, targetDir, type, false, listener), listener);
    }

    /**
     * Opens the screenshot socket of the phone of the bundle (as for uploadFile), its channel while
     * it is not open in the player, and its upload channel, which resumes the uploads saved of it;
     * the listener hears when the socket is asked for, or the error.
     */
    public static void openScreenshotSocket(Bundle phone, IRequestListener listener) {
        CloudAppClientInternal.initScreenshotSocket();
        whenReachable(phone, () -> {
            CloudAppClientInternal.setScreenshotState(true, phone.getString("userPhoneId"));
            Bundle upload = new Bundle();
            upload.putString("userPhoneId", phone.getString("userPhoneId"));
            UploadManager.initSyncAllUpload(upload);
            listener.onSuccess(phone.getString("userPhoneId"));
        }, listener);
    }

    public static boolean isScreenshotSocketOpen(String userPhoneId) {
        return CloudAppClientInternal.isScreenshotSocketRunning(userPhoneId);
    }

    /**
     * Uploads the SDK's log files, zipped (LogcatHelper), to the address the service gives for them
     * (its data's signedUrl); the bundle carries the session's userId, accessToken, secretKey. The
     * listener hears the address once the zip is there, or the error.
     */
    public static void uploadClientLog(Bundle bundle, IRequestListener listener) {
        File zip = LogcatHelper.zipLogs();
        if (zip == null) {
            listener.onError("no client log");
            return;
        }
        bundle.putString("fileName", zip.getName());
        try {
            HttpApiDispatch.reqLogUploadObsUrl(bundle, new IRequestListener() {
                @Override
                public void onSuccess(String data) {
                    JSONObject answer;
                    try {
                        answer = new JSONObject(data).optJSONObject("data");
                    } catch (JSONException e) {
                        answer = null;
                    }
                    String url = answer == null ? "" : answer.optString("signedUrl");
                    if (url.isEmpty()) {
                        listener.onError(data);
                    } else {
                        TaskRunner.getInstance().schedule(() -> putFile(url, zip, listener));
                    }
                }

                @Override
                public void onError(String errMsg) {
                    listener.onError(errMsg);
                }
            });
        } catch (ForceCloseException e) {
            listener.onError(e.getErrMsg());
        }
    }

    private static void putFile(String url, File file, IRequestListener listener) {
        Request request = new Request.Builder().url(url).put(RequestBody.create(MediaType.parse("application/zip"), file)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (response.isSuccessful()) {
                listener.onSuccess(url);
            } else {
                listener.onError(response.code() + " : " + response.message());
            }
        } catch (IOException | IllegalArgumentException e) {
            listener.onError(String.valueOf(e));
        }
    }

    /** Runs then on the main thread once it is known where the phone is reached: the service is asked when it is not. */
    private static void whenReachable(Bundle phone, Runnable then, IRequestListener listener) {
        if (!TextUtils.isEmpty(SpUtils.getIP(phone.getString("userPhoneId")))) {
            then.run();
            return;
        }
        HttpApiDispatch.reqUserPhoneIp(phone, new IRequestListener() {
            @Override
            public void onSuccess(String data) {
                new Handler(Looper.getMainLooper()).post(then);
            }

            @Override
            public void onError(String errMsg) {
                listener.onError(errMsg);
            }
        });
    }

    /** To the phone open in the player, over its stream. */
    public static void sendExtMessageToCloud(String message) {
        if (!isPlaying()) {
            Log.w(TAG, "not sent, no phone open: " + message);
            return;
        }
        try {
            sendActionEvent("extMessage", new JSONObject().put("message", message));
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Starts the phone of the launch bundle (method "start" or "share", cloud_type, its ticket,
     * userPhoneId …): the outcome comes to the callback set. The SDK's init config is asked for
     * first, once (the launch and the speed shield's waiting report read it).
     */
    public static void start(Bundle launchBundle) {
        HttpApiDispatch.reqSdkInitConfig();
        sCloudType = launchBundle.getString("cloud_type");
        CloudAppClientInternal.startClient(launchBundle);
        LaunchCost.traceClickStart(launchBundle);
        StreamLauncher launcher = StreamLauncher.getInstance();
        launcher.prepareLaunchBundle(launchBundle);
        launcher.markStarted();
        launcher.launch(launchBundle);
    }

    public static void setCallback(Callback callback) {
        CloudAppClientInternal.setCallback(callback);
    }

    /** Whether a phone plays in the player. */
    public static boolean isPlaying() {
        return PlayerManager.getInstance().isPlaying();
    }

    public static void setPlayerType(PlayerType type) {
        RequestManager.setPlayerType(type);
    }

    /** An action ({"action": action, …params}) to the phone open in the player. */
    public static void sendActionEvent(String action, JSONObject params) {
        try {
            AcsClientEx.getInstance().sendAction(params.put("action", action));
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
    }

    /** The apps to install on the phone just opened. */
    public static void sendPreInstallApps(String apps) {
        try {
            sendActionEvent("preInstallApps", new JSONObject().put("apps", apps));
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
    }
}
