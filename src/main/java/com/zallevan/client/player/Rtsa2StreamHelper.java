package com.zallevan.client.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.request.RequestManager;
import com.zallevan.client.trace.LaunchTrace;
import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.utils.Log;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

/**
 * 功能：
 * -. onRtsaError 把数据写sp、触发切换RTSA到boxstream
 * -. 启动时检查记录，超过超时时间切回RTSA，否则是 boxstream
 */

public final class Rtsa2StreamHelper {

    /**
     * These are static and shared through the single instance. Persisted records are visible only
     * after init has loaded them.
     */
    private static SharedPreferences prefs;
    private static Map<String, Bundle> transferRecords;

    private boolean enabled = true;        // 是否启用 RTSA2stream 切换功能
    private int maxErrorCount = 1;         // 最大错误次数
    private int timeoutMillis = 30 * 60 * 1000; // 超时时间，30分钟

    private static final int ERR_CODE_RTSA2STREAM = 5021303;
    private static final int ERR_CODE_RTSA_AUTO_RETRY = 5021304;

    public static class InstanceHolder {
        private static final Rtsa2StreamHelper INSTANCE = new Rtsa2StreamHelper();

        public static Rtsa2StreamHelper getInstance() {
            return INSTANCE;
        }
    }

    public void clear() {

    }
    public static Rtsa2StreamHelper getInstance() {
        return Rtsa2StreamHelper.InstanceHolder.getInstance();
    }

    private Rtsa2StreamHelper() {

    }


    /**
     * 设置参数：
     * @param isEnable Boolean  是否启用IsRtsaToStream 切换功能
     * @param errCount Int      错误次数，
     * @param timeOut  Int      超时（min）
     */
    public void setParams(boolean isEnable, int errCount, int timeOut) {
        enabled = isEnable;
        maxErrorCount = errCount;
        // Minutes become milliseconds in int arithmetic: 30 gives 1,800,000. Values above 35791
        // exceed the int range.
        timeoutMillis = timeOut * 60 * 1000;
        LaunchTrace.getInstance().trackStep(com.zallevan.client.launch.StreamSdkQ.StreamSdkE().StreamSdkR(), "setParams", String.format(" 设置参数值: " + enabled + maxErrorCount + timeoutMillis ));
    }

    private boolean hasErrTransferRecord(String userPhoneId) {
        if (TextUtils.isEmpty(userPhoneId)) {
            return false;
        }
        if (transferRecords == null || transferRecords.size() == 0) {
            return false;
        }
        if (!transferRecords.containsKey(userPhoneId)) {
            return false;
        }
        Bundle bundle = transferRecords.get(userPhoneId);
        if (bundle == null) {
            return false;
        }
        // -1 marks a missing count, so a record without one never counts as a transfer.
        int count = bundle.getInt("count", -1);
        String changeTime = bundle.getString("changeTime");
        if (!TextUtils.isEmpty(changeTime)) {
            // A non-numeric changeTime throws here. onLaunchCheck catches it and leaves the player
            // type unchanged.
            long entryTime = Long.parseLong(changeTime);
            if (count > 0) {
                long leftTime = (System.currentTimeMillis() - entryTime);
                Log.info(TAG, "isHasRtsaErrTransferRecord leftTime " + leftTime);
                // Both comparisons are strict. With maxErrorCount 1, a count of 2 is needed. A
                // changeTime of "0" from onRtsaError's retry branch makes leftTime the full epoch
                // time, so that record never passes the timeout test.
                if (count > maxErrorCount && leftTime < timeoutMillis) {
                    return true; // rtsa错误次数超限且未超时，继续走 boxstream
                }
            }
        }
        return false;
    }

