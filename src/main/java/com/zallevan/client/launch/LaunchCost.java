/*
 * Records how long each stage of a stream launch takes, as milliseconds since one origin time, in
 * a single static JSON record shared by every caller. traceClickStart sets the origin, either from
 * the bundle's "traceCostTime" or from the current clock. traceCostInPartKey stores the elapsed
 * time under whatever stage key it is given, and creates the record itself if no click was traced.
 * endTraceCostTime writes the record into the bundle as "launchCost", reports success or failure
 * to ElkCpcStreamTracer and then clears the record, so the next launch starts from a new origin.
 */
package com.zallevan.client.launch;

import android.os.Bundle;

import com.zallevan.client.trace.ElkCpcStreamTracer;
import com.cylara.utils.Log;

import org.json.JSONObject;

public final class LaunchCost {
    public final static String KEY_CALL_ACS_PLAYER_LAUNCH_BY_CACHE = "call_acs_player_launch_by_cache";
    public final static String KEY_CALL_ACS_PLAYER_LAUNCH_BY_AUTOSTREAM = "call_acs_player_launch_autostream";
    public final static String KEY_CALL_ACTIVITY_BEGIN = "UI_call_activity_begin";
    public final static String KEY_CALL_ACTIVITY_END = "UI_call_activity_end";
    public final static String KEY_HTTP_OPEN_STREAMING_BEGIN_CPC = "http_openstreaming_begin_cpc";
    public final static String KEY_HTTP_OPEN_STREAMING_END_CPC = "http_openstreaming_end_cpc";
    public final static String KEY_HTTP_REQ_CLOUD_APP_BEGIN_CPC = "http_req_cloudapp_begin_cpc";
    public final static String KEY_HTTP_REQ_CLOUD_APP_END_CPC = "http_req_cloudapp_end_cpc";
    public final static String KEY_HTTP_CHECK_PHONE_STATUS_BEGIN_CPC = "http_check_phone_status_begin_cpc";
    public final static String KEY_HTTP_CHECK_PHONE_STATUS_END_CPC = "http_check_phone_status_end_cpc";
    public final static String KEY_HTTP_CHECK_PHONE_INFO_BEGIN_CPC = "http_check_phone_info_begin_cpc";
    public final static String KEY_HTTP_CHECK_PHONE_INFO_END_CPC = "http_check_phone_info_end_cpc";
    public final static String KEY_HTTP_CHECK_LICENSE = "http_check_license";
    public final static String KEY_HTTP_AUTOSTREAM_BEGIN = "http_autostream_begin";
    public final static String KEY_HTTP_SHARE_STREAM_BEGIN = "http_sharestream_begin";
    public final static String KEY_HTTP_AUTOSTREAM_END = "http_autostream_end";
    public final static String KEY_HTTP_SHARE_STREAM_END = "http_sharestream_end";
    public final static String KEY_CLICK = "click";
    public final static String KEY_START = "start";
    public final static String KEY_LAUNCH = "launch";
    public final static String KEY_RECV_KEY_FRAME = "recv_first_key_frame";
    public final static String KEY_ORIGINAL_TIME = "original_time";
    public final static String KEY_LAUNCH_DELAYED = "launchDelayed";

    /**
     * Null between launches: the first trace call creates it, and endTraceCostTime sets it back to
     * null.
     */
    private static JSONObject launchTrace;

    public static void traceClickStart(Bundle playParams) {
        try {
            Log.info("LaunchCost", "traceClickStart ");
            // Bundle.getLong returns 0 for a missing key, so 0 means no upstream click timestamp
            // was passed in.
            long originalTime = playParams.getLong("traceCostTime");
            if (launchTrace == null) {
                launchTrace = new JSONObject();
            }
            if (originalTime == 0) {
                launchTrace.put(KEY_ORIGINAL_TIME, System.currentTimeMillis());
                launchTrace.put(KEY_CLICK, 0);
            } else {
                launchTrace.put(KEY_ORIGINAL_TIME, originalTime);
                // Example: an origin of 1000 and a clock of 1250 store click = 250; with no origin
                // the click stage counts as 0.
                launchTrace.put(KEY_CLICK, System.currentTimeMillis() - originalTime);
            }
            launchTrace.put("retry", playParams.getBoolean("retry", false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void traceCostInPartKey(Bundle playParams, String key) {
        try {
            // When no click was traced, the origin becomes now, so the first stage recorded here
            // is close to 0.
            if (launchTrace == null) {
                launchTrace = new JSONObject();
                launchTrace.put(KEY_ORIGINAL_TIME, System.currentTimeMillis());
                launchTrace.put("retry", playParams.getBoolean("retry", false));
            }
            // The delay is copied once and then removed from the bundle, so later stage calls do
            // not overwrite it.
            if (playParams.getLong(KEY_LAUNCH_DELAYED) > 0) {
                launchTrace.put(KEY_LAUNCH_DELAYED, playParams.getLong(KEY_LAUNCH_DELAYED));
                playParams.remove(KEY_LAUNCH_DELAYED);
            }
            long originalTime = launchTrace.optLong(KEY_ORIGINAL_TIME);
            // Example: an origin of 1000 and a clock of 1800 store 800 under the key; calling
            // again with the same key replaces the earlier value.
            long costTime = System.currentTimeMillis() - originalTime;
            Log.warn("LaunchCost", key + ", " + costTime);
            launchTrace.put(key, costTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the serialized record, or "" when no trace is active or when any step throws. A
     * throw before the reset leaves the record in place.
     */
    public static String endTraceCostTime(Bundle playParams, boolean isStart, int errorCode, String reason) {
        try {
            if (launchTrace != null) {
                launchTrace.put("isSuccess", isStart);
                // The string is built after isSuccess is added, so both the log and the bundle
                // copy include it.
                String cost = launchTrace.toString();
                Log.error("LaunchCost", "launch endCostTime " + cost);
                long originalTime = launchTrace.optLong(KEY_ORIGINAL_TIME);
                // The total elapsed time goes to the tracer, separately from the per-stage values
                // already inside the JSON.
                long costTime = System.currentTimeMillis() - originalTime;
                playParams.putString("launchCost", cost);
                if (isStart) {
                    ElkCpcStreamTracer.getInstance().traceSuccess(playParams, errorCode, "ReceivedFirstIFrame", costTime);
                } else {
                    ElkCpcStreamTracer.getInstance().traceFailure(playParams, errorCode, reason, costTime);
                }
                // Zeroing the bundle's origin makes a reused bundle take the current clock as its
                // origin on the next traceClickStart.
                playParams.putLong("traceCostTime", 0);
                launchTrace = null;
                return cost;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
