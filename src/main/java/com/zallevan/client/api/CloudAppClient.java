package com.zallevan.client.api;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cylara.acsdk.widget.PermissionListener;
import com.zallevan.client.cache.LicenseCache;
import com.zallevan.client.request.RequestManager;

import org.json.JSONObject;

/**
 * The client SDK's facade. Its messages to a cloud phone travel over the phone's stream or, with
 * the phone closed, through the cloud service; neither is in this build yet, so they are logged
 * and dropped.
 */
public class CloudAppClient {

    private static final String TAG = "CloudAppClient";

    /** What the launch opens: "cloudphone", "cloudapp" or "cloudgame" (the launch bundle's cloud_type). */
    public static String sCloudType;

    /** What the app hears of a cloud phone's session (handed on by CloudAppClientInternal on the main thread). */
    public interface Callback {
        void onSuccess();
        void onTerminated();
        void onFailure(int code, String msg);
        void onUserExit();
        void onInterrupted(int code, String msg);
        void onUpdateTopBackupDomainName(int code, String msg);
        void onExtMessageReceived(Activity activity, String message);
        void onPayment(Activity activity, String message);
        void onApkInstalled(String pkgName);
        void onApkInstallFailed(String pkgName, String msg);
        void onExpiredTick(Activity activity, long tick);
        void onUserIdle();
        void onProfileReceived(String profile);
        void onProfileChangedResult(String result);
        void onAcquireCtrl(String message);
        void onRebootSuccess();
        void onRebootFailed(String message);
        void onPermissionRequest(String message);
        void onPermissionResult(String message);
        void onRoomInfoUpdate(String message);
        void onConnectedSuccess();
        void onHttpResponse(String message);
        void onScreenshotUpdate(String socket, String data);
        void onScreenshotFailed(String info);
        void onExitConfirm();
        void onScreenshotAuthFailed(String info);
        void onRetry(int status);
        void onActionMessage(String message);
        void onOrientationChange(int orientation);
        boolean onCloudAppPermissionRequest(PermissionListener listener, String... permissions);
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

    /** To the phone userPhoneId while it is not open, through the cloud service. */
    public static void sendExtraMsgToCloudServiceInOffline(String userPhoneId, JSONObject message) {
        Log.w(TAG, "not sent to " + userPhoneId + ", no cloud service client in this build: " + message);
    }

    /**
     * Sends the file at filePath into targetDir on the phone userPhoneId, over the phone's upload
     * channel, which is not in this build yet: the listener hears an error.
     */
    public static void uploadFile(String userPhoneId, String filePath, String targetDir, FileMimeType type, IRequestListener listener) {
        Log.w(TAG, "not sent to " + userPhoneId + ", no upload channel in this build: " + filePath);
        listener.onError("no upload channel in this build");
    }

    /** To the phone open in the player. */
    public static void sendExtMessageToCloud(String message) {
        Log.w(TAG, "not sent, no phone open: " + message);
    }
}
