package com.sq.cloudui.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.util.Consumer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.sq.cloudui.AppConst;
import com.sq.cloudui.api.HttpClientRequest;
import com.sq.cloudui.api.IHttpRespListener;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.util.LanguageUitls;
import com.sq.sdk.cloudgame.ICloudSdkListener;
import com.sq.sdk.cloudgame.LaunchHelper;
import com.sq.cloudui.ui.filesync.helper.FileUploadManager;
import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.api.FileMimeType;
import com.zallevan.client.api.IRequestListener;
import com.zallevan.client.api.dispatch.HttpApiDispatch;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud UI's way to the cloud SDK and service: the session's ticket for opening phones,
 * batch tasks over several phones, the phones' screenshots. Replies reach the listener as
 * (200, body) or (another code, a failure text) on the main thread.
 */
public class CloudSdkEngine {

    private static final CloudSdkEngine INSTANCE = new CloudSdkEngine();

    private List<DeviceMachine> mDeviceBeanList = new ArrayList<>();
    /** The phones whose screenshot socket is being asked for. */
    private final Set<String> mOpeningSockets = ConcurrentHashMap.newKeySet();

    public static CloudSdkEngine getInstance() {
        return INSTANCE;
    }

    /** Whether the phone was opened before: its last screen has been kept. */
    public boolean isHasStartedDevice(String userPhoneId) {
        return LaunchHelper.isExistScreenshotPicture(LaunchHelper.getScreenshotPicturePath(userPhoneId));
    }

    /** Shows the phone's last screen, or placeholder; force skips the cached picture. */
    public void setDeviceScreenshot(ImageView imageView, String userPhoneId, int placeholder, boolean force) {
        File picture = new File(LaunchHelper.getScreenshotPicturePath(userPhoneId));
        Glide.with(imageView).load(picture).placeholder(placeholder).error(placeholder)
                .signature(new ObjectKey(force ? picture.lastModified() : 0)).into(imageView);
    }

    /** Opens the phone's screenshot socket while it is not open: messages reach the phone by it while it is not open in the player. */
    public void openScreenshotSocket(String userPhoneId) {
        if (CloudAppClient.isScreenshotSocketOpen(userPhoneId) || !mOpeningSockets.add(userPhoneId)) {
            return;
        }
        IRequestListener opened = new IRequestListener() {
            @Override
            public void onSuccess(String data) {
                mOpeningSockets.remove(userPhoneId);
            }

            @Override
            public void onError(String errMsg) {
                mOpeningSockets.remove(userPhoneId);
            }
        };
        withPhone(userPhoneId, opened, phone -> CloudAppClient.openScreenshotSocket(phone, opened));
    }

    /** The phones the player may switch among. */
    public void setDeviceBeanList(List<DeviceMachine> deviceList) {
        mDeviceBeanList = deviceList;
    }

    /** args: userDeviceIds (String[]), taskTypeId (30 reboot, 31 start app, 32 stop app, 33 reset, 34 uninstall app), command (the app). */
    public void createDeviceBatchTask(Bundle args, ICloudSdkListener listener) {
        IRequestListener reply = sdkReply(listener);
        withTicket(args, reply, bundle -> HttpApiDispatch.requestCreateDeviceBatchTask(bundle, reply));
    }

    /** The apps installed on every one of the phones userDeviceIds (String[]): data [{appName, pkg}]. */
    public void getDeviceAppIntersect(Bundle args, ICloudSdkListener listener) {
        IRequestListener reply = sdkReply(listener);
        withTicket(args, reply, bundle -> HttpApiDispatch.requestGetDeviceAppIntersect(bundle, reply));
    }

