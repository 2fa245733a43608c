/*
 * Sends SpeedShield checks through an ApiManager config named "speedshieldapi", built from
 * credentials given to the constructor. init registers that config only when appId, appKey,
 * serverToken, tenantId and domainName are all non-empty. The config is signed with SecretSigner
 * and uses the domain plus "/mo/" as its base URL. checkSpeedShield prepares the request, copies
 * the caller's bundle and sends it asynchronously with a callback or synchronously without one. In
 * this class addSystem returns null.
 */
package com.zallevan.client.request.cpc.speedshieldapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.exception.ForceCloseException;
import com.zallevan.client.request.cpc.BaseApiRequest;
import com.zallevan.client.request.cpc.HttpConfig;
import com.zallevan.client.trace.TraceReporter;
import com.cylara.utils.AppContext;
import com.cylara.utils.Log;
import com.sq.api.ApiConfig;
import com.sq.api.ApiManager;
import com.sq.api.core.HttpResponse;
import com.sq.api.core.callbak.RequestCallback;
import com.sq.api.sign.SecretSigner;
import com.sq.sdk.cloudgame.R;

public class SpeedShieldApiBase extends BaseApiRequest implements SpeedShieldApi {

    // appId，必选
    public String appId;
    // appKey，必选
    public String appKey;
    // serverToken，必选
    public String serverToken;
    // tenantId，必选
    public String tenantId;
    // domainName，为空时使用默认域名
    public String domainName;
    // 签名密钥
    public String secret;

    public SpeedShieldApiBase(String appId, String appKey, String serverToken, String tenantId, String domainName, String secret) {
        TAG = this.getClass().getSimpleName();
        this.appId = appId;
        this.appKey = appKey;
        this.serverToken = serverToken;
        this.tenantId = tenantId;
        // An empty or null domainName falls back to HttpConfig.getSpeedShieldDomain(), so init's
        // domain check fails only when that value is empty too.
        this.domainName = TextUtils.isEmpty(domainName) ? HttpConfig.getSpeedShieldDomain() : domainName;
        this.secret = secret;
    }

    @Override
    public String addSystem(Bundle data, String content) throws ForceCloseException {
        return null;
    }

    @Override
    public String checkSpeedShield(Bundle data, RequestCallback callback) throws ForceCloseException {
        prepareRequest(data);
        String response = "";
        Bundle param = new Bundle();
        // putAll copies every entry of data into a new Bundle, so the request gets its own mapping
        // object.
        param.putAll(data);
        if (callback != null) {
            requestAsync("/speedShield/v1/check", param, callback);
        } else {
            HttpResponse httpResponse = request("/speedShield/v1/check", param);
            // With a callback the method returns ""; a null synchronous response returns null.
            response = (httpResponse != null) ? httpResponse.getBodyByteString() : null;
        }
        return response;
    }

    @Override
    public void init(boolean addTraceInfo) {
        // Any empty value stops here: the loss is logged, reported to TraceReporter with the
        // localized missing-parameter message, and no config is registered.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(serverToken) || TextUtils.isEmpty(tenantId) || TextUtils.isEmpty(domainName)) {
            Log.info(TAG, "appId or appKey or serverToken or tenantId or domainName invalid params return .");
            TraceReporter.getInstance().report(new Bundle(), "SpeedShieldApiReqImpl-init", 5021312L, AppContext.getContext().getString(R.string.streamsdk_dialog_msg_params_loss));
            return;
        }
        // For a domain "d" the base URL is "d/mo/"; the version is read from HttpConfig at
        // registration time.
        ApiManager.getInstance().register(
                new ApiConfig.Builder(getApiName())
                        .host(domainName)
                        .baseUrl(domainName + "/mo/")
                        .appKey(appKey)
                        .appId(appId)
                        .token(serverToken)
                        .version(HttpConfig.getVersion())
                        .signer(new SecretSigner(secret, true))
                        .build()
        );
    }

    @Override
    public String getApiName() {
        return "speedshieldapi";
    }
}