    /**
     * 程序客户端启动时，初始数据
     * @param context Context
     */
    public void init(Context context) {
        Log.info(TAG, "---- init ------ ");
        try {
            // Must match the key used by writeRecord and removeRecord.
            final String SpName = "SpRtsa2Stream";
            String spFileName = context.getPackageName() + "_rtsa2stream";
            prefs = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);

            transferRecords = com.zallevan.client.cache.BundleParser.readBundles(prefs, SpName);
            printRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  打印文件配置记录
     */
    private void printRecords() {
        if (transferRecords == null || transferRecords.size() <= 0) {
            return;
        }
        for (Map.Entry<String, Bundle> entry : transferRecords.entrySet()) {
            String key = entry.getKey();
            Bundle bundle = entry.getValue();
            if (bundle != null) {
                Log.info(TAG, "===> print key " + key + ",  count " + bundle.getInt("count") + ", " + bundle.getString("changeTime"));
            }
        }
    }

    private static final String TAG = "Rtsa2StreamHelper";

    /**
     * 写入配置文件
     * @param userPhoneId String
     * @param params Bundle
     */
    private void writeRecord(String userPhoneId, Bundle params) {
        Log.info(TAG, "writeDataToSp  userPhoneId " + userPhoneId + ", " + params.toString());
        if (transferRecords == null) {
            // Created lazily when init was not run or failed, so onRtsaError can still record
            // errors.
            transferRecords = new ConcurrentHashMap<>();
        }
        transferRecords.put(userPhoneId, params);
        // The whole map is written back on every change under "SpRtsa2Stream", the same key init
        // reads.
        com.zallevan.client.cache.BundleParser.writeBundles(prefs, "SpRtsa2Stream", transferRecords);
    }

    /**
     * Returns ERR_CODE_RTSA2STREAM when the retry count exceeds maxErrorCount and
     * ERR_CODE_RTSA_AUTO_RETRY for a smaller count. Returns -1 when disabled, when the error is
     * not an RTSA error, when both userPhoneId and userId are empty, or on any exception.
     */
    public int onRtsaError(int errCode, AcsPlayer.AcsArgs args) {
        try {
            if (!enabled) {
                LaunchTrace.getInstance().trackStep(com.zallevan.client.launch.StreamSdkQ.StreamSdkE().StreamSdkR(), "未启用 Rtsa2Stream 切换功能 ");
                return -1;
            }

            boolean isRtsaError = isRtsaError(errCode, args);
            if (isRtsaError) {

                Log.info(TAG, "onRtsaError begin ");
                Bundle rtsaBundle = com.zallevan.client.launch.StreamSdkQ.StreamSdkE().StreamSdkR();
                Log.info(TAG, " onRtsaError " + rtsaBundle.toString());

                String userPhoneId = rtsaBundle.getString("userPhoneId");
                Log.info(TAG, "userPhoneId " + userPhoneId);
                // userId is the fallback key. onLaunchCheck falls back the same way, so both find
                // the same record.
                if (TextUtils.isEmpty(userPhoneId)) {
                    userPhoneId = rtsaBundle.getString("userId");
                    if (TextUtils.isEmpty(userPhoneId)) {
                        return -1;
                    }
                }

                Bundle userBundle = null;
                if (transferRecords != null && transferRecords.size() > 0) {
                    userBundle = transferRecords.get(userPhoneId);
                }
                if (userBundle == null) {
                    Log.info(TAG, " first crate ");
                    userBundle = new Bundle();
                } else {
                    Log.info(TAG, " get last count " + userBundle.getInt("count"));
                }
                // The decision uses the retry count from RetryHelper, not the count stored for
                // this user. The stored count is only logged.
                int count = RetryHelper.StreamSdkR().StreamSdkY();
                Log.info(TAG, "onRtsaError count " + count + ", getRetryCount = " + RetryHelper.StreamSdkR().StreamSdkY());
                if (count > maxErrorCount) {
                    // 满足条件
                    Log.info(TAG, "onRtsaError isTransfering " + RetryHelper.StreamSdkR().StreamSdkI());
                    // changeTime starts the timeout window that onLaunchCheck measures.
                    userBundle.putString("changeTime", String.valueOf(System.currentTimeMillis()));
                    userBundle.putInt("count", count);

                    // The record is persisted before RetryHelper is told about the transfer, so
                    // the next launch check sees it even if a later call throws.
                    writeRecord(userPhoneId, userBundle);

                    com.zallevan.client.cache.LicenseCache.getInstance().remove(rtsaBundle);
                    RetryHelper.StreamSdkR().StreamSdkE(ERR_CODE_RTSA2STREAM);
                    Log.info(TAG, " onRtsaError notify ERR_CODE_RTSA2STREAM ");
                    LaunchTrace.getInstance().trackStep(rtsaBundle, String.format("RtsaError 发生次数 (%s 次), 自动切换 BoxStream ", "" + count));
                    return ERR_CODE_RTSA2STREAM;
                } else {
                    userBundle.putInt("count", count);
                    // "0" keeps changeTime parseable while placing it outside any timeout window.
                    userBundle.putString("changeTime", String.valueOf(0));
                    // 写入数据
                    writeRecord(userPhoneId, userBundle);
                    LaunchTrace.getInstance().trackStep(rtsaBundle, String.format("RtsaError (%s, %s) 发生次数 (%s 次)", ""+errCode, args.msg, ""+count));
                    com.zallevan.client.cache.LicenseCache.getInstance().remove(rtsaBundle);

                    Log.info(TAG, " onRtsaError notify ERR_CODE_RTSA_AUTO_RETRY ");
                    return ERR_CODE_RTSA_AUTO_RETRY;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 是否需要移除记录，超时后移除
     * @param userPhoneId String
     * @return Boolean
     */
    private boolean removeExpiredRecord(String userPhoneId) {
        if (!TextUtils.isEmpty(userPhoneId) ) {
            Bundle bundle = findRecord(userPhoneId);
            if (bundle != null) {
                int count = bundle.getInt("count");
                String changeTime = bundle.getString("changeTime");
                if (!TextUtils.isEmpty(changeTime)) {
                    long entryTime = Long.parseLong(changeTime);
                    long leftTime = System.currentTimeMillis() - entryTime;
                    Log.info(TAG, "check entryTime = " + entryTime + ", leftTime " + leftTime + ", MAX_TIME_OUT_IN_STREAM " + timeoutMillis + ", count = " + count);
                    // This is the reverse of the test in hasErrTransferRecord. At exactly
                    // timeoutMillis neither method matches, so the default player type stays.
                    // Records written with changeTime "0" are removed here only if maxErrorCount
                    // has since dropped below their count.
                    if ( leftTime > timeoutMillis && count > maxErrorCount) {
                        removeRecord(userPhoneId);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 移除配置文档
     * @param userPhoneId String
     */
    private void removeRecord(String userPhoneId) {
        if (transferRecords != null && !TextUtils.isEmpty(userPhoneId)) {
            if (transferRecords.containsKey(userPhoneId)) {
                transferRecords.remove(userPhoneId);
                com.zallevan.client.cache.BundleParser.writeBundles(prefs, "SpRtsa2Stream", transferRecords);
            }
        }
    }

    /**
     * 查询记录
     * @param userPhoneId String
     * @return Bundle
     */
    private Bundle findRecord(String userPhoneId) {
        if (transferRecords == null || TextUtils.isEmpty(userPhoneId)) {
            return null;
        }
        for (Map.Entry<String, Bundle> entry : transferRecords.entrySet()) {
            String key = entry.getKey();
            if (userPhoneId.equals(key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * 云机查询启动时：
     *   看是否有记录，如果有看 记录时间，
     *   没超时 使用 boxstream，
     *   超时 可使用 rtsa
     */
    public void onLaunchCheck(Bundle bundle) {
        try {
            if (!enabled) {
                LaunchTrace.getInstance().trackStep(bundle, "onLaunchCheckRtsa2Stream", "未启用 Rtsa2Stream 切换功能 ");
                Log.info(TAG, "onLaunchCheckRtsa2Stream disable return ");
                return;
            }
            String userPhoneId = bundle.getString("userPhoneId");
            if (TextUtils.isEmpty(userPhoneId)) {
                userPhoneId = bundle.getString("userId");
            }
            // A launch bundle with neither userPhoneId nor userId leaves the player type as it is.
            if (TextUtils.isEmpty(userPhoneId) || !enabled) {
                Log.info(TAG, "onLaunchCheckRtsa2Stream not to do sth ");
                return;
            }
            // Expired records are removed before hasErrTransferRecord runs. An expired transfer
            // therefore goes back to RTSA instead of staying on PLAYER_ACS.
            boolean hasRemoved = removeExpiredRecord(userPhoneId);
            if (hasRemoved) {
                com.zallevan.client.cache.LicenseCache.getInstance().remove(bundle);
                RequestManager.setPlayerType(PlayerType.PLAYER_RTSA);
                LaunchTrace.getInstance().trackStep(bundle, "onLaunchCheckRtsa2Stream", "上一次rtsa2stream切换已超过30分钟, 重新切回rtsa");
                Log.info(TAG, "setPlayerType PLAYER_RTSA ");
            } else {
                boolean hasErrTransferRecord = hasErrTransferRecord(userPhoneId);
                if (hasErrTransferRecord) {
                    Log.info(TAG, "onLaunchCheckRtsa2Stream with boxstream " + userPhoneId);
                    RequestManager.setPlayerType(PlayerType.PLAYER_ACS);
                    Log.info(TAG, "setPlayerType PLAYER_ACS ");
                    LaunchTrace.getInstance().trackStep(bundle, "onLaunchCheckRtsa2Stream", "上一次rtsa2stream切换未超过30分钟, 继续走boxstream");
                } else {
                    Log.info(TAG, "setPlayerType use default is " + RequestManager.getPlayerType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes 6 and -998 count only when the message contains "RTSA" (case-sensitive). -989 counts
     * whatever the message.
     */
    private boolean isRtsaError(int errCode, AcsPlayer.AcsArgs args) {
        // -998: RTSA error
        // -989: RTSA
        if (errCode == 6 || errCode == -998) {
            String detailMsg = args.msg;
            Log.info(TAG, "args.msg  " + detailMsg);
            if (!TextUtils.isEmpty(detailMsg) && detailMsg.contains("RTSA")) {
                return true;
            }
        }

        if (errCode == -989) {
            return true;
        }
        return false;
    }

    /**
     * go autostream do retry
     * @param code int
     * @param errorCode int
     * @return int
     */
    public int doTerminateRetry(int code, int errorCode) {
        Log.error(TAG, " ------ action RETRY -----" + code +", " + errorCode);
        // if RTSA to BoxStream error first, go do retry only
        if (errorCode == ERR_CODE_RTSA2STREAM) {
            RequestManager.setPlayerType(PlayerType.PLAYER_ACS);
            Log.info(TAG, " doTerminateRetryPrefer rtsa2stream 1 setPlayerType player_acs ");
            return errorCode;
        } else if (code == ERR_CODE_RTSA2STREAM && errorCode == ERR_CODE_RTSA_AUTO_RETRY) {
            RequestManager.setPlayerType(PlayerType.PLAYER_ACS);
            Log.info(TAG, " doTerminateRetryPrefer rtsa2stream 2 setPlayerType player_acs ");
            RetryHelper.StreamSdkR().StreamSdkE(ERR_CODE_RTSA2STREAM);
            return code;
        }
        // Any other combination passes through without touching the player type.
        return errorCode;
    }
}