    /** Tells the phone the app's language, then goes on (onDone hears whether it was sent). */
    public void applyAppLanguageToCloudPhone(String userPhoneId, Consumer<Boolean> onDone) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", "onAppLanguage").put("data", new JSONObject().put("language", LanguageUitls.getLanguageTag()));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        CloudAppClient.sendExtraMsgToCloudServiceInOffline(userPhoneId, message);
        onDone.accept(true);
    }

    /** Uploads the client SDK's logs to the service's object store with the session's ticket: (200, the address) or (its code, the failure). */
    public void uploadClientLog(Context context, ICloudSdkListener listener) {
        IRequestListener reply = sdkReply(listener);
        withTicket(new Bundle(), reply, args -> CloudAppClient.uploadClientLog(args, reply));
    }

    /** Asks the service for a ticket of the signed-in session; AppConst.getCloudLicense() holds it then. */
    public void requestCloudLicense(Bundle args, ICloudSdkListener listener) {
        HttpClientRequest.post("/api/cp/license/apply", args, reply((code, body) -> {
            JSONObject data = code == 200 ? parse(body).optJSONObject("data") : null;
            if (data != null) {
                AppConst.getCloudLicense()[0] = data.optString("accessToken");
                AppConst.getCloudLicense()[1] = data.optString("secretKey");
            }
            return listener.onMessage(data != null ? 200 : code == 200 ? -1 : code, body);
        }));
    }

    /**
     * Has the service check the ticket held, and asks for a new one when there is none, it is no
     * longer good or force; the listener hears 200 once a good ticket is held.
     */
    public void checkLicenseInvalid(boolean force, ICloudSdkListener listener) {
        String[] license = AppConst.getCloudLicense();
        if (force || license[0] == null) {
            requestCloudLicense(new Bundle(), listener);
            return;
        }
        Bundle args = new Bundle();
        args.putString("accessToken", license[0]);
        args.putString("secretKey", license[1]);
        HttpClientRequest.post("/api/cp/license/check", args, reply((code, body) -> {
            JSONObject data = code == 200 ? parse(body).optJSONObject("data") : null;
            if (data != null && data.optBoolean("result")) {
                return listener.onMessage(200, body);
            }
            requestCloudLicense(new Bundle(), listener);
            return true;
        }));
    }

    /** Sends the file into targetDir on the phone (the client SDK does the transfer); the upload list shows it. */
    public void uploadFileToCloudPhone(String userPhoneId, String filePath, String targetDir, FileMimeType type, IRequestListener listener) {
        FileUploadManager.Upload upload = FileUploadManager.getInstance().addUpload(userPhoneId, filePath);
        IRequestListener progress = new IRequestListener() {
            @Override
            public void onSuccess(String data) {
                // first the file is taken ({isSuccess}), then it is on the phone (its record)
                if (!parse(data).has("isSuccess")) {
                    upload.update(upload.progress, true, null);
                }
                listener.onSuccess(data);
            }

            @Override
            public void onError(String errMsg) {
                upload.update(upload.progress, true, errMsg);
                listener.onError(errMsg);
            }

            @Override
            public void onProgress(String data, float progress) {
                upload.update((int) progress, upload.done, upload.error);
                listener.onProgress(data, progress);
            }
        };
        withPhone(userPhoneId, progress, phone -> CloudAppClient.uploadFile(phone, filePath, targetDir, type, progress));
    }

    /** Goes on with the phone's bundle for the client SDK once the session's ticket is held: the phone is reached with it. */
    private void withPhone(String userPhoneId, IRequestListener listener, Consumer<Bundle> then) {
        Bundle phone = new Bundle();
        phone.putString("userPhoneId", userPhoneId);
        withTicket(phone, listener, then);
    }

    /** Goes on with args and the session's ticket once it is held (the client SDK's calls carry it). */
    private void withTicket(Bundle args, IRequestListener listener, Consumer<Bundle> then) {
        checkLicenseInvalid(false, (code, body) -> {
            if (code != 200) {
                listener.onError(body);
                return true;
            }
            args.putString("userId", AppConst.USER_ID);
            args.putString("accessToken", AppConst.getCloudLicense()[0]);
            args.putString("secretKey", AppConst.getCloudLicense()[1]);
            then.accept(args);
            return true;
        });
    }

    private static JSONObject parse(String body) {
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The client SDK's answer, as (200, body) or (its code, the failure) on the main thread. */
    private static IRequestListener sdkReply(ICloudSdkListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        return new IRequestListener() {
            @Override
            public void onSuccess(String data) {
                main.post(() -> listener.onMessage(200, data));
            }

            @Override
            public void onError(String errMsg) {
                main.post(() -> listener.onMessage(parse(errMsg).optInt("code", -1), errMsg));
            }
        };
    }

    private static IHttpRespListener reply(ICloudSdkListener listener) {
        return new IHttpRespListener() {
            @Override
            public void onSuccess(String response) {
                listener.onMessage(200, response);
            }

            @Override
            public void onFailed(String response) {
                listener.onMessage(parse(response).optInt("code", -1), response);
            }
        };
    }
}
