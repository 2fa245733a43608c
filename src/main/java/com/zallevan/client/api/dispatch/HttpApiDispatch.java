/*
 * Routes each SDK HTTP operation to one of two backends chosen by HttpConfig.isCpc: the CPC client
 * or open APIs reached through CpcApiProvider, or else LegacyRequests and CloudSession. Many
 * methods run their work on TaskRunner or hand an HttpCallback to a CPC API, then turn the
 * HttpResponse into IRequestListener.onSuccess with the body or onError with a message. A few
 * block and return a parsed value instead. Error text comes in several shapes: status code glued
 * to a message, "status : message", a bare resource string, or the JSON built by
 * createCallbackErrMessage. The only shared state is the static mIsUserOnboardHttpApi flag, which
 * setUseHttpApi and reset write and which makes renewalClientToken and reqSdkInitConfig return
 * early.
 */
package com.zallevan.client.api.dispatch;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.api.CloudShareApiType;
import com.zallevan.client.api.IRequestListener;
import com.zallevan.client.exception.AcsPlayerException;
import com.zallevan.client.exception.ForceCloseException;
import com.zallevan.client.player.CloudAppClientInternal;
import com.zallevan.client.player.RebootHelper;
import com.zallevan.client.player.SdkInitConfigHelper;
import com.zallevan.client.request.CloudSession;
import com.zallevan.client.request.RequestManager;
import com.zallevan.client.request.LegacyRequests;
import com.zallevan.client.request.cpc.CpcApiProvider;
import com.zallevan.client.request.cpc.CpcPhoneIpSaver;
import com.zallevan.client.request.cpc.CpcRequest;
import com.zallevan.client.request.cpc.HttpConfig;
import com.zallevan.client.request.cpc.HttpDomainHelper;
import com.zallevan.client.request.cpc.openapi.OpenApiImpl;
import com.zallevan.client.trace.TraceReporter;
import com.zallevan.client.utils.JsonUtils;
import com.zallevan.client.utils.Utils;
import com.cylara.utils.AppContext;
import com.cylara.utils.DeviceUtils;
import com.cylara.utils.Log;
import com.cylara.utils.TaskRunner;
import com.sq.api.core.HttpResponse;
import com.sq.api.core.callbak.HttpCallback;
import com.sq.sdk.cloudgame.R;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field and method is static, so the class is used only through its static entry points.
 * Each public method chooses its backend when it runs, or when its scheduled task runs, by reading
 * HttpConfig.isCpc.
 */
public final class HttpApiDispatch {
    private static final String TAG = "HttpApiDispatch";
    /**
     * Process-wide and false until setUseHttpApi(true) is called. reset clears it again. Only
     * renewalClientToken and reqSdkInitConfig read it, through isUserOnboardHttpApi.
     */
    private static boolean mIsUserOnboardHttpApi = false;

    /**
     * 处理根据手机号获取用户ID的响应
     */
    public static void handleUserIdResponse(final IRequestListener listener,
                                            HttpResponse response) {
        // A null listener returns before the response is inspected, so in that case nothing is
        // read or logged.
        if (listener == null) return;

        // A null response means no HTTP result arrived. The listener gets only the connect-failed
        // string, without any status code in front of it.
        if (response == null) {
            listener.onError(AppContext.getContext()
                    .getString(R.string.streamsdk_dialog_api_msg_connect_failed));
            return;
        }
        // Only status 200 counts as success. The raw body string goes to onSuccess unparsed, so an
        // error code carried inside a 200 body reaches the caller as success.
        if (response.getStatusCode() == 200) {
            listener.onSuccess(response.getBodyByteString());
        } else {
            String msg;
            // The response's own error object is preferred, and its toString() text is used. The
            // connect-failed string is the fallback when the response carries no error.
            if (null != response.getError()) {
                msg = response.getError().toString();
            } else {
                msg = AppContext.getContext()
                        .getString(R.string.streamsdk_dialog_api_msg_connect_failed);
            }
            // The status code is concatenated with no separator. A 404 with error text E arrives
            // as "404E", so callers cannot split code from message on a delimiter.
            listener.onError(response.getStatusCode() + msg);
        }
    }

