/*
 * Sends the "openapi" requests through one ApiManager config registered under the name from
 * getApiName. Each endpoint method first calls either prepareRequest or applySecretKey.
 * prepareRequest sets the headers and, when no config exists, registers one through init.
 * applySecretKey only replaces the secret key on a config that is already registered. The method
 * then builds a Bundle of parameters and either sends it with requestAsync when a callback is
 * given, or waits on request and returns the response body. parseCredentials separately turns a
 * token response into a small JSON of accessToken and secretKey.
 */
package com.zallevan.client.request.cpc.openapi;

import android.os.Bundle;
import com.sq.sdk.cloudgame.SdkConfig;
import android.text.TextUtils;

import com.zallevan.client.cache.ConfigCache;
import com.zallevan.client.exception.ForceCloseException;
import com.zallevan.client.request.cpc.BaseApiRequest;
import com.zallevan.client.request.cpc.HttpConfig;
import com.cylara.utils.Log;
import com.sq.api.ApiConfig;
import com.sq.api.ApiManager;
import com.sq.api.core.HttpResponse;
import com.sq.api.core.callbak.RequestCallback;
import com.sq.api.sign.DefaultSigner;

import org.json.JSONObject;

public class OpenApiImpl extends BaseApiRequest implements OpenApi {

    /**
     * mHost starts as topDomainName; init replaces it whenever ConfigCache holds a non-empty top
     * domain.
     */
    public OpenApiImpl(String topDomainName, SdkConfig.CloudEnv cloudEnv, String topDomainNameBackup) {
        TAG = OpenApiImpl.class.getSimpleName();
        mHost = topDomainName;
    }

    /**
     * 参数中带有 secretKey 时，更新当前配置的密钥
     * @param bundle
     */
    private void applySecretKey(Bundle bundle){
        if(bundle != null) {
            String secrectKey = bundle.getString("secretKey", "");
            if(!TextUtils.isEmpty(secrectKey)) {
                // With no config registered yet the key is dropped rather than kept for later, and
                // an empty or missing secretKey leaves the current key as it is.
                ApiConfig apiConfig = ApiManager.getInstance().getConfig(getApiName());
                if (apiConfig != null) {
                    apiConfig.setSecretKey(secrectKey);
                }
            }
        }
    }

    @Override
    public String getUserAccess(Bundle data, RequestCallback callback) throws ForceCloseException {
        // data is read right after preparation, so it must not be null.
        prepareRequest(data);
        String deviceStatuses = "";

        // Only userId is forwarded; any other entries in data are not sent.
        Bundle param = new Bundle();
        param.putString("userId", data.getString("userId", ""));
        // With a callback the body arrives there, and this method returns "" at once.
        if (callback != null) {
            requestAsync("/openapi/v2/endpoint/user/access", param, callback);
        } else {
            HttpResponse response = request("/openapi/v2/endpoint/user/access", param);
            // A null response gives null, so callers see null apart from an empty body.
            deviceStatuses = (response != null) ? response.getBodyByteString() : null;
        }
        return deviceStatuses;
    }

    @Override
    public String getUserIdByPhoneNumber(Bundle data, RequestCallback callback) throws ForceCloseException {
        // This path does not call prepareRequest, so it neither sets headers nor registers a
        // config.
        applySecretKey(data);
        String userId = "";

        Bundle param = new Bundle();
        param.putString("phoneNumber", data.getString("phoneNumber", ""));
        // A missing or null regionCode becomes "cn-hangzhou".
        param.putString("regionCode", data.getString("regionCode", "cn-hangzhou"));

        if (callback != null) {
            requestAsync("/openapi/exchange/cp/v1/auth/getUserIdByPhoneNumber", param, callback);
        } else {
            HttpResponse response = request("/openapi/exchange/cp/v1/auth/getUserIdByPhoneNumber", param);
            userId = (response != null) ? response.getBodyByteString() : null;
        }
        return userId;
    }

    @Override
    public Boolean getClientToken(Bundle data, RequestCallback callback) throws ForceCloseException  {
        applySecretKey(data);
        Bundle param = new Bundle();
        // No default here: a missing userId is put as a null value.
        param.putString("userId", data.getString("userId"));
        // There is no synchronous branch; the callback is passed on as given, and the Boolean from
        // requestAsync is returned.
        return requestAsync("/openapi/exchange/cp/v1/auth/client/token", param, callback);
    }

    @Override
    public String register(Bundle data, RequestCallback callback) throws ForceCloseException  {
        applySecretKey(data);
        String regDeviceInfo = "";
        if (callback != null) {
            // The caller's bundle is sent as the parameters unchanged, with every key it holds.
            requestAsync("/openapi/v1/user/registration", data, callback);
        } else {
            HttpResponse response = request("/openapi/v1/user/registration", data);
            regDeviceInfo = (response != null) ? response.getBodyByteString() : null;
        }
        return regDeviceInfo;
    }

    @Override
    public String recoverPhone(Bundle data, RequestCallback callback) throws ForceCloseException  {
        applySecretKey(data);
        Bundle bundle = new Bundle();
        bundle.putString("userDeviceId", data.getString("userDeviceId"));
        bundle.putString("userId", data.getString("userId"));
        // Asynchronous calls fall through to return ""; the synchronous branch returns the body,
        // or null for a null response, directly from inside the else.
        if (callback != null) {
            requestAsync("/openapi/exchange/cp/v1/user/phone/recovery", bundle, callback);
        } else {
            HttpResponse response = request("/openapi/exchange/cp/v1/user/phone/recovery", bundle);
            return (response != null) ? response.getBodyByteString() : null;
        }
        return "";
    }


