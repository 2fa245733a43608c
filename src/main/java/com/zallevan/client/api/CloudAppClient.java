package com.zallevan.client.api;

import android.app.Activity;
import android.util.Log;

import com.cylara.acsdk.widget.PermissionListener;

import org.json.JSONObject;

/**
 * The client SDK's facade. Its messages to a cloud phone travel over the phone's stream or, with
 * the phone closed, through the cloud service; neither is in this build yet, so they are logged
 * and dropped.
 */
public class CloudAppClient {

    private static final String TAG = "CloudAppClient";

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
