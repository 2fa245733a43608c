/*
 * Gives SpeedShield a second config under its own name, and gives addSystem a request that carries
 * a content string. init keeps the base's check of the five credential fields, and
 * checkSpeedShield is inherited unchanged. addSystem has no callback, so it always waits for
 * requestWithContent to answer before returning.
 */
package com.zallevan.client.request.cpc.speedshieldapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.exception.ForceCloseException;
import com.zallevan.client.request.cpc.HttpConfig;
import com.zallevan.client.trace.TraceReporter;
import com.cylara.utils.AppContext;
import com.cylara.utils.Log;
import com.sq.api.ApiConfig;
import com.sq.api.ApiManager;
import com.sq.api.core.HttpResponse;
import com.sq.api.sign.SecretSigner;
import com.sq.sdk.cloudgame.R;

/**
 * Same as the base, except addSystem sends a request and init registers the "/sc/sample/" base
 * URL instead of "/mo/", under a name of its own.
 */
public class SpeedShieldApiImpl extends SpeedShieldApiBase {

    public SpeedShieldApiImpl(String appId, String appKey, String serverToken, String tenantId, String domainName, String secret) {
        super(appId, appKey, serverToken, tenantId, domainName, secret);
    }

    @Override
    public String addSystem(Bundle data, String content) throws ForceCloseException {
        // prepareRequest runs first; then every entry of data is copied into param, and content is
        // sent alongside it through requestWithContent. A null response gives null.
        prepareRequest(data);
        String response = "";

        Bundle param = new Bundle();
        param.putAll(data);
        HttpResponse httpResponse = requestWithContent("/sample/speedShield/v1/user/system/add", param, content);
        response = (httpResponse != null) ? httpResponse.getBodyByteString() : null;
        return response;
    }

    @Override
    public void init(boolean addTraceInfo) {
        // Same check and trace report as the base; when it fails, no "speedshieldsampleapi" config
        // is registered.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(serverToken) || TextUtils.isEmpty(tenantId) || TextUtils.isEmpty(domainName)) {
            Log.info(TAG, "appId or appKey or serverToken or tenantId or domainName invalid params return .");
            TraceReporter.getInstance().report(new Bundle(), "SpeedShieldApiReqImpl-init", 5021312L, AppContext.getContext().getString(R.string.streamsdk_dialog_msg_params_loss));
            return;
        }

        // For a domain "d" the base URL is "d/sc/sample/"; signing and credentials match the base.
        ApiManager.getInstance().register(
                new ApiConfig.Builder(getApiName())
                        .host(domainName)
                        .baseUrl(domainName + "/sc/sample/")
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
        return "speedshieldsampleapi";
    }
}
