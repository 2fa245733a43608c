/*
 * Implements ClientApi for the "clientapi" service. It registers a signed API configuration with
 * ApiManager and supplies the endpoint paths that the inherited request logic calls. Nearly every
 * public request first runs setCommonHeaderParams, which copies client parameters, headers and
 * credentials from the Bundle into the registered ApiConfig, and then delegates to a
 * BaseCpcRequest method. Many paths pick a cloud-game or a cloud-phone variant through
 * CloudAppClient.isCloudGame(). Because credentials are written only when present, a bundle
 * without them leaves the values an earlier call stored in that ApiConfig.
 */
package com.zallevan.client.request.cpc.clientapi;

import android.os.Bundle;
import com.sq.sdk.cloudgame.SdkConfig;
import android.text.TextUtils;

import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.api.CloudShareApiType;
import com.zallevan.client.cache.BundleParser;
import com.zallevan.client.exception.AcsPlayerException;
import com.zallevan.client.exception.ForceCloseException;
import com.zallevan.client.request.cpc.BaseCpcRequest;
import com.zallevan.client.request.cpc.CpcRequest;
import com.zallevan.client.request.cpc.HttpConfig;
import com.zallevan.client.utils.Utils;
import com.cylara.utils.AppContext;
import com.cylara.utils.Log;
import com.sq.api.ApiConfig;
import com.sq.api.ApiManager;
import com.sq.api.core.HttpResponse;
import com.sq.api.core.callbak.RequestCallback;
import com.sq.api.sign.RequestSigner;
import com.sq.sdk.cloudgame.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientApiRequest extends BaseCpcRequest implements ClientApi {

    public ClientApiRequest(String deviceId, SdkConfig.CloudEnv env, String platform) {
        super(deviceId, env, platform);
        // CpcRequest.TAG is static, so building an instance changes the log tag for every
        // CpcRequest user.
        CpcRequest.TAG = "ClientApiReq";
    }

    /**
     * Registers the configuration under getApiName(), so setCommonHeaderParams can later find it
     * by the same name. The service URL is baseUrl plus "/sc/cp/", the timeouts come from
     * HttpConfig and requests are signed with CpcRequest.signKey.
     */
    @Override
    public synchronized void initApiClient(boolean mainThread) {
        ApiManager.getInstance().register(new ApiConfig.Builder(getApiName())
                .setBaseUrl(baseUrl)
                .setServiceUrl(baseUrl + "/sc/cp/")
                .setConnectTimeout(HttpConfig.getConnectTimeout())
                .setAppKey("YOUR_APP_KEY")
                .setReadTimeout(HttpConfig.getReadTimeout())
                .setSigner(new RequestSigner(CpcRequest.signKey))
                .build());
    }

    /**
     * Must run before each request so the shared ApiConfig carries this bundle's headers and
     * credentials. It is synchronized with initApiClient so that concurrent callers do not
     * interleave header updates or register twice.
     */
    @Override
    public synchronized void setCommonHeaderParams(Bundle bundle) {
        Log.info(CpcRequest.TAG, "setCommonHeaderParams begin ");
        // Client parameters are applied before the base header setup so that the base method
        // builds headers from them.
        setClientParams(bundle);
        super.setCommonHeaderParams(bundle);
        // CLIENT_TOKEN is written after the base headers are built and takes the bundle's
        // accessToken.
        headers.put("CLIENT_TOKEN", bundle.getString("accessToken"));
        ApiConfig apiConfig = ApiManager.getInstance().getConfig(getApiName());
        // Registers lazily when a request arrives before initApiClient has run, then looks the
        // configuration up again.
        if (apiConfig == null) {
            Log.info(CpcRequest.TAG, "apiConfig is null");
            initApiClient(HttpConfig.isMainThread());
            apiConfig = ApiManager.getInstance().getConfig(getApiName());
        }
        // If registration still yields no config, the method returns without applying headers or
        // credentials.
        if (apiConfig != null ) {
            apiConfig.setHeaders(headers);
            // Each credential is overwritten only when the bundle holds a non-empty value;
            // otherwise the previously stored one stays.
            if (!Utils.isBundleValueEmpty(bundle, "userToken")) {
                apiConfig.setUserToken(bundle.getString("userToken"));
            }
            if (!Utils.isBundleValueEmpty(bundle, "userId")) {
                apiConfig.setUserId(bundle.getString("userId"));
            }
            if (!Utils.isBundleValueEmpty(bundle, "accessToken")) {
                apiConfig.setAccessToken(bundle.getString("accessToken"));
            }
            if (!Utils.isBundleValueEmpty(bundle, "secretKey")) {
                apiConfig.setSecretKey(bundle.getString("secretKey"));
            }
        }
    }

    @Override
    public String requestWithHeaders(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return super.requestWithHeaders(bundle, cb);
    }

    @Override
    public String requestWithHeadersAlt(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return super.doRequestWithHeadersAlt(bundle, cb);
    }

    /**
     * Example: in cloud-game mode this returns ".../user/phone/cloud/game/check/ready", otherwise
     * ".../user/phone/check/ready".
     */
    @Override
    public String getCheckReadyPath() {
        return CloudAppClient.isCloudGame()
                ? "/clientapi/cp/v1/user/phone/cloud/game/check/ready" : "/clientapi/cp/v1/user/phone/check/ready";
    }

    @Override
    public String getSaveLogRecordPath() {
        return "/clientapi/client/OBS/saveLogRecord";
    }

    /**
     * This differs from getApplyResultUrlPath: the game variant here is
     * ".../phone/game/apply/result", while that method uses ".../phone/cloud/game/apply/result".
     */
    @Override
    public String getApplyResultPath() {
        return CloudAppClient.isCloudGame()
                ? "/clientapi/cp/v1/user/phone/game/apply/result" : "/clientapi/cp/v1/user/phone/app/apply/result";
    }

    @Override
    public String getApplyPath() {
        return CloudAppClient.isCloudGame()
                ? "/clientapi/cp/v1/user/phone/game/apply" : "/clientapi/cp/v1/user/phone/app/apply";
    }

    @Override
    public String getApplyInstancePath() {
        return CloudAppClient.isCloudGame()
                ? "/clientapi/cp/v1/user/phone/cloud/game/apply/instance" : "/clientapi/cp/v1/user/phone/apply/instance";
    }

    @Override
    public String getRenewTokenPath() {
        return "/clientapi/cp/v1/auth/renewal/client/token";
    }

    @Override
    public String requestRenewToken(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return super.doRequestRenewToken(bundle, cb);
    }

    @Override
    public String getApiName() {
        return "clientapi";
    }

    /**
     * Example: lang "en" and version "3" give "/clientapi/lang/en/android_i18n_3.json".
     */
    @Override
    public String getLangPath(String lang, String version) {
        return String.format("/clientapi/lang/%s/android_i18n_%s.json", lang, version);
    }

    @Override
    public String getMaintenancePath() {
        return "/clientapi/cp/v1/user/device/checkIsMaintenance";
    }

    @Override
    public String getCloudPhoneRootPath() {
        return "/clientapi/cp/v1/user/device/cloudPhone/root";
    }

    @Override
    public String getOpenStreamingPath() {
        return CloudAppClient.isCloudGame()
                ? "/clientapi/cp/v1/user/phone/cloud/game/open/streaming" : "/clientapi/cp/v1/user/phone/open/streaming";
    }

    @Override
    public String getTabletModePath() {
        return "/clientapi/cp/v1/switch/phone/mode/tablet";
    }

    @Override
    public String getPhoneModePath() {
        return "/clientapi/cp/v1/switch/phone/mode/phone";
    }

    @Override
    public String getBlackWhitelistPath() {
        return "/clientapi/member/group/blackAndWhitelist/api/list";
    }

    @Override
    public String requestBlackWhitelist(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return super.doRequestBlackWhitelist(bundle, cb);
    }

    @Override
    public String getSocProfilePath() {
        return "/clientapi/v1/socProfile/getProfile";
    }

    @Override
    public String requestSocProfile(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return super.doRequestSocProfile(bundle, cb);
    }

    @Override
    public String getApplyResultUrlPath() {
        return CloudAppClient.isCloudGame()
                ? "/clientapi/cp/v1/user/phone/cloud/game/apply/result" : "/clientapi/cp/v1/user/phone/apply/result";
    }

    @Override
    public String getDeviceIntersectPath() {
        return "/clientapi/cp/v1/user/device/device/app/intersect";
    }

    @Override
    public String getLogUploadUrlPath() {
        return "/clientapi/client/OBS/getLogUploadUrl";
    }

    @Override
    public String requestUploadLogTempUrl(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return super.doRequestUploadLogTempUrl(bundle, cb);
    }

    @Override
    public String getMachineModePath() {
        return "/clientapi/cp/v1/switch/phone/mode/getMachineMode";
    }

    /**
     * Only userDeviceId is forwarded from the caller's bundle; every other key is ignored.
     */
    @Override
    public String requestDeviceInfo(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        String path = CloudAppClient.isCloudGame()
                ? "/clientapi/cp/v1/user/phone/cloud/game/info" : "/clientapi/cp/v1/user/phone/info";
        Bundle paramBundle = new Bundle();
        paramBundle.putString("userDeviceId", bundle.getString("userDeviceId"));

        // With a callback the request runs asynchronously and "" is returned at once, so callers
        // must read the result from the callback.
        if (cb != null) {
            requestAsync(path, paramBundle, cb);
            return "";
        }
        // Without a callback the call blocks. The response passes CpcRequest.checkResponse before
        // its body is returned, and a null response yields null.
        HttpResponse rsp = requestSync(path, paramBundle);
        CpcRequest.checkResponse(rsp);
        if (null != rsp) {
            return rsp.getBodyByteString();
        }
        return null;
    }

    @Override
    public boolean isDeviceReady(Bundle params) {
        setCommonHeaderParams(params);
        return super.isDeviceReady(params);
    }

    @Override
    public String requestDeviceList(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return doRequestDeviceList(bundle, cb);
    }

    @Override
    public String requestUserDeviceInfo(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return super.doRequestUserDeviceInfo(bundle, cb);
    }

    @Override
    public String requestApply(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return super.doRequestApply(bundle, cb);
    }

    @Override
    public String requestApplyResult(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return super.doRequestApplyResult(bundle, cb);
    }

    @Override
    public String requestApplyInstance(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return super.doRequestApplyInstance(bundle, cb);
    }

    /**
     * The choice depends only on the exact string "cloudgame"; null or any other value gives the
     * phone path, whatever isCloudGame() reports.
     */
    @Override
    public String getDeviceMappingPath(String type) {
        return "cloudgame".equals(type) ? "/clientapi/cp/v1/user/phone/cloud/game/get/device/mapping"
                : "/clientapi/cp/v1/user/phone/get/device/mapping";
    }

    @Override
    public String getRestartPath() {
        return "/clientapi/cp/v1/user/device/restart";
    }

    @Override
    public String getScreenshotFrequencyPath() {
        return "/clientapi/cp/v1/user/device/frequency/screenshot";
    }

    @Override
    public String getBatchCreateTaskPath() {
        return "/clientapi/cp/v1/user/device/batch/create/task";
    }

    /**
     * Sends only userDeviceId and the package (read from "pkgName", sent as "pkg"). The caller's
     * bundle is mutated, and the raw response string is returned.
     */
    @Override
    public String requestApplyCloudApp(Bundle bundle) {
        try {
            // Falls back to userPhoneId, writing it into the caller's bundle under userDeviceId.
            if (Utils.isBundleValueEmpty(bundle, "userDeviceId")) {
                bundle.putString("userDeviceId", bundle.getString("userPhoneId"));
            }
            Bundle paramBundle = new Bundle();
            paramBundle.putString("userDeviceId", bundle.getString("userDeviceId"));
            paramBundle.putString("pkg", bundle.getString("pkgName"));
            String rsp = super.requestApplyCloudApp(paramBundle);
            Log.info(CpcRequest.TAG, "End of requestApplyCloudApp result " + rsp);
            // Every field of the JSON response is merged into the caller's bundle. A null or
            // non-JSON response lands in the catch below and becomes an AcsPlayerException with
            // code 5021202 and a localized start-failure message.
            try {
                JSONObject rspObj = new JSONObject(rsp);
                bundle.putAll(BundleParser.fromJson(rspObj));
                // When the merged bundle has a "config" string, the response's appOssTaskInfo
                // object is embedded in it. A missing key or unparsable config throws inside the
                // inner try, is only printed, and leaves config unchanged.
                if (!Utils.isBundleValueEmpty(bundle, "config")) {
                    try {
                        String data = bundle.getString("config");
                        JSONObject config = new JSONObject(data);
                        JSONObject appOssTask = rspObj.getJSONObject("appOssTaskInfo");
                        if (appOssTask != null) {
                            config.put("appOssTaskInfo", appOssTask);
                            bundle.putString("config", config.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                throw new AcsPlayerException(5021202, Utils.formatErrorMessage(String
                        .valueOf(5021202), AppContext.getContext()
                        .getString(R.string.streamsdk_ui_dialog_start_game_failed)));
            }
            return rsp;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean checkDeviceStatus(Bundle bundle) throws ForceCloseException {
        // Only client parameters are applied here, not the full header and credential setup the
        // other requests use.
        setClientParams(bundle);
        return super.queryDeviceStatus(bundle);
    }

    @Override
    public String requestCloudAppInfo(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return doRequestCloudAppInfo(bundle, cb);
    }

    @Override
    public boolean checkPhoneStatus(Bundle bundle) throws AcsPlayerException, ForceCloseException, InterruptedException{
        // A literal "null" string counts as missing, like an empty value. userPhoneId falls back
        // to userDeviceId.
        String deviceId = bundle.getString("deviceId","");
        String phoneId =  bundle.getString("userPhoneId","");
        if (TextUtils.isEmpty(phoneId)) {
            phoneId =  bundle.getString("userDeviceId");
        }
        Log.info(CpcRequest.TAG,"AndyFlow checkPhoneStatus deviceId = "+deviceId+", userPhoneId = "+phoneId);
        // When either id is missing, code 5021208 is stored in the bundle under "checkPhoneStatus"
        // and false is returned without any request.
        if(TextUtils.isEmpty(deviceId) || "null".equals(deviceId) || "null".equals(phoneId) || TextUtils.isEmpty(phoneId)){
            bundle.putInt("checkPhoneStatus", 5021208);
            return false;
        }
        return super.checkPhoneStatus(bundle);
    }

    @Override
    public boolean requestApplyPhone(Bundle bundle, int checkCount, int checkInterval,
                                     long timeoutMs) throws AcsPlayerException, ForceCloseException, InterruptedException {
        String userPhoneId = bundle.getString("userPhoneId");
        Log.info(CpcRequest.TAG,"requestApplyPhone userPhoneId = "+userPhoneId);
        // A missing or "null" userPhoneId fails fast with code 5021102 before any polling starts.
        if ("null".equals(userPhoneId) || TextUtils.isEmpty(userPhoneId)) {
            throw new AcsPlayerException(5021102,
                AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_err_userphoneid_not_exist));
        }
        return super.requestApplyPhone(bundle, checkCount, checkInterval, timeoutMs);
    }

    @Override
    public String requestPhoneInfo(Bundle bundle) throws AcsPlayerException, ForceCloseException, InterruptedException, JSONException {
        // The userDeviceId fallback is written into the caller's bundle before the base call reads
        // it.
        if (Utils.isBundleValueEmpty(bundle, "userDeviceId")) {
            bundle.putString("userDeviceId", bundle.getString("userPhoneId"));
        }
        setCommonHeaderParams(bundle);
        return super.requestPhoneInfo(bundle);
    }

    @Override
    public String requestLanguage(String lang, String version, Bundle bundle) {
        // No header setup is done, so this request uses whatever the registered config already
        // holds.
        return super.fetchLanguage(lang, version, bundle);
    }

    @Override
    public String requestWithCloudType(Bundle params, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(params);
        // A caller-supplied cloud_type wins; otherwise CloudAppClient.sCloudType is written into
        // the caller's bundle.
        if (Utils.isBundleValueEmpty(params, "cloud_type")) {
            params.putString("cloud_type", CloudAppClient.sCloudType);
        }
        return super.doRequestWithCloudType(params, cb);
    }

    @Override
    public String requestWithoutHeaders(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        // Headers and credentials are not refreshed from this bundle before delegating.
        return super.doRequestWithoutHeaders(bundle, cb);
    }

    @Override
    public String requestShare(CloudShareApiType name, Bundle params, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(params);
        return doShareRequest(name, params, cb);
    }

    @Override
    public String requestCloudPhoneRoot(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return super.doRequestCloudPhoneRoot(bundle, cb);
    }

    @Override
    public String requestCheckReady(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return super.doRequestCheckReady(bundle, cb);
    }

    @Override
    public String requestWithMode(Bundle bundle, RequestCallback cb) throws ForceCloseException {
        setCommonHeaderParams(bundle);
        return doRequestWithMode(bundle, cb);
    }

    @Override
    public String applyPhoneRaw(Bundle bundle, int checkCount, int checkInterval, long timeoutMs) throws AcsPlayerException, ForceCloseException, InterruptedException {
        // Delegates directly without the common header setup.
        return super.applyPhoneRaw(bundle, checkCount, checkInterval, timeoutMs);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so no ClassCastException occurs and the original
        // throwable propagates. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)"; the method never returns normally.
        throw (T) thrown;
    }
}