    /**
     * Builds the JSON error payload {"code":…, "message":…} that several listeners receive. An
     * AcsPlayerException or ForceCloseException supplies its own code when non-zero and its own
     * message when non-empty, and each falls back to the default separately. Any other exception
     * type uses only the defaults, and its message is dropped. Example: an AcsPlayerException with
     * code 0 and message "x" yields code = defaultErrCode and message "x".
     */
    private static String createCallbackErrMessage(Exception e, int defaultErrCode, String defaultErrMessage) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (e instanceof AcsPlayerException) {
                int errCode = defaultErrCode;
                // The two exception types are tested separately because they expose their codes
                // through different getters: getCode here and getErrCode below.
                if (((AcsPlayerException) e).getCode() != 0) {
                    errCode = ((AcsPlayerException) e).getCode();
                }
                String errMessage = defaultErrMessage;
                if (!TextUtils.isEmpty(((AcsPlayerException) e).getMessage())) {
                    errMessage = ((AcsPlayerException) e).getMessage();
                }
                jsonObject.put("code", errCode);
                jsonObject.put("message", errMessage);
            } else if (e instanceof ForceCloseException) {
                int errCode = defaultErrCode;
                if (((ForceCloseException) e).getErrCode() != 0) {
                    errCode = ((ForceCloseException) e).getErrCode();
                }
                String errMessage = defaultErrMessage;
                if (!TextUtils.isEmpty(((ForceCloseException) e).getMessage())) {
                    errMessage = ((ForceCloseException) e).getMessage();
                }
                jsonObject.put("code", errCode);
                jsonObject.put("message", errMessage);
            } else {
                jsonObject.put("code", defaultErrCode);
                jsonObject.put("message", defaultErrMessage);
            }
        } catch (Exception jsonError) {
            // If a put fails, the error is only printed, and whatever keys were already stored are
            // returned. This can be the empty object "{}".
            jsonError.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 处理获取设备应用交集的响应
     */
    public static void handleDeviceAppIntersectResponse(final IRequestListener listener, HttpResponse response) {
        // Shared response handler for requestGetDeviceAppIntersect. A null listener skips the work
        // entirely. Otherwise the body goes to onSuccess only when CpcRequest.checkResponse
        // returns without throwing.
        if (listener == null) return;

        try {
            // Any exception from here on, whether from checkResponse or from reading the body of a
            // null response, is turned into a JSON error through createCallbackErrMessage.
            CpcRequest.checkResponse(response);
            listener.onSuccess(response.getBodyByteString());
        } catch (Exception e) {
            Log.info(TAG, "requestGetDeviceAppIntersect error " + e.getMessage());
            String msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
            // 5021326 is the same default code that requestGetDeviceAppIntersect uses when the
            // request cannot even be started. Callers therefore see one code for both points of
            // failure.
            int errCode = 5021326;
            String errMessage = Utils.formatErrorMessage(String.valueOf(errCode), msg);
            listener.onError(createCallbackErrMessage(e, errCode, errMessage));
        }
    }

    /**
     * 处理创建设备批量任务的响应
     */
    public static void handleCreateDeviceBatchTaskResponse(IRequestListener listener, HttpResponse response) {
        // Shared response handler for requestCreateDeviceBatchTask. It has the same structure as
        // handleDeviceAppIntersectResponse, but its default error code is 5021325.
        if (listener == null) return;

        try {
            CpcRequest.checkResponse(response);
            listener.onSuccess(response.getBodyByteString());
        } catch (Exception e) {
            Log.info(TAG, "requestCreateBatchTask error " + e.getMessage());
            String msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
            // Matches the code used by requestCreateDeviceBatchTask when starting the request
            // fails, so both failure points report 5021325.
            int errCode = 5021325;
            String errMessage = Utils.formatErrorMessage(String.valueOf(errCode), msg);
            listener.onError(createCallbackErrMessage(e, errCode, errMessage));
        }
    }

    /**
     * Returns the flag last written by setUseHttpApi. It is false from class load until set, and
     * false again after reset.
     */
    public static boolean isUserOnboardHttpApi() {
        return mIsUserOnboardHttpApi;
    }

    /**
     * Renews the client token in the background unless the onboard flag is set. Without CPC it
     * calls CloudSession.renewalToken; with CPC it sends the bundle to requestRenewToken. There is
     * no listener, so the caller never learns the outcome. Null or non-200 responses are ignored,
     * and exceptions from the CPC call are only printed.
     */
    public static void renewalClientToken(Bundle bundle) {
        // The flag is checked on the calling thread before scheduling. Setting it after this call
        // returns does not cancel a renewal that is already queued.
        if (isUserOnboardHttpApi()) {
            return;
        }

        TaskRunner taskExecutor = TaskRunner.getInstance();
        taskExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                // HttpConfig.isCpc is read when the task runs, not when it is scheduled, so a mode
                // change in between decides the backend.
                if (!HttpConfig.isCpc) {
                    CloudSession.getInstance().renewalToken(AppContext.getContext());
                    return;
                }

                Log.info(TAG, "pending  to renewalClientToken ");
                try {
                    CpcApiProvider.getInstance().clientApi().requestRenewToken(
                            bundle,
                            new HttpCallback() {
                                @Override
                                public void onResponse(HttpResponse response) {
                                    if ((null == response) || (response.getStatusCode() != 200)) {
                                        return;
                                    }
                                    // The body is read but its value is discarded; a successful
                                    // renewal is only logged.
                                    response.getBodyByteString();
                                    Log.info(TAG, "renewalClientToken success");
                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void reqCaptureScreenshot(Bundle bundle, IRequestListener listener) {
        if (HttpConfig.isCpc) {
            Log.info(TAG, " pending todo reqCaptureScreenshot ");
        } else {
            LegacyRequests.captureScreenshot(bundle, listener);
        }
    }

    /**
     * Blocks while asking the CPC backend for device info, copies selected fields into the
     * caller's bundle, and reports whether the backend's flow type differs from the caller's
     * cloud_type. Returns false without CPC, on an empty response, or when the response code is
     * not "1". JSON parse errors and ForceCloseException from the request propagate to the caller.
     */
    public static boolean reqCheckPhoneInfo(Bundle bundle) throws ForceCloseException, JSONException {
        if (HttpConfig.isCpc) {
            // The two keys are removed before the request bundle is copied, so values written by
            // an earlier call are not sent. They are written again from the response below.
            if (bundle.containsKey("guajiModeStatus")) {
                bundle.remove("guajiModeStatus");
            }

            if (bundle.containsKey("guajiModePkgName")) {
                bundle.remove("guajiModePkgName");
            }

            // Read before any response data is stored; the final comparison uses this
            // caller-supplied value.
            String oldCloudType = bundle.getString("cloud_type");

            // The request gets a separate Bundle. The caller's bundle is not passed to
            // requestDeviceInfo, and only the puts below change it.
            Bundle newReqBundle = new Bundle();
            newReqBundle.putAll(bundle);

            // No callback is passed, and the response text is returned directly from the call.
            String responseString = CpcApiProvider.getInstance().clientApi().requestDeviceInfo(newReqBundle, null);
            if (!TextUtils.isEmpty(responseString)) {
                JSONObject jsonObject = new JSONObject(responseString);

                // optString turns a numeric code 1 into "1", so the check matches both number and
                // string forms.
                if ("1".equals(jsonObject.optString("code"))) {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    int guajiModeStatus = jsonData.optInt("guajiModeStatus");
                    int startFlowBizType = jsonData.optInt("startFlowBizType");
                    String guajiModePkgName = jsonData.optString("startFlowPkg");
                    jsonData.optInt("startFlowType");

                    int shareStatus = jsonData.optInt("shareStatus");

                    // Each of these three fields is copied only when present, so absent ones keep
                    // whatever the caller's bundle already held. An error here is logged and does
                    // not prevent the puts that follow the try.
                    try {
                        if (jsonData.has("deviceId")) {
                            bundle.putString("deviceId", jsonData.optString("deviceId"));
                        }
                        if (jsonData.has("instanceId")) {
                            bundle.putString("instanceId", jsonData.optString("instanceId"));
                        }
                        if (jsonData.has("bindStatus")) {
                            bundle.putInt("bindStatus", jsonData.optInt("bindStatus"));
                        }

                    } catch (Exception e) {
                        Log.error(TAG, "reqCheckPhoneInfo, jsonData.has(deviceId) error:" + e.getMessage());
                    }

                    // These three are always written. When the response lacks them they get 0 or
                    // "", the defaults of optInt and optString.
                    bundle.putInt("guajiModeStatus", guajiModeStatus);
                    bundle.putString("guajiModePkgName", guajiModePkgName);
                    bundle.putInt("shareStatus", shareStatus);

                    Log.info(TAG, "AndyFlow phone/info result:" + jsonData.toString());

                    // Maps the flow type to a cloud type: 1 gives "cloudapp", 2 gives "cloudgame",
                    // and anything else, including a missing value read as 0, gives "cloudphone".
                    // The method returns true when that differs from the original cloud_type.
                    // Example: type 2 with cloud_type "cloudphone" returns true; with "cloudgame"
                    // it returns false. A null cloud_type always returns true.
                    if (startFlowBizType == 1) {
                        return !"cloudapp".equals(oldCloudType);
                    }

                    if (startFlowBizType == 2) {
                        return !"cloudgame".equals(oldCloudType);
                    }

                    return !"cloudphone".equals(oldCloudType);
                }
            }
        } else {
            Log.info(TAG, "checkPhoneInfo Not support in SQC");
        }

        return false;
    }

    /**
     * Turns root on or off on a TaskRunner thread. Bundle key "status" equal to 1 means on; any
     * other value, or a missing key read as 0, means off. The result string goes to the listener.
     * Failures go to the listener as JSON with default code 5021309 and are always traced, even
     * when there is no listener.
     */
    public static void reqCloudPhoneRoot(final Bundle bundle, final IRequestListener requestListener) {
        TaskRunner taskExecutor = TaskRunner.getInstance();
        taskExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so the catch can pick the failure text for the
                // direction that was requested.
                int rootFlag = 0;

                try {
                    rootFlag = bundle.getInt("status");

                    String root_data = "";
                    if (HttpConfig.isCpc) {
                        // The CPC request takes a boolean isRoot and the deviceId held in
                        // RequestManager's shared bundle. That deviceId overwrites any deviceId
                        // the caller put into this bundle.
                        bundle.putBoolean("isRoot", (rootFlag == 1));
                        bundle.putString("deviceId", RequestManager.getInstance().getBundle().getString("deviceId"));
                        // Called with a null callback and returns the response text, so the task
                        // thread waits for the answer.
                        root_data = CpcApiProvider.getInstance().clientApi().requestCloudPhoneRoot(bundle, null);
                    } else {
                        root_data = CloudSession.getInstance().root(AppContext.getContext(), rootFlag);
                    }

                    if (null != requestListener) {
                        // An empty result is turned into an exception so it takes the same
                        // error-callback and trace path as a thrown failure. With no listener, an
                        // empty result is neither reported nor traced.
                        if (TextUtils.isEmpty(root_data)) {
                            throw new ForceCloseException("");
                        }
                        requestListener.onSuccess(root_data);
                    }
                } catch (Exception e) {
                    Log.info(TAG, "reqCloudPhoneRoot error " + e.getMessage());
                    if (requestListener != null) {
                        int errCode = 5021309;
                        // Example: a failed request with status 1 uses the root-failed string, and
                        // a failed request with status 0 uses the close-root-failed string.
                        String msg = AppContext.getContext().getString(
                                (1 == rootFlag) ? R.string.streamsdk_dialog_msg_api_root_failed : R.string.streamsdk_dialog_msg_api_close_root_failed);
                        String errMsg = Utils.formatErrorMessage(String.valueOf(errCode), msg);

                        requestListener.onError(createCallbackErrMessage(e, errCode, errMsg));
                    }
                    // Traced with the caller's bundle, which in CPC mode now also carries the
                    // isRoot and deviceId entries added above.
                    TraceReporter.getInstance().report(bundle, "root", 5021309L, e.getMessage());
                }
            }
        });
    }

    /**
     * Success requires HTTP 200. Errors are reported as the status code joined directly to the
     * message. An exception from starting the request is logged, and the listener gets the
     * connect-failed text.
     */
    public static void reqCloudShareApi(
            final CloudShareApiType type,
            Bundle bundle,
            final IRequestListener requestListener) {

        if (HttpConfig.isCpc) {
            Log.info(TAG, "pending  to reqCloudShareApi ");
            try {
                // The callback checks the listener for null on every path, so passing a null
                // listener is allowed.
                CpcApiProvider.getInstance().clientApi().requestShare(type, bundle, new HttpCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if ((null != response) && response.getStatusCode() == 200) {
                            if (requestListener != null) {
                                requestListener.onSuccess(response.getBodyByteString());
                            }
                        } else {
                            // -1 stands for a missing response. A null response therefore yields
                            // "-1" followed by the connect-failed text.
                            int statusCode = null != response ? response.getStatusCode() : -1;
                            String msg;
                            if (null != response && null != response.getError()) {
                                msg = response.getError().toString();
                            } else {
                                msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
                            }

                            if (requestListener != null) {
                                requestListener.onError(statusCode + msg);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Log.info(TAG, "reqCloudShareApi error " + e.getMessage());
                if (requestListener != null) {
                    requestListener.onError(AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed));
                }
            }
        } else {
            LegacyRequests.cloudShareApi(type, bundle, requestListener);
        }
    }

    /**
     * Asks the CPC open API to create a phone, or otherwise delegates to LegacyRequests. Errors
     * arrive as "status : error", with an empty error part when the response has none. A null
     * response gives onError(""). An exception while starting the CPC request is only printed, and
     * the listener hears nothing in that case.
     */
    public static void reqDeviceDistribute(Bundle bundle, final IRequestListener requestListener) {
        if (HttpConfig.isCpc) {
            try {
                CpcApiProvider.getInstance().openApi().createPhone(bundle, new HttpCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response != null) {
                            if (response.getStatusCode() == 200) {
                                if (requestListener != null) {
                                    requestListener.onSuccess(response.getBodyByteString());
                                }

                            } else {
                                int statusCode = response.getStatusCode();
                                String msg;
                                if (null != response.getError()) {
                                    msg = response.getError().toString();
                                } else {
                                    // Unlike several other methods here, the fallback text is
                                    // empty. A 500 without an error object arrives as "500 : ".
                                    msg = "";
                                }
                                if (requestListener != null) {
                                    requestListener.onError(statusCode + " : " + msg);
                                }
                            }
                        } else {
                            if (requestListener != null) {
                                requestListener.onError("");
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LegacyRequests.deviceDistribute(bundle, requestListener);
        }

    }

    public static void reqDeviceFreeze(Bundle bundle, IRequestListener listener) {
        if (HttpConfig.isCpc) {
            Log.info(TAG, " pending todo requestDeviceFreeze ");
        } else {
            LegacyRequests.deviceFreeze(bundle, listener);
        }
    }

    /**
     * Lists phones page by page through the open API's getPhonePage. Response handling matches
     * reqDeviceDistribute exactly, including onError("") for a null response and silence when
     * starting the request throws.
     */
    public static void reqDeviceList(final Bundle bundle, final IRequestListener requestListener) {
        if (HttpConfig.isCpc) {
            try {
                CpcApiProvider.getInstance().openApi().getPhonePage(bundle, new HttpCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response != null) {
                            if (response.getStatusCode() == 200) {
                                if (requestListener != null) {
                                    requestListener.onSuccess(response.getBodyByteString());
                                }
                            } else {
                                int statusCode = response.getStatusCode();
                                String msg;
                                if (null != response.getError()) {
                                    msg = response.getError().toString();
                                } else {
                                    msg = "";
                                }
                                if (requestListener != null) {
                                    requestListener.onError(statusCode + " : " + msg);
                                }
                            }
                        } else {
                            if (requestListener != null) {
                                requestListener.onError("");
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LegacyRequests.deviceList(bundle, requestListener);
        }
    }

    /**
     * Sends recoverPhone through the open API in CPC mode, with the same status and null handling
     * as reqDeviceDistribute. Otherwise it delegates to LegacyRequests.deviceRecycle.
     */
    public static void reqDeviceRecycle(final Bundle bundle, final IRequestListener requestListener) {
        if (HttpConfig.isCpc) {
            Log.info(TAG, " pending todo reqDeviceRecycle ");
            try {
                CpcApiProvider.getInstance().openApi().recoverPhone(bundle, new HttpCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response != null) {
                            if (response.getStatusCode() == 200) {
                                if (requestListener != null) {
                                    requestListener.onSuccess(response.getBodyByteString());
                                }
                            } else {
                                int statusCode = response.getStatusCode();
                                String msg;
                                if (null != response.getError()) {
                                    msg = response.getError().toString();
                                } else {
                                    msg = "";
                                }
                                if (requestListener != null) {
                                    requestListener.onError(statusCode + " : " + msg);
                                }
                            }
                        } else {
                            if (requestListener != null) {
                                requestListener.onError("");
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LegacyRequests.deviceRecycle(bundle, requestListener);
        }
    }

    public static void reqDeviceRenewal(Bundle bundle, IRequestListener listener) {
        if (HttpConfig.isCpc) {
            Log.info(TAG, "pending  to reqDeviceRenewal ");
        } else {
            LegacyRequests.deviceRenewal(bundle, listener);
        }
    }

    /**
     * Returns the language configuration text synchronously. Both paths substitute "default" for a
     * null or empty country. CPC passes language first and country second to requestLanguage. The
     * legacy path formats a request path from string resources and downloads it through
     * CloudSession. IOException from the download propagates.
     */
    public static String reqDownloadI18LanguageConfig(String country, String language, Bundle bundle) throws IOException {
        if (HttpConfig.isCpc) {
            Log.info(TAG, " CPC to reqDownloadI18LanguageConfig ");
            return CpcApiProvider.getInstance().clientApi().requestLanguage(language, TextUtils.isEmpty(country) ? "default" : country, bundle);
        } else {
            String CountryValue = country;
            if (TextUtils.isEmpty(CountryValue)) {
                CountryValue = "default";
            }

            String request_path = String.format(AppContext.getContext().getString(R.string.config_i18n_cn), CountryValue);
            // The English template is used only when language is exactly "en"; every other
            // language, including null, uses the cn template. Example: country "" with language
            // "fr" formats the cn template with "default".
            if ("en".equals(language)) {
                request_path = String.format(AppContext.getContext().getString(R.string.config_i18n_en), CountryValue);
            }

            Log.info(TAG, "SQC reqDownloadI18LanguageConfig request_path == " + request_path);
            return CloudSession.getInstance().downloadDefaultI18Config(AppContext.getContext(), request_path);
        }
    }

    /**
     * Fetches the cloud phone classification on a TaskRunner thread, in CPC mode only; otherwise
     * it only logs and the listener is never called. Response failures and start failures both
     * reach the listener as createCallbackErrMessage JSON with default code 5021316.
     */
    public static void reqGetCloudPhoneClassify(final Bundle bundle,
                                                final IRequestListener iRequestListener) {
        final TaskRunner taskExecutor = TaskRunner.getInstance();
        taskExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                if (HttpConfig.isCpc) {
                    try {
                        CpcApiProvider.getInstance().clientApi().requestWithHeadersAlt(bundle, new HttpCallback() {
                            @Override
                            public void onResponse(HttpResponse response) {
                                try {
                                    // checkResponse runs only when a listener exists. With a null
                                    // listener the response is neither validated nor read.
                                    if (iRequestListener != null) {
                                        CpcRequest.checkResponse(response);
                                        String resposneStr = response.getBodyByteString();
                                        iRequestListener.onSuccess(resposneStr);
                                    }
                                } catch (Exception e) {
                                    Log.info(TAG, "reqGetCloudPhoneClassify error " + e.getMessage());
                                    if (null != iRequestListener) {
                                        String msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
                                        iRequestListener.onError(createCallbackErrMessage(e, 5021316, Utils.formatErrorMessage(String.valueOf(5021316), msg)));
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        if (null != iRequestListener) {
                            String msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
                            iRequestListener.onError(createCallbackErrMessage(e, 5021316, Utils.formatErrorMessage(String.valueOf(5021316), msg)));
                        }
                    }
                } else {
                    Log.info(TAG, "not cpc for reqGetCloudPhoneClassify ");
                }
            }
        });
    }

    /**
     * Looks up a user id on a TaskRunner thread through the open API and hands the response to
     * handleUserIdResponse, which does the null and status handling. Without CPC it only logs, and
     * the listener is never called.
     */
    public static void reqGetUserIdByPhoneNumber(Bundle bundle, final IRequestListener listener) {
        TaskRunner taskExecutor = TaskRunner.getInstance();
        taskExecutor.schedule(() -> {
            if (HttpConfig.isCpc) {
                try {
                    CpcApiProvider.getInstance().openApi().getUserIdByPhoneNumber(bundle,
                            response -> handleUserIdResponse(listener, response));
                } catch (Exception e) {
                    if (null != listener) {
                        listener.onError(AppContext.getContext()
                                .getString(R.string.streamsdk_dialog_api_msg_connect_failed));
                    }
                }
            } else {
                Log.info(TAG, "reqGetUserIdByPhoneNumber");
            }
        });
    }

    /**
     * Blocks while fetching user access info and returns the first endpointDomain that is
     * non-empty and that HttpDomainHelper reports as resolvable. Returns "" if no entry qualifies
     * or CPC is off. Each unresolvable candidate is traced with value 1 and logged before the loop
     * moves on. Example: entries "", unresolvable A and resolvable B return B after one trace for
     * A.
     */
    public static String reqGetUserWorkerDomainByBakTopDomainName(final Bundle bundle)
            throws ForceCloseException, JSONException {
        String resultString = "";
        if (HttpConfig.isCpc) {
            resultString = CpcApiProvider.getInstance().openApi().getUserAccess(bundle, null);
            if (!TextUtils.isEmpty(resultString)) {
                JSONObject jsonObject = new JSONObject(resultString);
                // A missing data key, a data value that is not an object, or a missing
                // domainInfoList all fall through to the empty result. Only text that is not valid
                // JSON throws, as JSONException.
                if (jsonObject.has("data")) {
                    JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                    if (null != dataJsonObject) {
                        JSONArray domainInfoJsonArray = dataJsonObject.optJSONArray("domainInfoList");
                        if (null != domainInfoJsonArray) {
                            int domainInfoArrayLength = domainInfoJsonArray.length();

                            // 返回第一个可解析的 endpointDomain
                            for (int i = 0; i < domainInfoArrayLength; i++) {
                                // optJSONObject returns null for a non-object entry, so such
                                // entries are skipped instead of stopping the walk.
                                JSONObject domainInfoJsonObject = domainInfoJsonArray.optJSONObject(i);
                                if ((null != domainInfoJsonObject)
                                        && (domainInfoJsonObject.has("endpointDomain"))) {
                                    String endpointDomain = domainInfoJsonObject.optString("endpointDomain");
                                    if (!TextUtils.isEmpty(endpointDomain)) {
                                        if (HttpDomainHelper.getInstance().isResolvable(endpointDomain)) {
                                            return endpointDomain;
                                        } else {
                                            TraceReporter.getInstance().report(bundle,
                                                    "reqGetUserWorkerDomainByBakTopDomainName",
                                                    1L,
                                                    "endpointDomain is not resolvable " + endpointDomain);

                                            Log.info(TAG, "reqGetUserWorkerDomainByBakTopDomainName, endpointDomain is not resolvable: " + endpointDomain);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * Fetches the install blacklist on a TaskRunner thread. In CPC mode the caller's bundle is
     * sent and errors come as the status glued to the message. The legacy path builds its own
     * bundle instead of forwarding the caller's.
     */
    public static void reqInstallBlackList(final Bundle bundle, final IRequestListener iRequestListener) {
        final TaskRunner taskExecutor = TaskRunner.getInstance();
        taskExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                if (HttpConfig.isCpc) {
                    Log.info(TAG, "pending to reqInstallBlackList ");
                    try {
                        CpcApiProvider.getInstance().clientApi().requestBlackWhitelist(
                                bundle,
                                new HttpCallback() {
                                    @Override
                                    public void onResponse(HttpResponse response) {
                                        if (iRequestListener != null) {
                                            if (response != null) {
                                                if (response.getStatusCode() == 200) {
                                                    String resultString = response.getBodyByteString();
                                                    iRequestListener.onSuccess(resultString);
                                                } else {
                                                    int statusCode = response.getStatusCode();
                                                    String msg;
                                                    if (null != response.getError()) {
                                                        msg = response.getError().toString();
                                                    } else {
                                                        msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
                                                    }
                                                    // No separator is used here either: a 403 with error
                                                    // text E becomes "403E".
                                                    iRequestListener.onError(statusCode + msg);
                                                }
                                            } else {
                                                iRequestListener.onError(AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed));
                                            }
                                        }

                                    }
                                }
                        );
                    } catch (Exception e) {
                        if (iRequestListener != null) {
                            iRequestListener.onError(AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed));
                        }
                    }
                } else {
                    Bundle legacyBundle = new Bundle();
                    // The legacy bundle holds only three keys. clientGroupCode from the caller
                    // becomes appGroupCode, the member id comes from RequestManager, and pageSize
                    // is the string "100", not an int.
                    legacyBundle.putString("appGroupCode", bundle.getString("clientGroupCode"));
                    legacyBundle.putString("fkMemberId", RequestManager.getInstance().getMemId());
                    legacyBundle.putString("pageSize", "100");
                    LegacyRequests.installBlackList(legacyBundle, iRequestListener);
                }
            }
        });
    }

    /**
     * Requests a temporary log-upload URL. In CPC mode the body goes to onSuccess whatever the
     * status code. Only an exception while reading it, such as one from a null response, becomes a
     * JSON error with default code 5021321. A ForceCloseException from starting the request
     * propagates to the caller.
     */
    public static void reqLogUploadObsUrl(final Bundle bundle, final IRequestListener iRequestListener)
            throws ForceCloseException {
        if (HttpConfig.isCpc) {
            CpcApiProvider.getInstance().clientApi().requestUploadLogTempUrl(bundle, new HttpCallback() {
                @Override
                public void onResponse(HttpResponse response) {
                    try {
                        String resposneString = response.getBodyByteString();
                        if (iRequestListener != null) {
                            iRequestListener.onSuccess(resposneString);
                        }
                    } catch (Exception e) {
                        Log.info(TAG, "reqLogUploadObsUrl error " + e.getMessage());
                        if (null != iRequestListener) {
                            String msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
                            iRequestListener.onError(createCallbackErrMessage(e, 5021321, Utils.formatErrorMessage(String.valueOf(5021321), msg)));
                        }
                    }
                }
            });
        } else {
            LegacyRequests.logUploadObsUrl(bundle, iRequestListener);
        }
    }

    /**
     * Reports through the CPC client's generic request, with the path taken from
     * getScreenshotFrequencyPath. A null response produces no callback at all. Non-200 gives
     * "status : message", and a start failure gives the connect-failed text.
     */
    public static void reqNotifyScreenshot(final Bundle bundle, final IRequestListener requestListener) {
        if (HttpConfig.isCpc) {
            Log.info(TAG, " todo reqNotifyScreenshot ");
            try {
                CpcApiProvider.getInstance().clientApi().request(bundle, new HttpCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response != null) {
                            if (response.getStatusCode() == 200) {
                                if (requestListener != null) {
                                    requestListener.onSuccess(response.getBodyByteString());
                                }
                            } else {
                                int statusCode = response.getStatusCode();
                                String msg;
                                if (null != response.getError()) {
                                    msg = response.getError().toString();
                                } else {
                                    msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
                                }

                                if (requestListener != null) {
                                    requestListener.onError(statusCode + " : " + msg);
                                }
                            }
                        }
                    }
                }, CpcApiProvider.getInstance().clientApi().getScreenshotFrequencyPath());
            } catch (Exception e) {
                e.printStackTrace();
                if (requestListener != null) {
                    requestListener.onError(AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed));
                }
            }

        } else {
            LegacyRequests.notifyScreenshot(bundle, requestListener);
        }
    }

    /**
     * Builds the polling bundle from RequestManager's shared bundle before the mode is checked. It
     * copies six values, and the shared "token" is sent under the name roomPlayerSession.
     */
    public static void reqPollingGetCaptureScreenshotUrl(IRequestListener listener) {
        BaseBundle baseBundle = RequestManager.getInstance().getBundle();
        Bundle bundleValue = new Bundle();
        bundleValue.putString("traceCode", baseBundle.getString("traceCode"));
        bundleValue.putString("accessToken", baseBundle.getString("accessToken"));
        bundleValue.putString("secretKey", baseBundle.getString("secretKey"));
        bundleValue.putString("userId", baseBundle.getString("userId"));
        bundleValue.putString("userPhoneId", baseBundle.getString("userPhoneId"));
        bundleValue.putString("roomPlayerSession", baseBundle.getString("token"));

        if (HttpConfig.isCpc) {
            Log.info(TAG, " pending todo reqPollingGetCaptureScreenshotUrl ");
        } else {
            LegacyRequests.pollCaptureScreenshotUrl(bundleValue, listener, 10, 3000L);
        }
    }

    /**
     * Reboots on a TaskRunner thread using the given bundle, or RequestManager's shared bundle
     * when the argument is null. The result goes to the UI through CloudAppClientInternal, then to
     * RebootHelper, and is then traced with code 5021310. A failure is only logged and traced, so
     * the UI and RebootHelper hear nothing about it.
     */
    public static void reqReboot(Bundle paramBundle) {
        Bundle bundleValue;
        if (paramBundle != null) {
            bundleValue = paramBundle;
        } else {
            bundleValue = RequestManager.getInstance().getBundle();
        }

        // The copy is made before scheduling, so later changes to the caller's bundle or the
        // shared bundle do not alter what this reboot sends or traces.
        Bundle reqBundle = new Bundle(bundleValue);

        TaskRunner taskExecutor = TaskRunner.getInstance();
        taskExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    String resultData = "";
                    if (HttpConfig.isCpc) {
                        resultData = CpcApiProvider.getInstance().clientApi().request(reqBundle, null, CpcApiProvider.getInstance().clientApi().getRestartPath());
                    } else {
                        // The legacy path merges the request values into the shared bundle and
                        // refreshes the secret key from it before calling CloudSession.reboot,
                        // which receives only a context. When there is no shared bundle, both
                        // steps are skipped.
                        Bundle cloudBundle = RequestManager.getInstance().getBundle();
                        if (null != cloudBundle) {
                            cloudBundle.putAll(reqBundle);
                            Utils.updateSecretKey(cloudBundle.getString("secretKey"));
                        }

                        resultData = CloudSession.getInstance().reboot(AppContext.getContext());
                    }

                    // RebootHelper is given the shared bundle as it stands after the legacy merge
                    // above. The trace that follows records the result text under the same code
                    // used for failures.
                    CloudAppClientInternal.callbackRebootToUi(resultData);
                    RebootHelper.getInstance().onRebootResult(
                            RequestManager.getInstance().getBundle(),
                            resultData
                    );
                    TraceReporter.getInstance().report(reqBundle, "reboot", 5021310L, resultData);
                } catch (Exception e) {
                    Log.info(TAG, "reqReboot error" + e.getMessage());
                    TraceReporter.getInstance().report(reqBundle, "reboot", 5021310L, e.getMessage());
                }
            }
        });
    }

    /**
     * Records the codec profile on a TaskRunner thread and ignores the result. All failures, from
     * either backend, are only printed.
     */
    public static void reqRecordCodec(final Bundle bundle) {
        final TaskRunner taskExecutor = TaskRunner.getInstance();
        taskExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    if (HttpConfig.isCpc) {
                        Log.info(TAG, " to reqRecordCodec ");
                        CpcApiProvider.getInstance().clientApi().requestSocProfile(bundle, null);
                    } else {
                        CloudSession.getInstance().recordNewCodec(AppContext.getContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers a user id through the open API, in CPC mode only; otherwise nothing happens and
     * the listener is never called.
     */
    public static void reqRegisterUserId(Bundle bundle, IRequestListener requestListener) {
        if (HttpConfig.isCpc) {
            Log.info(TAG, "  to reqRegisterUserId ");
            try {
                CpcApiProvider.getInstance().openApi().register(bundle, new HttpCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // A null response returns before the listener is checked, so the caller
                        // gets no callback in that case.
                        if (null == response) {
                            return;
                        }

                        if (null == requestListener) {
                            return;
                        }

                        if (response.getStatusCode() == 200) {
                            String respContent = response.getBodyByteString();
                            requestListener.onSuccess(respContent);
                        } else {
                            int statusCode = response.getStatusCode();
                            String msg;

                            if (null != response.getError()) {
                                msg = response.getError().toString();
                            } else {
                                msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
                            }

                            // The status is glued to the message, as in handleUserIdResponse, for
                            // example "500" followed by the error text.
                            requestListener.onError(statusCode + msg);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (requestListener != null) {
                    // The exception message may be null, and it is passed on unchanged.
                    requestListener.onError(e.getMessage());
                }
            }
        }
    }

    /**
     * In CPC mode this uses requestWithoutHeaders with the usual 200 check; a null response
     * becomes the connect-failed text. A ForceCloseException from starting the call propagates to
     * the caller. Otherwise it delegates to LegacyRequests.reportObsLogRecord.
     */
    public static void reqReortObsLogRecord(Bundle bundle, IRequestListener listener)
            throws ForceCloseException {
        if (HttpConfig.isCpc) {
            CpcApiProvider.getInstance().clientApi().requestWithoutHeaders(bundle, new HttpCallback() {
                @Override
                public void onResponse(HttpResponse response) {
                    if (listener != null) {
                        if (response != null) {
                            if (response.getStatusCode() == 200) {
                                String resultString = response.getBodyByteString();
                                listener.onSuccess(resultString);
                            } else {
                                int statusCode = response.getStatusCode();
                                String msg;
                                if (null != response.getError()) {
                                    msg = response.getError().toString();
                                } else {
                                    msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
                                }
                                listener.onError(statusCode + msg);
                            }
                        } else {
                            listener.onError(AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed));
                        }
                    }

                }
            });
        } else {
            LegacyRequests.reportObsLogRecord(bundle, listener);
        }
    }

    /**
     * Sends the SDK install result on a TaskRunner thread through the open API, in CPC mode only;
     * otherwise it just logs. A 200 gives the body, other codes give the status glued to the
     * message, and a null response or start failure gives the connect-failed text.
     */
    public static void reqReportSdkInstallFixResult(final Bundle bundle, final IRequestListener requestListener) {
        final TaskRunner taskExecutor = TaskRunner.getInstance();
        taskExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                if (HttpConfig.isCpc) {
                    Log.info(TAG, "  to reqReportSDKInstallResult ");
                    try {
                        CpcApiProvider.getInstance().openApi().reportSdkInstallResult(
                                bundle,
                                new HttpCallback() {
                                    @Override
                                    public void onResponse(HttpResponse response) {
                                        if (requestListener != null) {
                                            if (response != null) {
                                                if (response.getStatusCode() == 200) {
                                                    String resultString = response.getBodyByteString();
                                                    requestListener.onSuccess(resultString);
                                                } else {
                                                    int statusCode = response.getStatusCode();
                                                    String msg;
                                                    if (null != response.getError()) {
                                                        msg = response.getError().toString();
                                                    } else {
                                                        msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
                                                    }
                                                    requestListener.onError(statusCode + msg);
                                                }
                                            } else {
                                                requestListener.onError(AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed));
                                            }
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        if (requestListener != null) {
                            requestListener.onError(AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed));
                        }
                    }
                } else {
                    Log.info(TAG, "reqReportSDKInstallResult");
                }

            }
        });
    }

    public static void reqRoomRightGrant(Bundle bundle, IRequestListener listener) {
        if (HttpConfig.isCpc) {
            Log.info(TAG, "pending  to reqRoomRightGrant ");
        } else {
            LegacyRequests.roomRightGrant(bundle, listener);
        }
    }

    public static void reqRoomRightRefresh(Bundle bundle, IRequestListener listener) {
        if (HttpConfig.isCpc) {
            Log.info(TAG, "pending  to reqRoomRightRefresh ");
        } else {
            LegacyRequests.roomRightRefresh(bundle, listener);
        }
    }

    /**
     * Skipped entirely when the onboard flag is set. Otherwise SdkInitConfigHelper is always asked
     * with an empty bundle. Outside CPC the legacy request is sent as well, also with an empty
     * bundle and no listener.
     */
    public static void reqSdkInitConfig() {
        if (isUserOnboardHttpApi()) {
            return;
        }

        SdkInitConfigHelper.requestSdkInitConfig(new Bundle());

        if (!HttpConfig.isCpc) {
            LegacyRequests.sdkInitConfig(new Bundle(), null);
        }
    }

    /**
     * Fetches fix-version info from the open API on a TaskRunner thread, in CPC mode only.
     * Callback handling mirrors reqReportSdkInstallFixResult.
     */
    public static void reqSdkLatestFixVersion(final Bundle bundle, final IRequestListener requestListener) {
        final TaskRunner taskExecutor = TaskRunner.getInstance();
        taskExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                if (HttpConfig.isCpc) {
                    Log.info(TAG, "  to reqSdkLatestFixVersion ");
                    try {
                        CpcApiProvider.getInstance().openApi().getSdkFixVersionInfo(
                                bundle,
                                new HttpCallback() {
                                    @Override
                                    public void onResponse(HttpResponse response) {
                                        if (requestListener != null) {
                                            if (response != null) {
                                                if (response.getStatusCode() == 200) {
                                                    String resultString = response.getBodyByteString();
                                                    requestListener.onSuccess(resultString);
                                                } else {
                                                    int statusCode = response.getStatusCode();
                                                    String msg;
                                                    if (null != response.getError()) {
                                                        msg = response.getError().toString();
                                                    } else {
                                                        msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
                                                    }
                                                    requestListener.onError(statusCode + msg);
                                                }
                                            } else {
                                                requestListener.onError(AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed));
                                            }
                                        }
                                    }
                                }
                        );
                    } catch (Exception e) {
                        if (requestListener != null) {
                            requestListener.onError(AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed));
                        }
                    }
                } else {
                    Log.info(TAG, "reqSdkLatestFixVersion");
                }
            }
        });
    }

    /**
     * listener 为空时同步请求并返回结果，否则异步回调，返回 false
     */
    public static boolean reqSpeedShieldCheck(Bundle bundle, String screenshotFingerprint, IRequestListener listener) {
        try {
            Log.info(TAG, "reqSpeedShieldCheck start , fingerprint " + screenshotFingerprint);

            // The six credentials used to build the speed-shield client come from the caller's
            // bundle. Missing keys read as null and are passed on unchanged.
            String aid = bundle.getString("aid");
            String ak = bundle.getString("ak");
            String userToken = bundle.getString("userToken");
            String memberId = bundle.getString("memberId");
            String httpDomainName = bundle.getString("httpDomainName");
            String signKey = bundle.getString("signKey");

            Bundle checkSpeedShieldBundle = new Bundle();
            // The check bundle carries only four values: the local device id, a fresh random UUID
            // for each call, memberId as tenantId, and the fingerprint as token.
            checkSpeedShieldBundle.putString("deviceId", DeviceUtils.getDeviceId());
            String randomCode = UUID.randomUUID().toString();
            checkSpeedShieldBundle.putString("randomNumber", randomCode);
            checkSpeedShieldBundle.putString("tenantId", memberId);
            checkSpeedShieldBundle.putString("token", screenshotFingerprint);

            if (HttpConfig.isCpc) {
                // Returns data.result only when code is "1" and data holds a result; every other
                // shape falls through to false. Example: {"code":"1","data":{"result":true}} gives
                // true, while {"code":"0","data":{"result":true}} gives false.
                if (null == listener) {
                    String resultData = CpcApiProvider.getInstance().speedShieldApi(
                            aid,
                            ak,
                            userToken,
                            memberId,
                            httpDomainName,
                            signKey
                    ).checkSpeedShield(checkSpeedShieldBundle, null);

                    // A null or non-JSON result throws here and lands in the outer catch, which
                    // returns false.
                    JSONObject jsonObject = new JSONObject(resultData);
                    if ("1".equals(jsonObject.optString("code"))) {
                        if (jsonObject.has("data")) {
                            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                            if (dataJsonObject != null) {
                                if (dataJsonObject.has("result")) {
                                    return dataJsonObject.optBoolean("result");
                                }
                            }

                        }
                    }
                } else {
                    // This branch returns false at once. The real answer arrives later on a
                    // TaskRunner thread as onSuccess("true") or onSuccess("false").
                    TaskRunner taskExecutor = TaskRunner.getInstance();
                    taskExecutor.schedule(() -> {
                        try {
                            CpcApiProvider.getInstance().speedShieldApi(
                                    aid,
                                    ak,
                                    userToken,
                                    memberId,
                                    httpDomainName,
                                    signKey
                            ).checkSpeedShield(checkSpeedShieldBundle, new HttpCallback() {
                                @Override
                                public void onResponse(HttpResponse response) {
                                    boolean speedResult = false;
                                    try {
                                        // Any failure while reading or parsing, including a null
                                        // response or a missing data object, becomes onError with
                                        // a fixed text rather than a false result.
                                        String respContent = response.getBodyByteString();
                                        JSONObject jsonObject = new JSONObject(respContent);
                                        JSONObject dataJSONObject = jsonObject.optJSONObject("data");
                                        speedResult = dataJSONObject.optBoolean("result");

                                        listener.onSuccess(Boolean.toString(speedResult));
                                        Log.info(TAG, "reqSpeedShieldCheck result " + speedResult);

                                    } catch (Exception e) {
                                        Log.info(TAG, "reqSpeedShieldCheck result failed" + e.getMessage());
                                        listener.onError("SpeedShieldCheck response failed ");
                                    }
                                }
                            });

                        } catch (Exception e) {
                            Log.info(TAG, "reqSpeedShieldCheck call failed " + e.getMessage());
                            listener.onError(e.getMessage());
                        }
                    });
                }
            }

            // Also reached when CPC is off. No request is sent, and the listener is not called.
            return false;
        } catch (Exception e) {
            Log.info(TAG, "reqSpeedShieldCheck error " + e.getMessage());

            if (null != listener) {
                listener.onError(e.getMessage());
            }
        }

        return false;
    }

    /**
     * 上报用户指纹数据到服务器
     */
    public static void reqSpeedShieldCollectReport(
            Bundle bundle,
            String screenShotFingerPrint,
            IRequestListener listener
    ) {
        // Runs the fingerprint report on a TaskRunner thread without checking HttpConfig.isCpc,
        // always through the CPC provider's speedShieldApiAlt. The call blocks inside the task.
        // The top-level boolean "data" decides the callback: true gives onSuccess("true"), and
        // false or missing gives onError.
        TaskRunner taskExecutor = TaskRunner.getInstance();
        taskExecutor.schedule(() -> {
            try {
                Log.info(TAG, "reqSpeedShieldCollectReport start");

                String aid = bundle.getString("aid");
                String ak = bundle.getString("ak");
                String userToken = bundle.getString("userToken");
                String memberId = bundle.getString("memberId");
                String httpDomainName = bundle.getString("httpDomainName");
                String signKey = bundle.getString("signKey");

                // Unlike reqSpeedShieldCheck, the whole caller bundle is copied and sent, and the
                // fingerprint is passed as a separate argument.
                Bundle newBundle = new Bundle();
                newBundle.putAll(bundle);

                try {
                    String resultData = CpcApiProvider.getInstance().speedShieldApiAlt(
                            aid,
                            ak,
                            userToken,
                            memberId,
                            httpDomainName,
                            signKey
                    ).addSystem(
                            newBundle,
                            screenShotFingerPrint
                    );

                    JSONObject jsonObject = new JSONObject(resultData);
                    // optBoolean also accepts the string "true"; any other value or a missing key
                    // reads as false.
                    boolean speedResult = jsonObject.optBoolean("data");

                    Log.info(TAG, "reqSpeedShieldCollectReport result " + speedResult);

                    if (speedResult) {
                        if (null != listener) {
                            listener.onSuccess(Boolean.toString(speedResult));
                        }
                    } else {
                        if (null != listener) {
                            listener.onError("SpeedShieldCollectReport response failed ");
                        }
                    }
                } catch (Exception e) {
                    // This inner catch covers request and parse failures and reports a fixed text.
                    // The outer catch covers failures before that point, such as reading from a
                    // null bundle, and forwards the exception message.
                    Log.info(TAG, "reqSpeedShieldCheck result failed" + e.getMessage());

                    if (null != listener) {
                        listener.onError("SpeedShixeldCheck response failed ");
                    }
                }

            } catch (Exception e) {
                Log.info(TAG, "reqSpeedShieldCheck call failed " + e.getMessage());
                if (null != listener) {
                    listener.onError(e.getMessage());
                }
            }
        });
    }

    /**
     * Applies for a new instance on a TaskRunner thread, in CPC mode only; otherwise nothing is
     * sent and the listener is never called. Success needs both HTTP 200 and a JSON code of "1".
     */
    public static void reqSwapMachine(final Bundle bundle, final IRequestListener iRequestListener) {
        TaskRunner taskExecutor = TaskRunner.getInstance();
        taskExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                if (HttpConfig.isCpc) {
                    Log.info(TAG, "pending to reqSwapMachine ");
                    try {
                        CpcApiProvider.getInstance().clientApi().requestApplyInstance(bundle, new HttpCallback() {
                            @Override
                            public void onResponse(HttpResponse response) {
                                if (iRequestListener != null) {
                                    if (response != null) {
                                        if (response.getStatusCode() == 200) {
                                            String resultString = response.getBodyByteString();
                                            try {
                                                JSONObject jsonObject = new JSONObject(resultString);
                                                String code = jsonObject.optString("code");

                                                // Example: a 200 body with code "7" gives onError("7
                                                // : " followed by the swap-failed string). A 200
                                                // body that is not JSON gives the swap-failed string
                                                // alone.
                                                if ("1".equals(code)) {
                                                    iRequestListener.onSuccess(resultString);
                                                } else {
                                                    iRequestListener.onError(code + " : " + AppContext.getContext().getString(R.string.streamsdk_ui_http_swap_machine_failed));
                                                }
                                            } catch (JSONException e) {
                                                iRequestListener.onError(AppContext.getContext().getString(R.string.streamsdk_ui_http_swap_machine_failed));
                                            }
                                        } else {
                                            int statusCode = response.getStatusCode();
                                            String msg;
                                            if (null != response.getError()) {
                                                msg = response.getError().toString();
                                            } else {
                                                msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
                                            }
                                            // Non-200 replies use the status glued to the message,
                                            // like reqInstallBlackList, not the swap-failed
                                            // string.
                                            iRequestListener.onError(statusCode + msg);
                                        }
                                    } else {
                                        iRequestListener.onError(AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed));
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                        if (iRequestListener != null) {
                            iRequestListener.onError(AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed));
                        }
                    }
                }
            }
        });

    }

    /**
     * Switches the classification on a TaskRunner thread with a requestWithMode call that takes no
     * callback and returns the result text. Outside CPC no request is made and the result stays
     * empty, so a non-null listener always receives a 5021311 error and a trace is sent.
     */
    public static void reqSwitchCloudPhoneClassify(final Bundle bundle,
                                                   final IRequestListener requestListener) {
        final TaskRunner taskExecutor = TaskRunner.getInstance();
        taskExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    String resultString = "";
                    if (HttpConfig.isCpc) {
                        resultString = CpcApiProvider.getInstance().clientApi().requestWithMode(bundle, null);
                    }

                    if (null != requestListener) {
                        // Empty text is turned into an exception so it shares the error payload
                        // and trace below. With no listener, empty text is silently ignored.
                        if (TextUtils.isEmpty(resultString)) {
                            throw new ForceCloseException("");
                        }
                        requestListener.onSuccess(resultString);
                    }

                } catch (Exception e) {
                    Log.info(TAG, "req cloudPhoneClassify error " + e.getMessage());
                    if (null != requestListener) {
                        int errCode = 5021311;
                        String msg = AppContext.getContext().
                                getString(R.string.streamsdk_dialog_msg_api_switch_cloud_phone_classify_failed);
                        String errMsg = Utils.formatErrorMessage(String.valueOf(errCode), msg);

                        requestListener.onError(createCallbackErrMessage(e, errCode, errMsg));
                    }
                    // The trace is sent even when there is no listener, so every caught failure is
                    // recorded.
                    TraceReporter.getInstance().report(bundle, "cloudPhoneClassify", 5021311L, e.getMessage());
                }
            }
        });
    }

    /**
     * Loads the system announcement. In CPC mode the listener receives the response's data object
     * with warnType added, not the whole body. Otherwise it delegates to
     * LegacyRequests.systemAnnouncement.
     */
    public static void reqSystemAnnocument(Bundle bundle, IRequestListener requestListener) {
        Log.info(TAG, "  to reqSystemAnnocument IS_CPC_API " + HttpConfig.isCpc);
        if (HttpConfig.isCpc) {
            try {
                CpcApiProvider.getInstance().clientApi().requestWithHeaders(bundle, new HttpCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        try {
                            CpcRequest.checkResponse(response);
                            String acmList = response.getBodyByteString();
                            JSONObject jsonObj = new JSONObject(acmList);
                            // getJSONObject throws when data is missing. The catch below then
                            // reports an empty error string, because the failure is not a
                            // ForceCloseException.
                            JSONObject jsonObject = jsonObj.getJSONObject("data");
                            if (jsonObject != null) {
                                JSONObject streamAnnouncJsonObject = jsonObject.optJSONObject("streamAnnounce");
                                String announceMentContent = JsonUtils.optStr(streamAnnouncJsonObject, "content");
                                // streamAnnounce 有内容时按 isStreamAllowed 设置 warnType，否则按 labelType 设置
                                if (streamAnnouncJsonObject != null && !TextUtils.isEmpty(announceMentContent)) {
                                    // Example: non-empty content with isStreamAllowed 1 sets
                                    // warnType 2 on streamAnnounce; 0 or any other value sets
                                    // warnType 1. Without content, labelType 2 sets warnType 1 on
                                    // data and labelType 5 sets 2; other label types add nothing.
                                    int flag = streamAnnouncJsonObject.optInt("isStreamAllowed");
                                    int warnFlag = (flag == 1) ? 1 : 0;
                                    streamAnnouncJsonObject.putOpt("warnType", (warnFlag == 0) ? 1 : 2);
                                } else if (jsonObject.has("labelType")) {
                                    int labelType = jsonObject.optInt("labelType");
                                    if (labelType == 2)
                                        jsonObject.put("warnType", 1);
                                    else if (labelType == 5)
                                        jsonObject.put("warnType", 2);
                                }
                            }

                            if (null != requestListener) {
                                // The warnType changes are made in place on the parsed objects, so
                                // the string sent here includes them.
                                requestListener.onSuccess(jsonObject.toString());
                            }
                        } catch (Exception e) {
                            String errMsg = "";
                            // Only a ForceCloseException produces a structured error,
                            // {isBlock:true, code, message}. Every other exception gives
                            // onError(""), and a failure while building that JSON gives its own
                            // message instead.
                            if (e instanceof ForceCloseException) {
                                try {
                                    JSONObject blockMessageJSONObject = new JSONObject();
                                    blockMessageJSONObject.put("isBlock", true);
                                    blockMessageJSONObject.put("code", ((ForceCloseException) e).getErrCode());
                                    blockMessageJSONObject.put("message", ((ForceCloseException) e).getErrMsg());

                                    errMsg = blockMessageJSONObject.toString();
                                } catch (Exception callbackErr) {
                                    errMsg = callbackErr.getMessage();
                                }
                            }

                            if (null != requestListener) {
                                requestListener.onError(errMsg);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // A failure while starting the request passes the raw exception message, which may
                // be null, not the connect-failed text.
                e.printStackTrace();
                if (requestListener != null) {
                    requestListener.onError(e.getMessage());
                }
            }
        } else {
            LegacyRequests.systemAnnouncement(bundle, requestListener);
        }
    }

    /**
     * On 200 the listener receives the token that CpcOpenApi.parseAccessToken extracts, not the
     * raw body. Errors read "<status> : <error>", with an empty error part when the response
     * carries none. A null response gives onError(""). Exceptions from starting the request are
     * printed and passed on as the connect-failed text.
     */
    public static void reqTempAuthToken(Bundle bundle, IRequestListener requestListener) {
        try {
            if (HttpConfig.isCpc) {
                CpcApiProvider.getInstance().openApi().getClientToken(
                        bundle,
                        new HttpCallback() {
                            @Override
                            public void onResponse(HttpResponse response) {
                                if (response != null) {
                                    if (response.getStatusCode() == 200) {
                                        // The success value is whatever
                                        // OpenApiImpl.parseCredentials returns for this response,
                                        // not the raw body.
                                        String resultString = OpenApiImpl.parseCredentials(response);
                                        if (null != requestListener) {
                                            requestListener.onSuccess(resultString);
                                        }
                                    } else {
                                        int statusCode = response.getStatusCode();
                                        String msg;
                                        if (null != response.getError()) {
                                            msg = response.getError().toString();
                                        } else {
                                            msg = "";
                                        }
                                        if (null != requestListener) {
                                            requestListener.onError(statusCode + " : " + msg);
                                        }
                                    }
                                } else {
                                    if (null != requestListener) {
                                        requestListener.onError("");
                                    }
                                }
                            }
                        }
                );
            } else {
                // The try also wraps the legacy call, so its exceptions produce the connect-failed
                // text as well.
                LegacyRequests.tempAuthToken(bundle, requestListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != requestListener) {
                requestListener.onError(AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed));
            }
        }
    }

    /**
     * Fetches the user's phone IP. A boolean isPlatformCpc in the bundle overrides
     * HttpConfig.isCpc for this call only. On a CPC 200, the data object is stored through
     * CpcPhoneIpSaver before the listener gets the raw body. A null response is ignored.
     */
    public static void reqUserPhoneIp(Bundle bundle, final IRequestListener requestListener) {
        boolean isCpc = HttpConfig.isCpc;
        if (bundle != null && bundle.containsKey("isPlatformCpc")) {
            isCpc = bundle.getBoolean("isPlatformCpc");
        }

        Log.info(TAG, "  to reqUserPhoneIp isCpc " + isCpc);
        if (isCpc) {
            try {
                Bundle newBundle = new Bundle();
                // The copy is sent and later handed to CpcPhoneIpSaver and TraceReporter, so
                // changes the caller makes to its bundle after this call do not reach them.
                newBundle.putAll(bundle);

                Log.info(TAG, " reqUserPhoneIp newBundle == " + newBundle);
                CpcApiProvider.getInstance().clientApi().requestWithCloudType(newBundle, new HttpCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            return;
                        }
                        try {
                            if (response.getStatusCode() == 200) {
                                String respContent = response.getBodyByteString();
                                Log.info(TAG, "reqUserPhoneIp onResponse respContent == " + respContent);
                                JSONObject jsonObject = new JSONObject(respContent);
                                // Saving comes before onSuccess, so a listener reading the saved
                                // values sees this response's data. A parse failure skips both the
                                // save and onSuccess.
                                CpcPhoneIpSaver.save(newBundle, jsonObject.optJSONObject("data"));

                                if (requestListener != null) {
                                    requestListener.onSuccess(respContent);
                                }
                            } else {
                                int statusCode = response.getStatusCode();
                                String msg;
                                if (null != response.getError()) {
                                    msg = response.getError().toString();
                                } else {
                                    msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
                                }
                                if (requestListener != null) {
                                    requestListener.onError(statusCode + msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse or save failures are traced with the HTTP status code,
                            // preferring the response's error over the exception message. They are
                            // then reported to the listener as the connect-failed text.
                            int statusCode = response.getStatusCode();
                            String errorResponse;
                            if (null != response.getError()) {
                                errorResponse = response.getError().toString();
                            } else {
                                errorResponse = e.getMessage();
                            }
                            TraceReporter.getInstance().report(newBundle, "reqUserPhoneIp", statusCode, errorResponse);
                            if (requestListener != null) {
                                requestListener.onError(AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed));
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // A failure before the callback is registered is traced with status 0 against the
                // original bundle.
                TraceReporter.getInstance().report(bundle, "reqUserPhoneIp", 0L, e.getMessage());
                if (requestListener != null) {
                    requestListener.onError(AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed));
                }
            }
        } else {
            LegacyRequests.userPhoneIp(bundle, requestListener);
        }
    }

    /**
     * Creates a batch task on a TaskRunner thread, in CPC mode only, and hands the response to
     * handleCreateDeviceBatchTaskResponse. Without CPC the listener is never called.
     */
    public static void requestCreateDeviceBatchTask(final Bundle bundle, final IRequestListener requestListener) {
        TaskRunner taskExecutor = TaskRunner.getInstance();
        taskExecutor.schedule(() -> {
            if (HttpConfig.isCpc) {
                try {
                    // setCommonHeaderParams is called with the same bundle before the request is
                    // issued, on the same task thread.
                    CpcApiProvider.getInstance().clientApi().setCommonHeaderParams(bundle);
                    CpcApiProvider.getInstance().clientApi().request(
                            bundle,
                            response -> handleCreateDeviceBatchTaskResponse(requestListener, response),
                            CpcApiProvider.getInstance().clientApi().getBatchCreateTaskPath());
                } catch (Exception e) {
                    if (null != requestListener) {
                        String msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
                        int errCode = 5021325;
                        String errMsg = Utils.formatErrorMessage(String.valueOf(errCode), msg);
                        requestListener.onError(createCallbackErrMessage(e, errCode, errMsg));
                    }
                }
            }
        });
    }

    /**
     * Looks up the device-app intersection on a TaskRunner thread, in CPC mode only. Responses go
     * to handleDeviceAppIntersectResponse, and start failures use the same default code 5021326.
     */
    public static void requestGetDeviceAppIntersect(Bundle bundle, final IRequestListener requestListener) {
        TaskRunner taskExecutor = TaskRunner.getInstance();
        taskExecutor.schedule(() -> {
            if (HttpConfig.isCpc) {
                try {
                    CpcApiProvider.getInstance().clientApi().requestDeviceList(
                            bundle,
                            response -> handleDeviceAppIntersectResponse(requestListener, response));
                } catch (Exception e) {
                    if (null != requestListener) {
                        String msg = AppContext.getContext().getString(R.string.streamsdk_dialog_api_msg_connect_failed);
                        int errCode = 5021326;
                        String errMsg = Utils.formatErrorMessage(String.valueOf(errCode), msg);
                        requestListener.onError(createCallbackErrMessage(e, errCode, errMsg));
                    }
                }
            }
        });
    }

    /**
     * Resets CpcApiProvider and then clears the onboard flag. Afterwards, renewalClientToken and
     * reqSdkInitConfig do their work again.
     */
    public static void reset() {
        Log.info(TAG, "===== http reset =====");
        CpcApiProvider.getInstance().reset();
        setUseHttpApi(false);
    }

    /**
     * When set to true, renewalClientToken and reqSdkInitConfig return without doing anything. No
     * other method in this class reads the flag.
     */
    public static void setUseHttpApi(boolean userOnboardHttpApi) {
        HttpApiDispatch.mIsUserOnboardHttpApi = userOnboardHttpApi;
    }
}