    @Override
    public String createPhone(Bundle data, RequestCallback callback) throws ForceCloseException  {
        applySecretKey(data);
        String phoneInfo = "";
        if (callback != null) {
            requestAsync("/openapi/exchange/cp/v1/user/phone/create", data, callback);
        } else {
            HttpResponse response = request("/openapi/exchange/cp/v1/user/phone/create", data);
            phoneInfo = (response != null) ? response.getBodyByteString() : null;
        }
        return phoneInfo;
    }

    @Override
    public String getPhonePage(Bundle data, RequestCallback callback) throws ForceCloseException  {
        applySecretKey(data);
        String phonePage = "";
        Bundle bundle = new Bundle();
        bundle.putString("userId", data.getString("userId"));
        // Always asks for 50 entries per page; no page index is sent.
        bundle.putInt("pageSize", 50); // 添加bundle参数

        if (callback != null) {
            requestAsync("/openapi/exchange/cp/v1/user/phone/page", bundle, callback);
        } else {
            HttpResponse response = request("/openapi/exchange/cp/v1/user/phone/page", bundle);
            // Unlike the other methods, a null response yields "" rather than null.
            phonePage = (response != null) ? response.getBodyByteString() : "";
        }
        return phonePage;
    }


    @Override
    public String getSdkFixVersionInfo(Bundle data, RequestCallback callback) throws ForceCloseException  {
        // Uses prepareRequest, so headers are set and the config is registered on first use before
        // the bundle is sent as it is.
        prepareRequest(data);
        String response = "";
        if (callback != null) {
            requestAsync("/openapi/v1/moStartFlowConfig/getSdkFixVersionInfo", data, callback);
        } else {
            HttpResponse httpResponse = request("/openapi/v1/moStartFlowConfig/getSdkFixVersionInfo", data);
            response = (httpResponse != null) ? httpResponse.getBodyByteString() : null;
        }
        return response;
    }

    @Override
    public String getInit(Bundle data, RequestCallback callback) throws ForceCloseException  {
        prepareRequest(data);
        String response = "";
        if (callback != null) {
            requestAsync("/openapi/v1/moStartFlowConfig/getInit", data, callback);
        } else {
            HttpResponse httpResponse = request("/openapi/v1/moStartFlowConfig/getInit", data);
            response = (httpResponse != null) ? httpResponse.getBodyByteString() : null;
        }
        return response;
    }

    @Override
    public void prepareRequest(Bundle data) {
        // The superclass runs first. The CLIENT_TOKEN header is then added to mHeaders, and the
        // whole map is handed to the config at the end.
        super.prepareRequest(data);

        mHeaders.put("CLIENT_TOKEN", "YOUR_CLIENT_TOKEN");

        // When nothing is registered under this name, init registers a config.
        ApiConfig apiConfig = ApiManager.getInstance().getConfig(getApiName());
        // On first use no config is registered under "openapi", so init registers one and the
        // lookup is repeated.
        if (apiConfig == null) {
            Log.info(TAG, "apiConfig is null");
            init(HttpConfig.isAddTraceInfo());
            apiConfig = ApiManager.getInstance().getConfig(getApiName());
        }

        // Covers the case where the config is still absent after init; headers are then set on no
        // config.
        if (apiConfig != null) {
            apiConfig.setHeaders(mHeaders);
        }
    }

    @Override
    public synchronized void init(boolean addTraceInfo) {
        String topDomainName = ConfigCache.getInstance().getTopDomainName();
        if (!TextUtils.isEmpty(topDomainName)) {
            mHost = topDomainName;
        }
        Log.info(TAG, "init topDomainName:" + topDomainName + ", mHost " + mHost);
        ApiManager.getInstance().register(
                new ApiConfig.Builder(getApiName())
                        .host(mHost)
                        .baseUrl(mHost + "/mo/")
                        .appId(HttpConfig.getAppId())
                        .secretKey(HttpConfig.getSecretKey())
                        .token(HttpConfig.getToken())
                        .version(HttpConfig.getVersion())
                        .signer(new DefaultSigner())
                        .build()
        );
    }



    @Override
    public String reportSdkInstallResult(Bundle data, RequestCallback callback) throws ForceCloseException  {
        prepareRequest(data);
        String regDeviceInfo = "";
        if (callback != null) {
            requestAsync("/openapi/v1/moStartFlowConfig/reportSDKInstallResult", data, callback);
        } else {
            HttpResponse response = request("/openapi/v1/moStartFlowConfig/reportSDKInstallResult", data);
            regDeviceInfo = (response != null) ? response.getBodyByteString() : null;
        }
        return regDeviceInfo;
    }

    @Override
    public String getApiName() {
        return "openapi";
    }


    /**
     * Builds {"accessToken": clientToken, "secretKey": clientSecretKey} only when the body has
     * "code" equal to 1 and a "data" object. For example,
     * {"code":1,"data":{"clientToken":"t","clientSecretKey":"k"}} gives
     * {"accessToken":"t","secretKey":"k"}. A null response, empty body, other code, missing field
     * or bad JSON leaves "", since JSON errors are caught and printed.
     */
    public static String parseCredentials(HttpResponse response) {
        String credentials = "";
        try {
            if (response != null && !TextUtils.isEmpty(response.getBodyByteString())) {
                JSONObject responseJson = new JSONObject(response.getBodyByteString());
                if (responseJson.has("code") && responseJson.getInt("code") == 1 && responseJson.has("data")) {
                    JSONObject resultJson = responseJson.getJSONObject("data");
                    JSONObject existingCredentials = new JSONObject();
                    existingCredentials.put("accessToken", resultJson.getString("clientToken"));
                    existingCredentials.put("secretKey", resultJson.getString("clientSecretKey"));
                    credentials = existingCredentials.toString();
                    Log.info(TAG, " parse new cak successfully");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return credentials;
    }
}
