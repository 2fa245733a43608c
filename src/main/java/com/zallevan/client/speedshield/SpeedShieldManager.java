/*
 * Gathers device-side security data for a speed-shield service and talks to it over HTTP: it
 * samples the top CPU processes, checks that a fingerprint stored in system properties matches one
 * computed natively from the tenant and device id, and reports collected shield info.
 * speedShieldCheck runs the fingerprint comparison first and only calls the remote check when it
 * succeeds, passing the fingerprint on. Shield info sent before SDK initialization is held in two
 * synchronized instance fields and replayed by the no-argument collectShieldInfo once
 * initialization is done. Results travel as JSON strings with "code" and "message" keys.
 */
package com.zallevan.client.speedshield;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.api.IRequestListener;
import com.zallevan.client.api.dispatch.HttpApiDispatch;
import com.zallevan.client.config.SdkInitConfig;
import com.zallevan.client.player.SdkInitConfigHelper;
import com.zallevan.client.request.cpc.HttpConfig;
import com.zallevan.client.trace.TraceReporter;
import com.zallevan.client.utils.SdkEnvironment;
import com.zallevan.client.utils.Utils;
import com.cylara.acsdk.adapter.JniNative;
import com.cylara.utils.AppContext;
import com.cylara.utils.DeviceUtils;
import com.cylara.utils.Log;
import com.cylara.utils.PropertyUtils;
import com.cylara.utils.ShellExecutor;
import com.sq.sdk.cloudgame.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance; the two cache fields hold at most one pending shield report, and only
 * the latest one.
 */
public final class SpeedShieldManager {
    private String cachedShieldInfo;
    private Bundle cachedBundle;

    /**
     * Holder idiom: INSTANCE is created when the holder class is first loaded, which happens on
     * the first getInstance call.
     */
    public static final class InstanceHolder {
        private static final SpeedShieldManager INSTANCE = new SpeedShieldManager();

        public static SpeedShieldManager get() {
            return INSTANCE;
        }
    }

