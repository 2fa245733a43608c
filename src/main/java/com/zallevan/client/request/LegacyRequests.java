package com.zallevan.client.request;

import android.os.Bundle;

import com.cylara.utils.TaskRunner;
import com.sq.api.ApiConfig;
import com.sq.api.ApiManager;
import com.sq.api.core.HttpResponse;
import com.zallevan.client.api.CloudShareApiType;
import com.zallevan.client.api.IRequestListener;
import com.zallevan.client.cache.BundleParser;
import com.zallevan.client.request.cpc.HttpConfig;

import org.json.JSONObject;

/**
 * The older cloud service's (SQC) calls, made while HttpConfig.isCpc is off: each posts its bundle
 * as JSON to the domain's /sqc/<call>, in the background; the listener hears the body of an HTTP
 * 200, else "<status> : <error>". The sq app runs on the cloud phone platform (isCpc on), and its
 * stand-in serves no SQC call.
 */
public final class LegacyRequests {

    static synchronized ApiConfig config() {
        ApiConfig config = ApiManager.getInstance().getConfig("sqc");
        if (config == null) {
            config = new ApiConfig.Builder("sqc").setBaseUrl(HttpConfig.getDomainName()).build();
            ApiManager.getInstance().register(config);
        }
        return config;
    }

    /** Waits for the call's answer. */
    static HttpResponse post(String call, Bundle bundle) {
        return config().request("/sqc/" + call, BundleParser.toJson(bundle).toString());
    }

    private static void call(String call, Bundle bundle, IRequestListener listener) {
        TaskRunner.getInstance().schedule(() -> {
            HttpResponse response = post(call, bundle);
            if (listener == null) {
                return;
            }
            if (response.getStatusCode() == 200) {
                listener.onSuccess(response.getBodyByteString());
            } else {
                listener.onError(response.getStatusCode() + " : " + response.getError());
            }
        });
    }

    public static void captureScreenshot(Bundle bundle, IRequestListener listener) {
        call("captureScreenshot", bundle, listener);
    }

    public static void cloudShareApi(CloudShareApiType type, Bundle bundle, IRequestListener listener) {
        Bundle args = new Bundle(bundle);
        args.putString("type", type.name());
        call("cloudShare", args, listener);
    }

    public static void deviceDistribute(Bundle bundle, IRequestListener listener) {
        call("deviceDistribute", bundle, listener);
    }

    public static void deviceFreeze(Bundle bundle, IRequestListener listener) {
        call("deviceFreeze", bundle, listener);
    }

    public static void deviceList(Bundle bundle, IRequestListener listener) {
        call("deviceList", bundle, listener);
    }

    public static void deviceRecycle(Bundle bundle, IRequestListener listener) {
        call("deviceRecycle", bundle, listener);
    }

    public static void deviceRenewal(Bundle bundle, IRequestListener listener) {
        call("deviceRenewal", bundle, listener);
    }

    public static void installBlackList(Bundle bundle, IRequestListener listener) {
        call("installBlackList", bundle, listener);
    }

    public static void logUploadObsUrl(Bundle bundle, IRequestListener listener) {
        call("logUploadObsUrl", bundle, listener);
    }

    public static void notifyScreenshot(Bundle bundle, IRequestListener listener) {
        call("notifyScreenshot", bundle, listener);
    }

    /** Asks for the screenshot's URL up to times times, intervalMs apart, until the answer holds one (data). */
    public static void pollCaptureScreenshotUrl(Bundle bundle, IRequestListener listener, int times, long intervalMs) {
        TaskRunner.getInstance().schedule(() -> {
            HttpResponse response = null;
            for (int i = 0; i < times; i++) {
                response = post("captureScreenshotUrl", bundle);
                if (response.getStatusCode() == 200 && hasData(response.getBodyByteString())) {
                    break;
                }
                try {
                    Thread.sleep(intervalMs);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (listener != null && response != null && response.getStatusCode() == 200) {
                listener.onSuccess(response.getBodyByteString());
            } else if (listener != null) {
                listener.onError(response == null ? "" : response.getStatusCode() + " : " + response.getError());
            }
        });
    }

    private static boolean hasData(String body) {
        try {
            return !new JSONObject(body).optString("data").isEmpty();
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    public static void reportObsLogRecord(Bundle bundle, IRequestListener listener) {
        call("reportObsLogRecord", bundle, listener);
    }

    public static void roomRightGrant(Bundle bundle, IRequestListener listener) {
        call("roomRightGrant", bundle, listener);
    }

    public static void roomRightRefresh(Bundle bundle, IRequestListener listener) {
        call("roomRightRefresh", bundle, listener);
    }

    public static void sdkInitConfig(Bundle bundle, IRequestListener listener) {
        call("sdkInitConfig", bundle, listener);
    }

    public static void systemAnnouncement(Bundle bundle, IRequestListener listener) {
        call("systemAnnouncement", bundle, listener);
    }

    public static void tempAuthToken(Bundle bundle, IRequestListener listener) {
        call("tempAuthToken", bundle, listener);
    }

    public static void userPhoneIp(Bundle bundle, IRequestListener listener) {
        call("userPhoneIp", bundle, listener);
    }
}
