/*
 * Declares the requests of the "openapi" service group: each takes a Bundle of inputs and an
 * optional RequestCallback, and each may throw ForceCloseException.
 */
package com.zallevan.client.request.cpc.openapi;

import android.os.Bundle;

import com.zallevan.client.exception.ForceCloseException;
import com.zallevan.client.request.cpc.ApiRequest;
import com.sq.api.core.callbak.RequestCallback;

/**
 * In OpenApiImpl a non-null callback makes a call asynchronous, and the String it returns is then
 * only its initial value; with a null callback the response body is returned.
 */
public interface OpenApi extends ApiRequest {

    // 账号注册
    public String register(Bundle bundle, RequestCallback callback) throws ForceCloseException;

    public String recoverPhone(Bundle bundle, RequestCallback callback) throws ForceCloseException;

    public String getSdkFixVersionInfo(Bundle bundle, RequestCallback callback) throws ForceCloseException;

    public String getInit(Bundle bundle, RequestCallback callback) throws ForceCloseException;

    public String createPhone(Bundle bundle, RequestCallback callback) throws ForceCloseException;

    public String reportSdkInstallResult(Bundle bundle, RequestCallback callback) throws ForceCloseException;

    public String getUserIdByPhoneNumber(Bundle bundle, RequestCallback callback) throws ForceCloseException;

    /**
     * Returns a Boolean, not a response body: in OpenApiImpl it is the result of the asynchronous
     * request itself.
     */
    public Boolean getClientToken(Bundle bundle, RequestCallback callback) throws ForceCloseException;

    public String getPhonePage(Bundle bundle, RequestCallback callback) throws ForceCloseException;

    public String getUserAccess(Bundle bundle, RequestCallback callback) throws ForceCloseException;
}
