/*
 * Declares the client-side request operations against the backend and extends CpcApi. Most methods
 * take a Bundle of parameters and a RequestCallback and return a String. In ClientApiRequest,
 * requestDeviceInfo returns an empty string and reports through the callback when one is given,
 * and otherwise blocks and returns the response body. A few operations take no callback and return
 * a parsed result, a boolean or a raw string.
 */
package com.zallevan.client.request.cpc.clientapi;

import android.os.Bundle;

import com.zallevan.client.api.CloudShareApiType;
import com.zallevan.client.exception.AcsPlayerException;
import com.zallevan.client.exception.ForceCloseException;
import com.zallevan.client.request.cpc.CpcApi;
import com.sq.api.core.callbak.RequestCallback;

import org.json.JSONException;

public interface ClientApi extends CpcApi {
    String requestDeviceInfo(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    String requestUserDeviceInfo(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    String requestApply(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    String requestApplyResult(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    String requestApplyInstance(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    String requestRenewToken(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    /**
     * Takes no callback and always runs synchronously. The implementation also merges the parsed
     * response into the caller's bundle.
     */
    String requestApplyCloudApp(Bundle bundle);

    /**
     * Returns a status flag rather than a response body.
     */
    boolean checkDeviceStatus(Bundle bundle) throws ForceCloseException;

    String requestCloudAppInfo(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    /**
     * Declares the checked exceptions of a blocking call that may wait between attempts and parse
     * JSON.
     */
    String requestPhoneInfo(Bundle bundle) throws AcsPlayerException, ForceCloseException, InterruptedException, JSONException;

    /**
     * Takes the language and version directly because they form the resource path and are not read
     * from the bundle.
     */
    String requestLanguage(String lang, String version, Bundle bundle);

    /**
     * The implementation skips the common header setup that the other request methods perform.
     */
    String requestWithoutHeaders(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    String requestWithHeaders(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    String requestWithHeadersAlt(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    String requestBlackWhitelist(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    /**
     * The CloudShareApiType chooses which share operation the same parameter bundle is sent to.
     */
    String requestShare(CloudShareApiType name, Bundle params, RequestCallback cb) throws ForceCloseException;

    String requestWithCloudType(Bundle params, RequestCallback cb) throws ForceCloseException;

    String requestCloudPhoneRoot(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    String requestCheckReady(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    String requestWithMode(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    boolean isDeviceReady(Bundle params);

    String requestDeviceList(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    String requestSocProfile(Bundle bundle, RequestCallback cb) throws ForceCloseException;

    String requestUploadLogTempUrl(Bundle bundle, RequestCallback cb) throws ForceCloseException;
}