    public static SpeedShieldManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Returns {"isStreaming": bool, "processesInfo": string}. processesInfo is a JSON array
     * serialized to a string, not a nested array. If the shell call fails partway, the entries
     * parsed so far are kept, and with none the value is "[]".
     */
    public static String getTopCpuUsageProcesses() {
        boolean isCloudGameProcess = false;
        ArrayList<String> jsonProcesses = new ArrayList<>();
        try {
            ShellExecutor shell = new ShellExecutor();
            // Asks top for one batch-mode sample of at most ten processes with the USER, %CPU and
            // CMDLINE columns, which fixes the meaning of parts[0..2] below.
            shell.execute("top -o USER,%CPU,CMDLINE -s 2 -m 10 -n 1 -b -q");
            String output = shell.getOutput();
            String[] lines = output.split("\n");
            boolean headerSkipped = false;
            for (String line : lines) {
                // The first output line is treated as the column header and dropped.
                if (!headerSkipped) {
                    headerSkipped = true;
                } else {
                    // Only the first whitespace-separated token of the command line lands in
                    // parts[2]. For example, "u0_a12  15.3 app.proc --flag" becomes
                    // {"user":"u0_a12","cpu":"15.3","cmdline":"app.proc"}.
                    String[] parts = line.split("\\s+");
                    if (parts.length >= 3) {
                        String user = parts[0];
                        // isStreaming becomes true if any sampled row has the user MediaCodec,
                        // ignoring case.
                        if (user.equalsIgnoreCase("MediaCodec")) {
                            isCloudGameProcess = true;
                        }
                        jsonProcesses.add(String.format("{\"user\":\"%s\",\"cpu\":\"%s\",\"cmdline\":\"%s\"}", user, parts[1], parts[2]));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder result = new StringBuilder("[");
        for (int i = 0; i < jsonProcesses.size(); i++) {
            result.append(jsonProcesses.get(i));
            if (i < jsonProcesses.size() - 1) {
                result.append(",");
            }
        }
        result.append("]");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isStreaming", isCloudGameProcess);
            jsonObject.put("processesInfo", result.toString());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        Log.info("SpeedshieldManager", "getTopCpuUsageProcesses: " + jsonObject.toString());
        return jsonObject.toString();
    }

    private SpeedShieldManager() {
    }

    /**
     * Returns the result of the remote request only when the local fingerprint check passes; every
     * other path reports through iRequestListener.onError and returns false. The listener may be
     * null, and then results are only returned or logged.
     */
    public boolean speedShieldCheck(final Bundle bundle, final IRequestListener iRequestListener) {
        int code;
        String message;
        final JSONObject jsonObject = new JSONObject();
        try {
            // The object is preset with the generic failure code so that the catch block below can
            // forward it unchanged if anything throws.
            String failMessage = Utils.formatErrorMessage(Integer.toString(5021315), AppContext.getContext().getString(R.string.streamsdk_dialog_msg_speedshield_api_check_failed));
            jsonObject.put("code", 5021315);
            jsonObject.put("message", failMessage);
            // Both memberId and signKey must be present and non-empty, otherwise the check fails
            // with code 5021312 and the params-loss message.
            if (bundle != null && bundle.containsKey("memberId") && !TextUtils.isEmpty(bundle.getString("memberId")) && !TextUtils.isEmpty(bundle.getString("signKey"))) {
                Log.info("SpeedshieldManager", "speedShieldCheck tenantId : " + bundle.getString("memberId"));
                String hasFingerFlag = isHasBoxFingerprint(bundle);
                JSONObject fingerJson = new JSONObject(hasFingerFlag);
                int codeFingerJson = fingerJson.optInt("code");
                String messageFingerJson = fingerJson.optString("message");
                // Any code but 5020000 from the fingerprint check ends here with that code. Its
                // message is wrapped by formatErrorMessage at the end of the method.
                if (codeFingerJson != 5020000) {
                    code = codeFingerJson;
                    message = messageFingerJson;
                } else {
                    // On success messageFingerJson holds the matching fingerprint, which is passed
                    // to the remote check. The callbacks below overwrite code and message in the
                    // same jsonObject before handing it on.
                    boolean checkResult = HttpApiDispatch.reqSpeedShieldCheck(bundle, messageFingerJson, new IRequestListener() {
                        @Override
                        public void onProgress(String str, float f) {
                            IRequestListener.super.onProgress(str, f);
                        }

                        @Override
                        public void onSuccess(String msg) {
                            IRequestListener iRequestListener2 = iRequestListener;
                            if (iRequestListener2 != null) {
                                try {
                                    jsonObject.put("code", 5020000);
                                    jsonObject.put("message", msg);
                                    iRequestListener2.onSuccess(jsonObject.toString());
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            IRequestListener iRequestListener2 = iRequestListener;
                            if (iRequestListener2 != null) {
                                try {
                                    jsonObject.put("code", 5021314);
                                    // Any remote error is replaced by code 5021314 and the
                                    // localized failure text; the server's msg is not forwarded.
                                    jsonObject.put("message", Utils.formatErrorMessage(String.valueOf(5021314), AppContext.getContext().getString(R.string.streamsdk_dialog_msg_speedshield_api_check_failed)));
                                    iRequestListener2.onError(jsonObject.toString());
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    });
                    return checkResult;
                }
            } else {
                code = 5021312;
                message = AppContext.getContext().getString(R.string.streamsdk_dialog_msg_params_loss);
                Log.info("SpeedshieldManager", "speedShieldCheck tenantId is null ");
            }
            jsonObject.put("code", code);
            jsonObject.put("message", Utils.formatErrorMessage(String.valueOf(code), message));
            if (iRequestListener != null) {
                iRequestListener.onError(jsonObject.toString());
            }
            return false;
        } catch (Exception e) {
            Log.info("SpeedshieldManager", "speedShieldCheck isHasBoxFingerprint failed " + e.getMessage());
            if (iRequestListener != null) {
                iRequestListener.onError(jsonObject.toString());
            }
            return false;
        }
    }

    // Compares the box fingerprint property with the one computed locally; on a match the message carries the fingerprint.
    private static String isHasBoxFingerprint(Bundle bundle) {
        String message;
        int code;
        JSONObject jsonObject = new JSONObject();
        Bundle bundleCopy = new Bundle(bundle);
        try {
            String boxEncryptedFingerprint = PropertyUtils.get("sys.user.fingerprint", "");
            String boxTenantId = PropertyUtils.get("sys.user.tenantId", "");
            // The trace field combines both properties, for example "abc, t1"; with both
            // properties missing it is just ", ".
            String resultFingerDesc = boxEncryptedFingerprint + ", " + boxTenantId;
            bundleCopy.putString("boxEncryptedFingerprint", resultFingerDesc);
            Log.info("SpeedshieldManager", "speedShieldCheck isHasBoxFingerprint: boxEncryptedFingerprint = " + boxEncryptedFingerprint);
            if (TextUtils.isEmpty(boxEncryptedFingerprint)) {
                message = AppContext.getContext().getString(R.string.streamsdk_dialog_msg_find_finger_failed);
                code = 5021312;
            } else {
                // The SDK environment is initialized before DeviceUtils reads the device id.
                SdkEnvironment.ensureInitialized();
                String boxDeviceId = DeviceUtils.getDeviceId();
                Log.info("SpeedshieldManager", "speedShieldCheck isHasBoxFingerprint: boxDeviceId = " + boxDeviceId);
                bundleCopy.putString("deviceId", boxDeviceId);
                // The native call derives a fingerprint from the tenant id stored in the property
                // and the local device id; only an exact string match passes.
                String sdkEncryptedFingerprint = JniNative.StreamSdkQ(boxTenantId, boxDeviceId);
                bundleCopy.putString("sdkEncryptedFingerprint", sdkEncryptedFingerprint);
                Log.info("SpeedshieldManager", "speedShieldCheck isHasBoxFingerprint: sdkEncryptedFingerprint = " + sdkEncryptedFingerprint);
                if (boxEncryptedFingerprint.equals(sdkEncryptedFingerprint)) {
                    Log.info("SpeedshieldManager", "speedShieldCheck isHasBoxFingerprint: true");
                    message = sdkEncryptedFingerprint;
                    code = 5020000;
                } else {
                    message = AppContext.getContext().getString(R.string.streamsdk_dialog_msg_find_finger_failed);
                    code = 5021313;
                }
            }
        } catch (Exception e) {
            Log.error("SpeedshieldManager", "speedShieldCheck isHasBoxFingerprint: exception " + e.getMessage());
            message = AppContext.getContext().getString(R.string.streamsdk_dialog_msg_find_finger_failed);
            code = 5021315;
        }
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", message);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // A trace is reported for every outcome, including the exception path, using the bundle
        // copy enriched with whatever fields were set before any failure.
        TraceReporter.getInstance().report(bundleCopy, "HasBoxFingerprint", code, message);
        Log.info("SpeedshieldManager", "speedShieldCheck isHasBoxFingerprint " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Replays a report cached before initialization. It does nothing unless both a bundle and
     * non-empty info were cached. The cache is cleared only by a successful HTTP response, so a
     * failed replay leaves it in place for another call.
     */
    public synchronized void collectShieldInfo() {
        Log.info("SpeedshieldManager", "collectShieldInfo after sdkInit complete ");
        if (this.cachedBundle != null && !TextUtils.isEmpty(this.cachedShieldInfo)) {
            // The cached bundle itself is passed, so the credential keys added in the two-argument
            // method are written into the cached copy.
            collectShieldInfo(this.cachedBundle, this.cachedShieldInfo);
        }
    }

    // Before the SDK is initialized the data is only cached; it is reported once initialization completes.
    public synchronized void collectShieldInfo(Bundle bundle, final String shieldInfo) {
        Log.info("SpeedshieldManager", "collectShieldInfo: Begin " + shieldInfo);
        // Once initialized, the data is sent directly and the cache is neither read nor written
        // here, except that success clears it.
        if (SdkInitConfigHelper.isInitialized()) {
            Log.info("SpeedshieldManager", "collectShieldInfo cache data: " + this.cachedShieldInfo);
            // Empty shieldInfo, or missing tenant info in the config, means nothing is sent and
            // nothing is cached.
            if (!TextUtils.isEmpty(shieldInfo)) {
                Log.info("SpeedshieldManager", "collectShieldInfo exist cache fireShieldTenantInfo is  " + SdkInitConfig.getConfigItem().fireShieldTenantInfo);
                if (SdkInitConfig.getConfigItem().fireShieldTenantInfo != null) {
                    Log.info("SpeedshieldManager", "collectShieldInfo  to do HTTP ");
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    // These credentials from the config overwrite any same-named keys the caller
                    // put in the bundle, and a non-null caller bundle is modified in place.
                    bundle.putString("aid", SdkInitConfig.getConfigItem().fireShieldTenantInfo.appLicenseId);
                    bundle.putString("ak", SdkInitConfig.getConfigItem().fireShieldTenantInfo.appKey);
                    bundle.putString("userToken", SdkInitConfig.getConfigItem().fireShieldTenantInfo.serverToken);
                    bundle.putString("signKey", SdkInitConfig.getConfigItem().fireShieldTenantInfo.bodySignKey);
                    bundle.putString("memberId", SdkInitConfig.getConfigItem().fireShieldTenantInfo.tenantId);
                    bundle.putString("httpDomainName", HttpConfig.getDomainName());
                    HttpApiDispatch.reqSpeedShieldCollectReport(bundle, shieldInfo, new IRequestListener() {
                        @Override
                        public void onProgress(String str, float f) {
                            IRequestListener.super.onProgress(str, f);
                        }

                        @Override
                        public void onSuccess(String resp) {
                            Log.info("SpeedshieldManager", "collectShieldInfo http onSuccess: " + resp);
                            SpeedShieldManager.this.cachedShieldInfo = null;
                            SpeedShieldManager.this.cachedBundle = null;
                        }

                        @Override
                        public void onError(String msg) {
                            Log.error("SpeedshieldManager", "collectShieldInfo http onError: " + msg);
                        }
                    });
                }
            }
        } else {
            // A copy is cached so later changes by the caller don't alter the pending report. A
            // null bundle becomes an empty one, so the non-null check in the replay still passes.
            // Each call made before initialization replaces the previous cache.
            this.cachedBundle = bundle == null ? new Bundle() : new Bundle(bundle);
            this.cachedShieldInfo = shieldInfo;
            Log.info("SpeedshieldManager", "collectShieldInfo save to temp cache data ");
        }
    }
}
