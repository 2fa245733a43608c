package com.cylara.acsdk.helper;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.Slot;
import com.cylara.utils.Log;
import com.cylara.utils.StreamSdkF;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds trace documents and sends them to a daily index under elkBaseUrl.
 */
public class ElkHelper {
    private static String elkBaseUrl;
    private static final SimpleDateFormat INDEX_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");

    public static void setup(String elk_product, String statsUrl) {
        Log.info("ElkHelper", "elk_product=" + elk_product + ", statsUrl=" + statsUrl);
        // An empty statsUrl falls back to a built-in URL. Index names are appended directly, so a
        // supplied URL must end with the path separator.
        elkBaseUrl = TextUtils.isEmpty(statsUrl) ? StreamSdkF.StreamSdkW(new byte[]{80, 84, 92, 80, 91, 26, 23, 15, 80, 72, 75, 13, 91, 69, 90, 86, 77, 82, 25, 14, 80, 85, 87, 72, 93, 67, 84, 79, 93, 68, 22, 67, 87, 77, 23, 76, 87, 71, 91, 15, 73, 78, 76, 82, 87, 73, 76, 15}) : statsUrl;
        SharedPreferences.Editor editor = com.cylara.acsdk.StreamSdkQ.StreamSdkI().edit();
        if (TextUtils.isEmpty(elk_product)) {
            // With no product, the key is removed and the trace callback is cleared, so upload
            // returns early from then on.
            editor.remove("elk_product").commit();
            TraceHelper.getInstance().StreamSdkQ((TraceHelper.StreamSdkW) null);
        } else {
            editor.putString("elk_product", elk_product).commit();
            // Trace results then reach upload through onTrace.
            TraceHelper.getInstance().StreamSdkQ((result, logs) -> {
                ElkHelper.onTrace(result, logs);
            });
        }
    }

    private static String networkType() {
        int type = com.cylara.acsdk.adapter.IPlayerEx.getNetworkType();
        // Only codes 0 and 1 are mapped, and every other value reports "unknown".
        switch (type) {
            case 0:
                return "4G";
            case 1:
                return "wifi";
            default:
                return "unknown";
        }
    }

    public static void upload(int result, List<String> logs) {
        String elk_product = com.cylara.acsdk.StreamSdkQ.StreamSdkI().getString("elk_product", "");
        if (elk_product.isEmpty()) return;
        JSONObject doc = buildDoc(elk_product, result, logs);
        if (doc == null) return;
        // The index changes daily: <base>product_cloudphone_<yyyyMMdd>/_doc.
        String elkUrl = elkBaseUrl + "product_cloudphone_" + INDEX_DATE_FORMAT.format(new Date()) + "/_doc";
        // The document is built on the caller's thread, so it reflects the state at trace time.
        // Only send runs inside the lambda.
        com.cylara.https.StreamSdkW.StreamSdkQ(() -> send(elkUrl, doc));
    }

    private static void onTrace(int result, List list) {
        // The elements must be Strings. buildDoc casts each one, and the ClassCastException it
        // catches makes upload send nothing.
        upload(result, (List<String>) list);
    }

    private static String boxId() {
        String sid = com.cylara.acsdk.adapter.IPlayerEx.getBoxId();
        if (TextUtils.isEmpty(sid)) {
            // If neither source has a value, the result is an empty string.
            sid = com.cylara.acsdk.StreamSdkQ.StreamSdkI().getString("deviceId", "");
        }
        return sid;
    }

    /**
     * Any failure here, such as null logs or a missing slot, returns null and skips the upload.
     */
    private static JSONObject buildDoc(String product, int result, List<String> logs) {
        try {
            StringBuilder sbLog = new StringBuilder();
            for (String x : logs) {
                sbLog.append(x).append("\n");
            }
            Slot slot = com.cylara.acsdk.adapter.IPlayer.get().getSlot();
            MediaInfo mediainfo = com.cylara.acsdk.adapter.IPlayer.get().readProfile(2);
            JSONObject doc = new JSONObject();
            doc.put("@timestamp", System.currentTimeMillis());
            doc.put("product", product);
            doc.put("version", com.cylara.acsdk.StreamSdkQ.StreamSdkQ());
            doc.put("sdkVersion", slot.version);
            doc.put("boxid", boxId());
            AcsConfigEx.AcsCfgNetwork acsn = AcsConfigEx.StreamSdkT();
            doc.put("address", acsn.address + ":" + acsn.audioPort + "," + acsn.videoPort);
            doc.put("atype", acsn.aSockType);
            doc.put("vtype", acsn.vSockType);
            doc.put("userId", slot.userId);
            doc.put("userPhoneId", slot.userPhoneId);
            doc.put("traceId", slot.traceId);
            doc.put("token", slot.token);
            doc.put("networkType", networkType());
            doc.put("mtu", acsn.mtu);
            doc.put("mtuDiff", acsn.mtuDiff);
            doc.put("devType", slot.devType);
            doc.put("userAgent", com.cylara.acsdk.adapter.IPlayerEx.getExtraUserAgent());
            doc.put("codec", mediainfo.codec);
            // The profile is bitrate_width_height_fps, for example "4000000_1280_720_30".
            doc.put("profile", mediainfo.bitrate + "_" + mediainfo.width + "_" + mediainfo.height + "_" + mediainfo.fps);
            doc.put("playTracks", com.cylara.acsdk.adapter.IPlayerEx.getPlayTracks());
            doc.put("recordTracks", com.cylara.acsdk.adapter.IPlayerEx.getRecordTracks());
            doc.put("vdecOptimize", AcsConfigEx.StreamSdkY());
            doc.put("result", result);
            doc.put("pid", android.os.Process.myPid());
            doc.put("traceLog", sbLog.toString());
            return doc;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static com.cylara.https.StreamSdkW send(String url, JSONObject doc) {
        return com.cylara.https.StreamSdkW.StreamSdkQ(url, null, doc);
    }
}
