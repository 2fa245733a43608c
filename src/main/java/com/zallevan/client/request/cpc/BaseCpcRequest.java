package com.zallevan.client.request.cpc;

import android.os.Bundle;
import android.text.TextUtils;

import com.cylara.utils.Log;
import com.sq.api.core.HttpResponse;
import com.sq.api.core.callbak.RequestCallback;
import com.sq.sdk.cloudgame.SdkConfig;
import com.zallevan.client.api.CloudShareApiType;
import com.zallevan.client.exception.AcsPlayerException;
import com.zallevan.client.exception.ForceCloseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The clientapi calls over the paths a subclass gives (phone or cloud-game ones): each posts the
 * bundle to its path (see CpcRequest.request); the phone's apply is polled until it has a result.
 */
public abstract class BaseCpcRequest extends ShareApiRequest {

    public BaseCpcRequest(String pkg, SdkConfig.CloudEnv cloudEnv, String roomSharer) {
        super(pkg, cloudEnv, roomSharer);
    }

    public abstract String getCheckReadyPath();
    public abstract String getSaveLogRecordPath();
    public abstract String getApplyResultPath();
    public abstract String getApplyPath();
    public abstract String getApplyInstancePath();
    public abstract String getRenewTokenPath();
    public abstract String getLangPath(String lang, String version);
    public abstract String getMaintenancePath();
    public abstract String getCloudPhoneRootPath();
    public abstract String getOpenStreamingPath();
    public abstract String getTabletModePath();
    public abstract String getPhoneModePath();
    public abstract String getBlackWhitelistPath();
    public abstract String getSocProfilePath();
    public abstract String getApplyResultUrlPath();
    public abstract String getDeviceIntersectPath();
    public abstract String getLogUploadUrlPath();
    public abstract String getMachineModePath();
    public abstract String getDeviceMappingPath(String type);
    public abstract String getRestartPath();
    public abstract String getScreenshotFrequencyPath();
    public abstract String getBatchCreateTaskPath();

    /** The phone's info (phone or cloud-game path). */
    public abstract String requestDeviceInfo(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    /** Whether the phone is under maintenance, and the announcement shown then. */
    public String requestWithHeaders(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getMaintenancePath());
    }

    /** The machine mode (phone or tablet) of the phone. */
    public String doRequestWithHeadersAlt(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getMachineModePath());
    }

    /** Records an uploaded log (with the headers set before). */
    public String doRequestWithoutHeaders(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getSaveLogRecordPath());
    }

    /** Switches the phone to the mode the bundle's "mode" names ("tablet", else the phone mode). */
    public String doRequestWithMode(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, "tablet".equals(bundle.getString("mode")) ? getTabletModePath() : getPhoneModePath());
    }

    /** The phone's address and ports, for its cloud_type. */
    public String doRequestWithCloudType(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getDeviceMappingPath(bundle.getString("cloud_type")));
    }

    public String doRequestRenewToken(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getRenewTokenPath());
    }

    public String doRequestBlackWhitelist(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getBlackWhitelistPath());
    }

    public String doRequestSocProfile(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getSocProfilePath());
    }

    public String doRequestUploadLogTempUrl(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getLogUploadUrlPath());
    }

    /** The apps on all the phones of userDeviceIds. */
    public String doRequestDeviceList(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getDeviceIntersectPath());
    }

    public String doRequestUserDeviceInfo(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return requestDeviceInfo(bundle, cb);
    }

    public String doRequestApply(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getApplyPath());
    }

    public String doRequestApplyResult(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getApplyResultPath());
    }

    public String doRequestApplyInstance(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getApplyInstancePath());
    }

    /** The cloud app's stream of the phone applied for. */
    public String doRequestCloudAppInfo(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getApplyResultUrlPath());
    }

    public String doRequestCloudPhoneRoot(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getCloudPhoneRootPath());
    }

    public String doRequestCheckReady(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return request(bundle, cb, getCheckReadyPath());
    }

    public String doShareRequest(CloudShareApiType type, Bundle bundle, RequestCallback cb) throws ForceCloseException {
        return callShareApi(type, bundle, cb);
    }

    /** Whether the phone is ready to stream; false on any failure. */
    public boolean isDeviceReady(Bundle bundle) {
        try {
            return queryDeviceStatus(bundle);
        } catch (ForceCloseException e) {
            Log.info(TAG, "isDeviceReady " + e.getMessage());
            return false;
        }
    }

    /** Whether the phone is ready to stream (data true). */
    public boolean queryDeviceStatus(Bundle bundle) throws ForceCloseException {
        return data(request(bundle, null, getCheckReadyPath())).optBoolean("data");
    }

    /** The cloud app's apply for the phone: the answer's body. */
    public String requestApplyCloudApp(Bundle bundle) throws ForceCloseException {
        return request(bundle, null, getApplyPath());
    }

    /** Whether the platform knows the phone (its info comes, with code 1). */
    public boolean checkPhoneStatus(Bundle bundle) throws AcsPlayerException, ForceCloseException, InterruptedException {
        return !TextUtils.isEmpty(requestDeviceInfo(bundle, null));
    }

    public boolean requestApplyPhone(Bundle bundle, int checkCount, int checkInterval, long timeoutMs)
            throws AcsPlayerException, ForceCloseException, InterruptedException {
        return !TextUtils.isEmpty(applyPhoneRaw(bundle, checkCount, checkInterval, timeoutMs));
    }

    /**
     * Applies for the phone's instance, then asks for the apply's result every checkInterval ms,
     * checkCount times at most and within timeoutMs: the result's body, once it has data.
     */
    public String applyPhoneRaw(Bundle bundle, int checkCount, int checkInterval, long timeoutMs)
            throws AcsPlayerException, ForceCloseException, InterruptedException {
        request(bundle, null, getApplyInstancePath());
        long end = System.currentTimeMillis() + timeoutMs;
        for (int i = 0; i < checkCount && System.currentTimeMillis() < end; i++) {
            String result = request(bundle, null, getApplyResultUrlPath());
            if (!data(result).isNull("data")) {
                return result;
            }
            Thread.sleep(checkInterval);
        }
        throw new AcsPlayerException(5021207, "the phone's apply has no result");
    }

    /** The phone's info: the answer's body. */
    public String requestPhoneInfo(Bundle bundle) throws AcsPlayerException, ForceCloseException, InterruptedException, JSONException {
        String info = requestDeviceInfo(bundle, null);
        if (info == null) {
            throw new AcsPlayerException(5021204, "no phone info");
        }
        return info;
    }

    /** The language pack's text, or null when it could not be had. */
    public String fetchLanguage(String lang, String version, Bundle bundle) {
        HttpResponse response = requestSync(getLangPath(lang, version), bundle);
        return response != null && response.getStatusCode() == 200 ? response.getBodyByteString() : null;
    }

    private static JSONObject data(String body) {
        try {
            return new JSONObject(body);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}
