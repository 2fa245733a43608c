/*
 * Fetches the SDK start-up configuration from a server and copies the values it finds into a
 * shared static config item and into the player-type fields. requestSdkInitConfig runs at most
 * once while the initialized flag is set, and it takes one of two paths. With HttpConfig.isCpc
 * set, it calls getInit and hands a 200 response to parseSdkInitConfigResult, which applies the
 * full field set. Otherwise, unless the channel starts with "shenghe", the legacy request runs,
 * and its success handler updates only the player type and the clear-cache threshold. A failed
 * request clears the flag so that a later call can try again, and reset clears the flag together
 * with both player types.
 */
package com.zallevan.client.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.api.IRequestListener;
import com.zallevan.client.cache.DomainCache;
import com.zallevan.client.config.MachineRegionalConfig;
import com.zallevan.client.config.SdkInitConfig;
import com.zallevan.client.request.RequestManager;
import com.zallevan.client.request.LegacyRequests;
import com.zallevan.client.request.cpc.CpcApiProvider;
import com.zallevan.client.request.cpc.HttpConfig;
import com.zallevan.client.speedshield.SpeedShieldManager;
import com.zallevan.client.trace.ElkKeyFilter;
import com.zallevan.client.trace.TraceReporter;
import com.zallevan.client.utils.Utils;
import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.utils.Log;
import com.cylara.utils.TaskRunner;
import com.sq.api.core.HttpResponse;
import com.sq.api.core.callbak.HttpCallback;
import com.sq.api.core.util.Base64JsonUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SdkInitConfigHelper {
    /**
     * Set to true before a request is sent, so a repeat call while one is in flight returns
     * without sending another; failed requests and reset set it back to false.
     */
    private static boolean initialized = false;
    /**
     * Set from the server's rtsaInterface field; stays null until a recognised value arrives, and
     * reset sets it back to null.
     */
    public static PlayerType serverPlayerType;
    /**
     * Set only through setUserSpecifyPlayerType; this is the only type getPlayerTypeString reads.
     */
    public static PlayerType userPlayerType;
    /**
     * Obtained once when the class loads; both parsers change its fields in place rather than
     * replacing it.
     */
    public static SdkInitConfig.ConfigItem configItem = SdkInitConfig.getConfigItem();

    // Applies the player type and cache settings only when the tenant matches the current member.
    private static void updatePlayerConfig(String body) {
        try {
            JSONObject obj = new JSONObject(body);
            long memberId = obj.optLong("fkTenantId");
            // The stored member id is parsed as a long, and a non-numeric id throws into the catch
            // below, so nothing is applied. A missing fkTenantId reads as 0, so the values apply
            // only when the member id is "0".
            if (Long.parseLong(RequestManager.getInstance().getMemId()) == memberId) {
                String rtsaInterface = obj.optString("rtsaInterface");
                if (!TextUtils.isEmpty(rtsaInterface)) {
                    Log.info("ConfigHelp", "update from sq-server setPlayerType  " + rtsaInterface);
                    // The match ignores case, so "rtsa_V3" selects V3. Any other non-empty value
                    // is logged and leaves serverPlayerType as it was.
                    if ("RTSA".equalsIgnoreCase(rtsaInterface)) {
                        serverPlayerType = PlayerType.PLAYER_RTSA;
                    } else if ("RTSA_v3".equalsIgnoreCase(rtsaInterface)) {
                        serverPlayerType = PlayerType.PLAYER_RTSA_V3;
                    }
                }
                // optInt gives 0 for a missing or non-numeric value, and only a positive value
                // replaces the threshold.
                int errMaxTimes = obj.optInt("errMaxTimesClearCache");
                if (errMaxTimes > 0) {
                    configItem.errMaxTimesClearCache = errMaxTimes;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the data was applied, or when "data" is present but not an object. Returns
     * false for an empty body, a missing "data" key, a channel mismatch or any parse exception.
     */
    public static boolean parseSdkInitConfig(Bundle params, HttpResponse rsp) {
        return parseSdkInitConfigResult(params, rsp);
    }

    /**
     * The server channel must begin with the client channel: with a client channel "abc", the
     * server value "abc_v2" matches and "ab" does not. An empty server channel is rejected without
     * logging.
     */
    private static boolean checkChannelMatch(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        boolean matched = channel.startsWith(CloudAppClient.getChannel());
        Log.info("ConfigHelp", "checkMatch  " + channel + ", " + CloudAppClient.getChannel() + ", isMatch " + matched);
        return matched;
    }

    /**
     * Returns the value it stores, so a caller can use the call as an expression.
     */
    public static boolean setInitialized(boolean init) {
        initialized = init;
        return init;
    }

    /**
     * Legacy-path handler that passes the raw response body to updatePlayerConfig, which applies
     * only the player type and the clear-cache threshold.
     */
    public static void onSdkConfigReceived(String rsp) {
        SdkInitConfigHelper.updatePlayerConfig(rsp);
    }

    public static void requestSdkInitConfig(final Bundle configParams) {
        Log.info("ConfigHelp", "requestSdkInitConfig isInited " + SdkInitConfigHelper.initialized + ", isCpcApi " + HttpConfig.isCpc + ", channel " + CloudAppClient.getChannel());
        // The flag is set before the request goes out rather than on success, and this is what
        // blocks a second request while one is pending.
        if (!SdkInitConfigHelper.initialized) {
            SdkInitConfigHelper.initialized = true;
            if (HttpConfig.isCpc) {
                Log.info("ConfigHelp", " todo reqSdkInitConfig ");
                try {
                    Bundle params = new Bundle();
                    // getInit receives an empty Bundle; configParams is used only when parsing the
                    // result and in trace reports.
                    CpcApiProvider.getInstance().openApi().getInit(params, new HttpCallback() {
                        @Override
                        public void onProgress(HttpResponse httpResponse, float v) {
                            HttpCallback.super.onProgress(httpResponse, v);
                        }

                        @Override
                        public void onResponse(HttpResponse httpResponse) {
                            // A null or non-200 response clears the flag so that the next call
                            // requests again.
                            if (httpResponse != null && httpResponse.getStatusCode() == 200) {
                                Log.info("ConfigHelp", "reqSdkInitConfig success " + httpResponse.getBodyByteString());
                                // A 200 response that fails to parse is reported to trace with 400
                                // and leaves the flag set, so later calls do not request again
                                // until reset.
                                if (!parseSdkInitConfig(configParams, httpResponse)) {
                                    TraceReporter.getInstance().report(configParams, "requestSdkInitConfig", 400L, "update SdkInitConfig failed");
                                }
                            } else {
                                SdkInitConfigHelper.setInitialized(false);
                            }
                        }

                    });
                } catch (Exception e) {
                    // An exception while sending the request also clears the flag.
                    Log.error("ConfigHelp", "reqSdkInitConfig failed " + e.getMessage());
                    SdkInitConfigHelper.initialized = false;
                }
            } else {
                // For a "shenghe" channel on this path nothing is requested, and the flag stays
                // true.
                if (CloudAppClient.getChannel().startsWith("shenghe")) {
                    Log.info("ConfigHelp", "SH requestSdkInitConfig not support in SQC ");
                } else {
                    LegacyRequests.sdkInitConfig(configParams, new IRequestListener() {
                        @Override
                        public void onProgress(String s, float v) {
                            IRequestListener.super.onProgress(s, v);
                        }

                        @Override
                        public void onSuccess(String rsp) {
                            Log.info("ConfigHelp", " requestSdkConfigInit onSuccess " + rsp);
                            // This path updates only the player type and the clear-cache
                            // threshold of configItem.
                            onSdkConfigReceived(rsp);
                        }

                        @Override
                        public void onError(String s) {
                            Log.info("ConfigHelp", "requestSdkConfigInit onError " + s);
                            // A legacy error clears the flag so that a later call can retry.
                            SdkInitConfigHelper.setInitialized(false);
                        }
                    });
                }
            }
        }
    }

    private static boolean parseSdkInitConfigResult(Bundle configParams, HttpResponse httpResponse) {
        try {
            // An empty body returns false before any JSON parsing.
            if (TextUtils.isEmpty(httpResponse.getBodyByteString())) {
                Log.info("ConfigHelp", " parseCPCSdkInitConfigResult is NULL return");
                return false;
            }
            JSONObject jb = new JSONObject(httpResponse.getBodyByteString());
            // A missing "data" key is a failure, but a "data" value that is not an object (for
            // example JSON null) returns true below with nothing applied.
            if (!jb.has("data")) {
                Log.info("ConfigHelp", " parseCPCSdkInitConfigResult data is NULL return");
                return false;
            }
            JSONObject data = jb.optJSONObject("data");
            if (data == null) {
                return true;
            }
            // The member id is stored before the channel check, so it is kept even when the
            // channel mismatch returns false.
            long memberId = data.optLong("fkTenantId");
            if (memberId > 0) {
                CloudAppClient.setMemberId(memberId + "");
            }
            String channel = data.optString("channel");
            boolean matchChannel = checkChannelMatch(channel);
            // A mismatch returns before any configItem field or player type changes.
            if (!matchChannel) {
                Log.info("ConfigHelp", " Not match the channel and version return");
                return false;
            }
            String rtsaInterface = data.optString("rtsaInterface");
            if (!TextUtils.isEmpty(rtsaInterface)) {
                Log.info("ConfigHelp", "update from sq-server setPlayerType  " + rtsaInterface);

                if ("RTSA".equalsIgnoreCase(rtsaInterface)) {
                    serverPlayerType = PlayerType.PLAYER_RTSA;
                } else if ("RTSA_v3".equalsIgnoreCase(rtsaInterface)) {
                    serverPlayerType = PlayerType.PLAYER_RTSA_V3;
                }
            }

            // Only true is applied; false never resets a flag set earlier. The cache cleanup runs
            // at once with an empty argument.
            boolean isForceClearCache = data.optBoolean("isForceClearCache");
            if (isForceClearCache) {
                configItem.isForceClearCache = true;
                CloudAppClient.cleanCloudSdkCache("");
            }
            // The numeric fields below share one rule: optInt yields 0 for a missing or
            // non-numeric value, and only a positive value overwrites, so the server cannot set
            // zero or a negative value.
            int errMaxTimesClearCache = data.optInt("errMaxTimesClearCache");
            if (errMaxTimesClearCache > 0) {
                configItem.errMaxTimesClearCache = errMaxTimesClearCache;
            }
            String languagePackageVersion = data.optString("languageVersion");
            if (!TextUtils.isEmpty(languagePackageVersion)) {
                // Kept both in configItem and in preferences; commit writes the preference
                // synchronously before parsing continues.
                configItem.t18nLanguagePkgVersionCode = languagePackageVersion;
                Utils.getPreferences().edit().putString("LANGUAGE_PACKAGE_UPDATETIME", languagePackageVersion).commit();
            }
            int httpTimeout = data.optInt("httpTimeout");
            if (httpTimeout > 0) {
                configItem.httpTimeout = httpTimeout;
            }
            int httpReadTimeout = data.optInt("httpReadTimeout");
            if (httpReadTimeout > 0) {
                configItem.httpReadTimeout = httpReadTimeout;
            }
            int httpStartLoopInterval = data.optInt("httpStartLoopInterval");
            if (httpStartLoopInterval > 0) {
                configItem.httpStartLoopInterval = httpStartLoopInterval;
            }
            int httpApiLoopRetryMaxCount = data.optInt("httpApiLoopRetryMaxCount");
            if (httpApiLoopRetryMaxCount > 0) {
                configItem.httpApiLoopRetryMaxCount = httpApiLoopRetryMaxCount;
            }
            int httpApiReqCloudGameLoopRetryMaxCount = data.optInt("httpApiReqCloudGameLoopRetryMaxCount");
            if (httpApiReqCloudGameLoopRetryMaxCount > 0) {
                configItem.httpApiReqCloudGameLoopRetryMaxCount = httpApiReqCloudGameLoopRetryMaxCount;
            }
            int httpApiFailRetryMaxCount = data.optInt("httpApiFailRetryMaxCount");
            if (httpApiFailRetryMaxCount > 0) {
                configItem.httpApiFailRetryMaxCount = httpApiFailRetryMaxCount;
            }
            int httpApiLoopInterval = data.optInt("httpApiLoopInterval");
            if (httpApiLoopInterval > 0) {
                configItem.httpApiLoopInterval = httpApiLoopInterval;
            }
            int httpApiFailRetryInterval = data.optInt("httpApiFailRetryInterval");
            if (httpApiFailRetryInterval > 0) {
                configItem.httpApiFailRetryInterval = httpApiFailRetryInterval;
            }
            int httpApiHotFixFailRetryMaxCount = data.optInt("httpApiHotFixFailRetryMaxCount");
            if (httpApiHotFixFailRetryMaxCount > 0) {
                configItem.httpApiHotFixFailRetryMaxCount = httpApiHotFixFailRetryMaxCount;
            }
            int httpApiHotFixFailRetryInterval = data.optInt("httpApiHotFixFailRetryInterval");
            if (httpApiHotFixFailRetryInterval > 0) {
                configItem.httpApiHotFixFailRetryInterval = httpApiHotFixFailRetryInterval;
            }

            int wssUploadFileRetryCount = data.optInt("wssUploadFileRetryCount");
            if (wssUploadFileRetryCount > 0) {
                configItem.wssUploadFileRetryCount = wssUploadFileRetryCount;
            }
            int wssUploadFileRetryInterval = data.optInt("wssUploadFileRetryInterval");
            if (wssUploadFileRetryInterval > 0) {
                configItem.wssUploadFileRetryInterval = wssUploadFileRetryInterval;
            }
            int retryConnectionMaxCount = data.optInt("retryConnectionMaxCount");
            if (retryConnectionMaxCount > 0) {
                configItem.retryConnectionMaxCount = retryConnectionMaxCount;
            }
            String machineRegional = data.optString("machineRegional");
            if (!TextUtils.isEmpty(machineRegional)) {
                Log.info("ConfigHelp", "update from sq-server setMachineRegional  " + machineRegional);
                String lastRegional = Utils.getPreferences().getString("LANGUAGE_MACHINE_REGIONAL", "");
                // The stored regional value is rewritten only when it differs from the new one.
                if (TextUtils.isEmpty(lastRegional) || !lastRegional.equals(machineRegional)) {
                    Utils.getPreferences().edit().putString("LANGUAGE_MACHINE_REGIONAL", machineRegional).commit();
                }
                // The field is Base64 text, decoded with the platform charset. Invalid Base64
                // throws into the outer catch, which returns false and leaves every later field
                // unapplied.
                byte[] bs = Base64.decode(machineRegional, Base64.DEFAULT);
                String machineInfo = new String(bs);
                Log.info("ConfigHelp", "update from sq-server setMachineRegional  " + machineInfo);
                MachineRegionalConfig.getInstance().setLocalMachineInfo(machineInfo);
                // The target-location lookup and its trace report run as a task on TaskRunner,
                // apart from this parse.
                TaskRunner.getInstance().schedule(new Runnable() {
                    @Override
                    public void run() {
                        long machineLocation = MachineRegionalConfig.getInstance().getTargetMachineLocation();
                        Log.info("ConfigHelp", "getTargetMachineLocation " + machineLocation);
                        TraceReporter.getInstance().report(configParams, "oth_machine_regional_id", machineLocation, machineRegional);
                    }
                });
            }
            int uploadRetryCount = data.optInt("uploadRetryCount");
            if (uploadRetryCount > 0) {
                configItem.uploadRetryCount = uploadRetryCount;
            }
            // Read as an int and widened, so only the int range is accepted.
            long uploadRetryDelayed = data.optInt("uploadRetryDelayed");
            if (uploadRetryDelayed > 0) {
                configItem.uploadRetryDelayed = uploadRetryDelayed;
            }
            long uploadFileTimeoutPeriod = data.optInt("uploadFileTimeoutPeriod");
            if (uploadFileTimeoutPeriod > 0) {
                configItem.uploadFileTimeoutPeriod = uploadFileTimeoutPeriod;
            }
            // Read with optDouble, so fractional ratios such as 0.5 or 1.5 are kept. A missing
            // value is not positive and keeps the old ratio.
            float uploadApkSizeRatio = (float) data.optDouble("uploadApkSizeRatio", 0);
            if (uploadApkSizeRatio > 0) {
                configItem.uploadApkSizeRatio = uploadApkSizeRatio;
            }
            float uploadFileSizeRatio = (float) data.optDouble("uploadFileSizeRatio", 0);
            if (uploadFileSizeRatio > 0) {
                configItem.uploadFileSizeRatio = uploadFileSizeRatio;
            }
            // Read with optLong, so the full long range is accepted.
            long uploadMinimumAvailableStorage = data.optLong("uploadMinimumAvailableStorage");
            if (uploadMinimumAvailableStorage > 0) {
                configItem.uploadMinimumAvailableStorage = uploadMinimumAvailableStorage;
            }
            String elkWhiteListKeys = data.optString("elkWhiteListKeys");
            if (!TextUtils.isEmpty(elkWhiteListKeys)) {
                configItem.elkWhiteListKeys = elkWhiteListKeys;
                // Reload runs after the new key string is stored in configItem.
                ElkKeyFilter.reload();
            }
            boolean isEnableCallInstallBlackList = data.optBoolean("isEnableCallInstallBlackList");
            // Unlike the fields around it, this is always assigned, so a missing key sets it to
            // false.
            configItem.isEnableCallInstallBlackList = isEnableCallInstallBlackList;

            int httpApiGetNewWorkerDomainFailRetryInterval = data.optInt("httpApiGetNewWorkerDomainFailRetryInterval");
            if (httpApiGetNewWorkerDomainFailRetryInterval > 0) {
                configItem.httpApiGetNewWorkerDomainFailRetryInterval = httpApiGetNewWorkerDomainFailRetryInterval;
            }
            int httpApiGetNewWorkerDomainFailRetryMaxCount = data.optInt("httpApiGetNewWorkerDomainFailRetryMaxCount");
            if (httpApiGetNewWorkerDomainFailRetryMaxCount > 0) {
                configItem.httpApiGetNewWorkerDomainFailRetryMaxCount = httpApiGetNewWorkerDomainFailRetryMaxCount;
            }
            int cbTopDomainNameUnavailableLimitCount = data.optInt("cbTopDomainNameUnavailableLimitCount");
            if (cbTopDomainNameUnavailableLimitCount > 0) {
                configItem.cbTopDomainNameUnavailableLimitCount = cbTopDomainNameUnavailableLimitCount;
            }
            String bakTopDomainNameEncrypted = data.optString("bakTopDomainNameEncrypted");
            if (!TextUtils.isEmpty(bakTopDomainNameEncrypted)) {
                configItem.bakTopDomainNameEncrypted = bakTopDomainNameEncrypted;
                // The domain cache is updated in a TaskRunner task; a failure there is only logged
                // and does not change the return value.
                TaskRunner.getInstance().schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DomainCache.getInstance().setBakTopDomainNameToCache(bakTopDomainNameEncrypted);
                        } catch (Exception e) {
                            Log.info("ConfigHelp", "sdkInit setBakTopDomainNameToCache failed " + e.getMessage());
                        }
                    }
                });
            }
            int msgKeepDevicesAliveInterval = data.optInt("msgKeepDevicesAliveInterval");
            if (msgKeepDevicesAliveInterval > 0) {
                configItem.msgKeepDevicesAliveInterval = msgKeepDevicesAliveInterval;
            }
            int msgTryKeepErrorDevicesAliveInterval = data.optInt("msgTryKeepErrorDevicesAliveInterval");
            if (msgTryKeepErrorDevicesAliveInterval > 0) {
                configItem.msgTryKeepErrorDevicesAliveInterval = msgTryKeepErrorDevicesAliveInterval;
            }
            int mtuUdp = data.optInt("mtuUdp");
            if (mtuUdp > 0) {
                configItem.mtuUdp = mtuUdp;
                // The new MTU is pushed to the player as well as stored in configItem.
                AcsPlayer.setMtuUdp(mtuUdp);
            }
            JSONArray sdkExceptionConfigs = data.optJSONArray("sdkExceptionConfigList");
            // A fresh map replaces the old one on every successful parse, so a missing list leaves
            // an empty map.
            HashMap<String, Integer> errCodeClearCache = new HashMap<>();
            if (sdkExceptionConfigs != null) {
                for (int i = 0; i < sdkExceptionConfigs.length(); i++) {
                    JSONObject sdkExceptionConfig = sdkExceptionConfigs.optJSONObject(i);
                    // Entries without errorCode are skipped, and only clearCache=true entries are
                    // kept. Example:
                    // [{"errorCode":"E1","clearCache":true},{"errorCode":"E2","retryCount":3}]
                    // gives {E1=null}. A repeated errorCode keeps the later entry.
                    if (sdkExceptionConfig != null && sdkExceptionConfig.has("errorCode")) {
                        String errorCode = sdkExceptionConfig.optString("errorCode");
                        Integer retryCount = null;
                        // retryCount stays null when it is absent or JSON null, so the map can
                        // hold null counts.
                        if (sdkExceptionConfig.has("retryCount") && !sdkExceptionConfig.isNull("retryCount")) {
                            retryCount = sdkExceptionConfig.optInt("retryCount");
                        }
                        boolean clearCache = sdkExceptionConfig.optBoolean("clearCache");
                        if (clearCache) {
                            errCodeClearCache.put(errorCode, retryCount);
                        }
                    }
                }
                Log.info("ConfigHelp", "errCodeClearCache is  " + errCodeClearCache);
            }
            configItem.errCodeForceClearCache = errCodeClearCache;
            // A missing fireShieldTenantInfo makes jsonObject null, and the NPE is caught here:
            // the old info is kept, collectShieldInfo is skipped and the method still returns
            // true.
            try {
                JSONObject jsonObject = data.optJSONObject("fireShieldTenantInfo");
                String jsonString = jsonObject.toString();
                // The object is turned back into Base64 JSON because that is the form
                // Base64JsonUtils.fromBase64Json takes.
                String fireShieldTenantInfoString = Base64.encodeToString(jsonString.getBytes(), Base64.DEFAULT);
                Log.info("ConfigHelp", "fireShieldTenantInfo from init config is" + fireShieldTenantInfoString);
                if (!TextUtils.isEmpty(fireShieldTenantInfoString)) {
                    SdkInitConfig.FireShieldTenantInfo fireShieldTenantInfo = Base64JsonUtils.fromBase64Json(fireShieldTenantInfoString, SdkInitConfig.FireShieldTenantInfo.class);
                    if (fireShieldTenantInfo != null) {
                        configItem.fireShieldTenantInfo = fireShieldTenantInfo;
                    } else {
                        Log.info("ConfigHelp", " fireShieldTenantInfo use default ");
                        // A null parse result installs a default instance rather than keeping the
                        // old one.
                        configItem.fireShieldTenantInfo = new SdkInitConfig.FireShieldTenantInfo();
                    }
                    Log.info("ConfigHelp", "fireShieldTenantInfo from init config success");
                }
                // Runs only after fireShieldTenantInfo has been updated in this parse.
                SpeedShieldManager.getInstance().collectShieldInfo();
            } catch (Exception e) {
                Log.info("ConfigHelp", "parseSdkInitConfigResult fireShieldTenantInfo failed " + e.getMessage());
            }
            return true;
        } catch (Exception e) {
            // Fields applied before the exception stay changed; only the return value reports the
            // failure.
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setUserSpecifyPlayerType(PlayerType userPlayerType) {
        // Passing null clears the choice, and getPlayerTypeString then falls back to "RTSA".
        Log.info("ConfigHelp", "setUserSpecifyPlayerType from upLayer " + userPlayerType);
        SdkInitConfigHelper.userPlayerType = userPlayerType;
    }

    public static void reset() {
        // configItem is not touched, so values applied from an earlier response remain.
        initialized = false;
        serverPlayerType = null;
        userPlayerType = null;
    }

    public static String getPlayerTypeString() {
        // Only the user-specified type is consulted, so a null or unlisted type returns "RTSA".
        if (SdkInitConfigHelper.userPlayerType != null) {
            if (SdkInitConfigHelper.userPlayerType == PlayerType.PLAYER_RTSA) {
                return "RTSA";
            } else if (SdkInitConfigHelper.userPlayerType == PlayerType.PLAYER_RTSA_V3) {
                return "RTSA_v3";
            }
        }
        return "RTSA";
    }
}
