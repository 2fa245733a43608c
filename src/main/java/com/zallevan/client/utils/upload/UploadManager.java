/*
 * Keeps a per-phone queue of pending uploads, sends each file over that phone's UploadWsClient
 * socket, and reports progress, success and errors back to callers and to registered listeners.
 * Queue entries are JSON strings held in uploadRecords. They are mirrored into a SharedPreferences
 * string set and echoed to the remote side through sendExtendMessage, while uploadModels maps each
 * upload id returned by the socket to its UploadModel. initUploader must run first: it starts the
 * worker HandlerThread, which runs uploads and cancels, and the main-looper uiHandler, which
 * delivers callbacks and delayed reloads, then opens or reuses the socket for the phone.
 * startUpload validates, records and queues a file onto the worker thread, where uploadWithRetry
 * submits it, and removeRecordInternal later drops the record and saves and resyncs the list.
 */
package com.zallevan.client.utils.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.api.FileMimeType;
import com.zallevan.client.api.IRequestListener;
import com.zallevan.client.config.InstallBlackConfig;
import com.zallevan.client.config.SdkInitConfig;
import com.zallevan.client.trace.TraceReporter;
import com.zallevan.client.request.RequestManager;
import com.zallevan.client.utils.SpUtils;
import com.zallevan.client.utils.UploadRetryCounter;
import com.zallevan.client.utils.Utils;
import com.cylara.utils.AppContext;
import com.cylara.utils.Log;
import com.cylara.utils.TaskRunner;
import com.sq.sdk.cloudgame.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager extends BaseUploadManager {

    private static final String TAG = "OBSUploader";

    /**
     * Passed as the timeout to every wsClient.upload call in this class; 100 * 1000 evaluates to
     * 100000.
     */
    public static int requestTimeout = 100 * 1000;
    // key userPhoneId
    private static volatile ArrayMap<String, Set<String>> uploadRecords = new ArrayMap<>();
    /**
     * Per phone, maps the id returned by UploadWsClient.upload to the UploadModel of that
     * transfer; submitFile fills it, and the cancel and remove paths search it by pkgName rather
     * than by id.
     */
    private static volatile ArrayMap<String, Map<String, UploadModel>> uploadModels = new ArrayMap<>();
    /**
     * One socket client per phone id. initUploader stores a client only when connectTo returns
     * true, and that client's onConnectFailed removes it again.
     */
    public static volatile ArrayMap<String, UploadWsClient> wsClients = new ArrayMap<>();
    /**
     * Caches the preferences file name per phone, filled by initSpName; saveUploadList and
     * doReUpload fall back to getSpName when the entry is missing or empty.
     */
    private static volatile ArrayMap<String, String> spNames = new ArrayMap<>();
    /**
     * Global listeners that get every success, error and progress event in addition to the
     * per-upload callback; null entries are dropped while dispatching.
     */
    private static volatile List<IRequestListener> progressListeners = new ArrayList<>();
    /**
     * Models of uploads started with isQueryCloudStorage, keyed as userPhoneId + "_" + pkgName,
     * e.g. "p1_com.a"; removePendingModel must build the key the same way.
     */
    private static volatile ArrayMap<String, UploadModel> pendingModels = new ArrayMap<>();

    /**
     * Main-looper handler created once by initUploader; it turns messages 65280, 65314, 65297 and
     * 65331 into listener callbacks or a reload.
     */
    private static Handler uiHandler;
    /**
     * Handler on handlerThread's looper. It is set from onLooperPrepared, so it is still null for
     * a short time after initUploader starts the thread, and queueUpload and submitModel send
     * nothing while it is null.
     */
    private static Handler workerHandler;
    /**
     * Worker thread, recreated by initUploader whenever it is missing or no longer alive.
     */
    private static HandlerThread handlerThread;

    /**
     * Partial wake lock made lazily by the first setWakeLock(true) and reused by later calls.
     */
    private static PowerManager.WakeLock wakeLock;

    /**
     * Returns the live map for the phone and creates and stores an empty one on first access, so
     * the result is never null.
     */
    public static Map<String, UploadModel> getUploadModelMap(String userPhoneId) {
        Map<String, UploadModel> map = uploadModels.get(userPhoneId);
        if (map == null) {
            map = new HashMap<>();
            uploadModels.put(userPhoneId, map);
        }
        return map;
    }

    /**
     * Public entry to loadAppInfo; callers get an empty JSONObject when neither the installed
     * package nor the archive can be read.
     */
    public static JSONObject getAppInfo(Context context, String pkg, String fullPath) {
        return loadAppInfo(context, pkg, fullPath);
    }

    /**
     * Returns the live, raw-typed map itself rather than a copy.
     */
    public static ArrayMap getSpNames() {
        return spNames;
    }

    /**
     * True only when a client exists and reports isOpen; a client that is still connecting counts
     * as not ready.
     */
    private static boolean wsClientsIsReady(String userPhoneId) {
        UploadWsClient client = wsClients.get(userPhoneId);
        return client != null && client.isOpen();
    }

    /**
     * Writes the phone's live record set under reload_list_key and then pushes the same set to the
     * remote side via syncUploadList. When no file name can be resolved, nothing is written or
     * synced.
     */
    private static void saveUploadList(String userPhoneId) {
        Context context = AppContext.getContext();
        String spName = spNames.get(userPhoneId);
        Log.info("OBSUploader", "saveUploadList " + spName + ", " + userPhoneId);
        if (TextUtils.isEmpty(spName)) {
            spName = getSpName(userPhoneId);
        }
        if (TextUtils.isEmpty(spName)) {
            com.cylara.utils.Log.info(TAG, " ===== spName is null ==== ");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // commit() blocks until the preferences are written, so a caller on the main thread waits
        // for the disk.
        preferences.edit().putStringSet("reload_list_key", getUploadRecords(userPhoneId)).commit();
        syncUploadList(userPhoneId);
    }

    /**
     * Hands the file to the phone's socket client with a header built from action, optional dir
     * and pkgName. A non-empty id from upload means the socket accepted the transfer, and only
     * then is an UploadModel stored under that id, so later progress and cancel lookups can find
     * it. The result has the shape {"isSuccess":..,"msg":..}, and any exception becomes isSuccess
     * false with its message.
     */
    private static JSONObject submitFile(String userPhoneId, String pkgName, long session, String filePath, String saveTargetDir, FileMimeType fileMimeType, IRequestListener callback) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("isSuccess", false);
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.putOpt("action", fileMimeType.getAction());
            if (!TextUtils.isEmpty(saveTargetDir)) {
                resultJson.putOpt("dir", saveTargetDir);
            }
            resultJson.putOpt("pkgName", pkgName);
            // The md5 field is always the literal "0"; no hash of the file is computed here.
            resultJson.putOpt("fileMd5", "0");

            Log.info("OBSUploader", " ======submitFile====== " + resultJson.toString());
            // An empty client map and a missing entry for this phone both end with msg "lfts is
            // null" and isSuccess false.
            if (wsClients.isEmpty()) {
                result.put("msg", "lfts is null");
                Log.info("OBSUploader", "lftsList size is empty, the uploader maybe not init.");
            } else {
                UploadWsClient wsClient = wsClients.get(userPhoneId);
                if (wsClient != null) {
                    // requestTimeout is read at call time, so a change to the public field applies
                    // to the next upload.
                    String uuid = wsClient.upload(filePath, resultJson, requestTimeout);
                    Log.info("OBSUploader", " submitFile uuid = " + uuid);
                    if (!TextUtils.isEmpty(uuid)) {
                        getUploadModelMap(userPhoneId).put(uuid, new UploadModel(userPhoneId, pkgName, session, filePath, saveTargetDir, fileMimeType, callback));
                        result.put("isSuccess", true);
                    }
                } else {
                    com.cylara.utils.Log.info(TAG, " lfts is null");
                    result.put("msg", "lfts is null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.put("msg", e.getMessage());
        }
        // Wrapping the map lets uploadWithRetry read isSuccess with optBoolean.
        JSONObject jsonObject = new JSONObject(result);
        return jsonObject;
    }

    /**
     * Sends {"funcName":"syncUploadList","data":...} so that the remote side holds the same queue
     * as local storage.
     */
    private static void syncUploadList(String userPhoneId) {
        try {
            Set<String> currentSet = getUploadRecords(userPhoneId);
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            jsonObject.putOpt("funcName", "syncUploadList");
            if (currentSet != null && !currentSet.isEmpty()) {
                Iterator<String> iterator = currentSet.iterator();
                while (iterator.hasNext()) {
                    String json = iterator.next();
                    array.put(json);
                }
            }
            // data holds the array's text rather than the array, so the receiver has to parse it a
            // second time; an empty or missing set sends "[]".
            jsonObject.putOpt("data", array.toString());
            sendExtendMessage(userPhoneId, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the remote side for its copy of the queue; doReUpload uses this when no local copy has
     * ever been saved.
     */
    private static void requestLocalUploadList(String userPhoneId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("funcName", "getLocalUploadList");
            sendExtendMessage(userPhoneId, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores whatever getSpName returns, including null, in which case later lookups call
     * getSpName again.
     */
    public static void initSpName(String userPhoneId) {
        String spname = getSpName(userPhoneId);
        spNames.put(userPhoneId, spname);
    }

    /**
     * When several models share pkgName, only the last one met in the map's key order is removed
     * and the others stay.
     */
    public static void removeUploadModel(String userPhoneId, String pkgName) {
        Map<String, UploadModel> modelMap = uploadModels.get(userPhoneId);
        if (modelMap != null) {
            String removeKey = null;
            for (String key : modelMap.keySet()) {
                UploadModel model = modelMap.get(key);
                if (model != null && model.pkgName.equals(pkgName)) {
                    removeKey = key;
                }

            }
            if (!TextUtils.isEmpty(removeKey)) {
                modelMap.remove(removeKey);
            }
        }
    }

    /**
     * Picks the channel by phone. An empty id or the currently playing phone goes through
     * CloudAppClient.sendExtMessageToCloud. Any other phone uses its open socket and falls back to
     * sendExtraMsgToCloudAppInOffline when the socket is missing or closed; if that also returns
     * false, the message is only logged.
     */
    private static void sendExtendMessage(String userPhoneId, String data) {
        if (!TextUtils.isEmpty(userPhoneId) && !isCurrentPhone(userPhoneId)) {
            UploadWsClient wsClient = wsClients.get(userPhoneId);
            if (wsClient != null && wsClient.isOpen()) {
                wsClient.sendToLauncher(data);
            } else {
                Log.info("OBSUploader", "sendExtendMessage on uploadWsClient socket failed, client: " + wsClient + " data:" + data);
                if (!CloudAppClient.sendExtraMsgToCloudAppInOffline(userPhoneId, data)) {
                    Log.info("OBSUploader", "sendExtendMessage last by screenshot failed： " + data);
                }
            }
        } else {
            CloudAppClient.sendExtMessageToCloud(data);
        }
    }

    /**
     * Compares the client's stored address with the one UploadChannelAddress resolves now. It
     * returns false when there is no client or the stored address is empty, so initUploader then
     * decides by the null check alone.
     */
    private static boolean isIpChanged(String userPhoneId) {

        UploadWsClient wsClient = wsClients.get(userPhoneId);
        if (wsClient == null) {
            return false;
        }
        String ws = wsClient.getAddress();
        if (TextUtils.isEmpty(ws)) {
            return false;
        }

        Bundle bundle = new Bundle();
        bundle.putString("userPhoneId", userPhoneId);
        String currentWs = com.zallevan.client.launch.UploadChannelAddress.getWsAddress(bundle);
        return !ws.equals(currentWs);
    }

    /**
     * Called from the worker thread's onLooperPrepared; returns the handler it was given.
     */
    public static Handler setWorkerHandler(Handler handler) {
        UploadManager.workerHandler = handler;
        return handler;
    }

    /**
     * Tells the remote side the install failed with errMsg, then drops the record; the cancel path
     * and the missing-phone-id path both end here.
     */
    public static void onUploadFinished(String userPhoneId, String pkgName, String errMsg) {
        notifyInstallFailed(userPhoneId, pkgName, errMsg);
        removeFromUploadList(userPhoneId, pkgName);
    }

    /**
     * Posts message 65331 so the main thread runs doReUpload 2000 ms later; does nothing before
     * initUploader has created uiHandler.
     */
    public static void scheduleReUpload(String userPhoneId) {
        if (uiHandler != null) {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(65331, userPhoneId), 2000);
        }
    }

    /**
     * Asks the remote side to install pkgName from cloud storage. It returns false when the socket
     * is missing or closed, so the caller falls back to a real upload.
     */
    private static boolean sendIfReady(String userPhoneId, String pkgName) {
        UploadWsClient client = wsClients.get(userPhoneId);
        if (client != null && client.isOpen()) {
            return client.installFromCloudStorage(pkgName);
        }
        return false;
    }

    /**
     * Iterates a copy of the records (needClone true), so removeRecordInternal can edit the live
     * set meanwhile. The first record whose pkgName matches is removed by its exact text. When
     * none matches, a placeholder model with an empty path still lets removeRecordInternal drop
     * the UploadModel and resave the list.
     */
    private static void removeFromUploadList(String userPhoneId, String pkgName) {
        Set<String> set = getOrCreateRecords(userPhoneId, true);
        String removeItem = null;
        UploadModel model = null;
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            try {
                JSONObject jsonObject = new JSONObject(item);
                // An empty pkgName matches nothing, which leads to the placeholder branch below.
                if (!TextUtils.isEmpty(pkgName) && pkgName.equals(jsonObject.optString("pkgName"))) {
                    removeItem = item;
                    model = findUploadModel(userPhoneId, pkgName);
                    break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(removeItem)) {
            Log.info("OBSUploader", " remove item is " + removeItem);
            removeRecord(pkgName, model, removeItem);
            Log.info("OBSUploader", " reload list is " + getUploadRecords(userPhoneId));
        } else {
            // The empty jsonText makes the exact-string removal fail, which forces the parse-based
            // scan in removeRecordInternal.
            removeRecord(pkgName, new UploadModel(userPhoneId, pkgName, 0, "", "", FileMimeType.FILES, null), "");
        }
    }

    /**
     * Reaches only the global listeners; the per-upload callback is called separately by
     * uiHandler.
     */
    public static void notifyError(String data) {
        dispatchError(data);
    }

    /**
     * Returns the live set, creating an empty one if none exists, so callers that add or remove
     * change the stored queue directly.
     */
    public static Set<String> getUploadRecords(String userPhoneId) {
        return getOrCreateRecords(userPhoneId, false);
    }

    /**
     * Runs on the worker thread for message 65348, with the retry count taken from SdkInitConfig.
     */
    public static void uploadFile(String userPhoneId, String packageName, long session, String apkFilePath, String saveTargetDir, FileMimeType fileMimeType, IRequestListener callback) {
        uploadFileWithConfiguredRetry(userPhoneId, packageName, session, apkFilePath, saveTargetDir, fileMimeType, callback);
    }

    /**
     * putOpt skips null values, so a null message or pkgName leaves that key out of the JSON.
     */
    public static void notifyInstallFailed(String userPhoneId,String pkgName, String message) {
        try {
            JSONObject object = new JSONObject();
            object.putOpt("funcName", "install_failed");
            object.putOpt("pkgName", pkgName);
            object.putOpt("message", message);
            sendExtendMessage(userPhoneId, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First tries to remove jsonText exactly. If that fails, it scans records containing pkgName,
     * parses each one and removes those whose pkgName equals it and whose filePath is non-empty,
     * purging empty strings along the way. It then drops the UploadModel and saves and resyncs the
     * list even when nothing matched.
     */
    private static void removeRecordInternal(String userPhoneId, String pkgName, String jsonText) {
        boolean isRemoved = false;
        if (TextUtils.isEmpty(userPhoneId)) {
            com.cylara.utils.Log.debug(TAG, "removeRecordInternal userPhoneId is null");
            return;
        }
        Set<String> currentSet = getUploadRecords(userPhoneId);
        if (currentSet != null && !currentSet.isEmpty()) {
            // Exact removal needs the same keys, order and values as the stored text; otherwise
            // the fallback scan below runs.
            if (!currentSet.remove(jsonText)) {
                com.cylara.utils.Log.debug(TAG, "removeRecord remove failed, try to parse jsonText to remove. this pkgName: " + pkgName + ", json: " + jsonText);
                try {
                    Iterator<String> iterator = currentSet.iterator();
                    while (iterator.hasNext()) {
                        String item = iterator.next();
                        // Empty entries are removed whenever this scan runs, even when they do not
                        // belong to pkgName.
                        if (TextUtils.isEmpty(item)) {
                            iterator.remove();
                            continue;
                        }
                        // A cheap substring test before parsing. For example, pkgName "com.a" also
                        // passes for "com.ab", and the equals check below tells them apart.
                        if (!item.contains(pkgName)) {
                            continue;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(item);
                            String tmpPkgName = jsonObject.optString("pkgName", "");
                            String tmpFilePath = jsonObject.optString("filePath", "");

                            // Records without a filePath are kept even when the package matches.
                            if (!TextUtils.isEmpty(tmpPkgName) && !TextUtils.isEmpty(tmpFilePath) && tmpPkgName.equals(pkgName)) {
                                iterator.remove();
                                isRemoved = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isRemoved) {
                    com.cylara.utils.Log.info(TAG, "try to parse jsonText to remove. success, packName: " + pkgName);
                }
            }
        } else {
            com.cylara.utils.Log.debug(TAG, "removeRecord currentSet is empty");
        }

        // Runs for any non-empty phone id whether or not a record was found, so the in-flight
        // model for the package is dropped.
        removeUploadModel(userPhoneId, pkgName);

        saveUploadList(userPhoneId);

        Log.info("OBSUploader", " ====== removeRecord ====== " + currentSet);

    }

    /**
     * The key format must match addPendingModel's userPhoneId + "_" + pkgName; returns null when
     * no entry exists.
     */
    public static UploadModel removePendingModel(String userPhoneId, String pkgName) {
        return pendingModels.remove(userPhoneId + "_" + pkgName);
    }

    /**
     * Runs the cancel synchronously on the calling thread and reports the outcome through
     * callback.
     */
    public static void cancelUploadWithCallback(String userPhoneId, String pkgName, IRequestListener callback) {
        doCancelUpload(userPhoneId, pkgName, callback);
    }

    /**
     * Stops the worker thread and clears both handlers, so the next initUploader builds new ones.
     * It disconnects each socket with the argument 200 and clears uploadRecords and pendingModels,
     * while wsClients, uploadModels and spNames keep their entries.
     */
    public static void release() {
        if (workerHandler != null) {
            // Dropping queued messages before quitSafely keeps pending uploads and cancels from
            // running.
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        // Only calls disconnect; the map entries themselves remain.
        Set<String> keys = wsClients.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            UploadWsClient client = wsClients.get(key);

            if (client != null) {
                client.disconnect(200);
            }
        }
        uploadRecords.clear();
        pendingModels.clear();
    }

    /**
     * Reaches only the global listeners, as in notifyError.
     */
    public static void notifySuccess(String data) {

        dispatchSuccess(data);
    }

    /**
     * Reloads the queue from the phone's preferences file. A null set, meaning nothing was ever
     * saved, asks the remote side for its list instead. An empty set ends here, and otherwise each
     * saved record is resubmitted through reloadList.
     */
    public static void doReUpload(String userPhoneId) {
        Log.info("OBSUploader", " doReUpload " + userPhoneId);
        Context context = AppContext.getContext();
        String spName = spNames.get(userPhoneId);
        if (TextUtils.isEmpty(spName)) {
            spName = getSpName(userPhoneId);
        }
        if (TextUtils.isEmpty(spName)) {
            com.cylara.utils.Log.info(TAG, " ===== spName is null ==== ");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Under the SharedPreferences contract the returned set must not be modified; reloadList
        // only iterates it.
        Set<String> set = preferences.getStringSet("reload_list_key", null);
        if (set == null) {
            requestLocalUploadList(userPhoneId);
            return;
        }
        if (set.isEmpty()) {
            Log.info("OBSUploader", " no reload list");
            return;
        }

        reloadList(set);
    }

    /**
     * Reaches only the global listeners; list is the UploadModel JSON text posted by
     * reportProgress.
     */
    public static void updateProgress(String list, float data) {

        dispatchProgress(list, data);
    }

    /**
     * Public wrapper; false means the caller still has to upload the file itself.
     */
    public static boolean trySendIfReady(String userPhoneId, String pkgName) {

        return sendIfReady(userPhoneId, pkgName);
    }

    /**
     * Merges a JSON array of record strings from the remote side into the live set. Duplicates
     * collapse because the set is a HashSet, and a malformed array throws before the set changes.
     */
    public static void syncLauncherUploadList(String userPhoneId, String data) {
        Log.info("OBSUploader", " syncLauncherUploadList is " + data);
        try {
            JSONArray array = new JSONArray(data);
            Set<String> currentSet = getUploadRecords(userPhoneId);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // optString turns a non-string element into its text and a missing one into "", so
                // an odd element is still added as a record.
                currentSet.add(array.optString(i));
            }
            saveUploadList(userPhoneId);
            // The merged list is first written to SharedPreferences and sent back to the remote
            // side, and only then dropped from memory. The reload about 2000 ms later reads an
            // in-memory copy of the merged list and resubmits each entry, and submitUpload adds
            // each one back to the live set.
            final Set<String> merged = new HashSet<>(currentSet);
            currentSet.clear();
            if (uiHandler != null) {
                uiHandler.postDelayed(() -> reloadList(merged), 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only while CloudAppClient reports playing and the request bundle's phone id equals
     * userPhoneId.
     */
    private static boolean isCurrentPhone(String userPhoneId) {
        String id = RequestManager.getInstance().getBundle().getString("userPhoneId");
        return id != null && CloudAppClient.isPlaying() && id.equals(userPhoneId);
    }

    /**
     * Resets the retry counter and copies the bundle, so later changes by the caller do not affect
     * this connect. It creates the worker thread and uiHandler only when they are missing, then
     * opens a socket for the phone unless a client with an unchanged address exists. Without a
     * phone id, no socket work happens and wsListener is never called.
     */
    public static void initUploader(Bundle bundle, UploadWsClient.ConnectListener wsListener) {
        Log.info("OBSUploader", " ---- obs upload init ---- ");
        UploadRetryCounter.getInstance().reset();
        final Bundle initBundle = new Bundle(bundle);

        // A thread that was quit by release is no longer alive, so a new one is created in its
        // place.
        if (handlerThread == null || !handlerThread.isAlive()) {
            Log.info("OBSUploader", " ---- new  HANDLER_THREAD ---- ");
            // The worker handler is built in onLooperPrepared on the new thread, so it exists only
            // once the looper has started.
            handlerThread = new HandlerThread("OBSUploader") {
                @Override
                protected void onLooperPrepared() {
                    super.onLooperPrepared();
                    UploadManager.setWorkerHandler(new Handler(getLooper(), new Handler.Callback() {
                        @Override
                        public boolean handleMessage(@NonNull Message msg) {
                            // 65348 runs an upload from the bundle fields and 65365 runs a cancel;
                            // in both, msg.obj carries the callback. Exceptions are logged so that
                            // one bad message does not stop the thread.
                            switch (msg.what) {
                                case 65348: {
                                    try {
                                        Bundle data = msg.getData();
                                        Log.info("OBSUploader", " ===handleMessage== " + data.toString());
                                        String userPhoneId = data.getString("userPhoneId");
                                        String packageName = data.getString("pkgName");
                                        String filePath = data.getString("filePath");
                                        long session = data.getLong("session");
                                        String saveTargetDir = data.getString("saveTargetDir");
                                        // valueOf throws for a null or unknown name, and the catch
                                        // then skips the upload without calling the callback.
                                        FileMimeType fileMimeType = FileMimeType.valueOf(data.getString("fileMimeType"));
                                        // A non-null obj that is not an IRequestListener throws
                                        // here and lands in the catch.
                                        IRequestListener callback = (IRequestListener) msg.obj;
                                        uploadFile(userPhoneId, packageName, session, filePath, saveTargetDir, fileMimeType, callback);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                                case 65365: {
                                    try {
                                        Bundle data = msg.getData();
                                        String userPhoneId = data.getString("userPhoneId");
                                        String pkgName = data.getString("pkgName");
                                        Object obj = msg.obj;
                                        IRequestListener callback = null;
                                        // The cancel case accepts a missing or foreign obj and
                                        // runs with a null callback.
                                        if (obj instanceof IRequestListener) {
                                            callback = (IRequestListener) obj;
                                        }
                                        cancelUploadWithCallback(userPhoneId, pkgName, callback);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }


                            }

                            // Returning false lets Handler.handleMessage run as well; no override
                            // of it is made here.
                            return false;
                        }
                    }));
                }

                @Override
                public void run() {
                    super.run();
                    Log.info("OBSUploader", " ===running== ");
                }
            };
            handlerThread.start();
        }

        // Created once and reused across calls until release sets it to null.
        if (uiHandler == null) {
            Log.info("OBSUploader", " ---- new  UI_CALLBACK_HANDLER ---- ");
            // Delivers every per-upload callback on the main thread: the global listeners first,
            // then msg.obj when it is an IRequestListener.
            uiHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The base handleMessage has no behaviour; the switch below does the work.
                    super.handleMessage(msg);
                    Object obj = msg.obj;
                    switch (msg.what) {
                        case 65280: {
                            String data = msg.getData().getString("data");
                            notifySuccess(data);
                            if (obj != null && obj instanceof IRequestListener) {
                                Log.info("OBSUploader", String.format(" callback onSuccess  %s , result is %s ", obj, data));
                                ((IRequestListener) obj).onSuccess(data);
                            } else {
                                Log.info("OBSUploader", String.format(" callback onSuccess  %s", obj));
                            }
                            break;
                        }
                        case 65314: {
                            float progress = msg.getData().getFloat("data");
                            String ul = msg.getData().getString("uploadModel");
                            updateProgress(ul, progress);
                            if (obj != null && obj instanceof IRequestListener) {
                                ((IRequestListener) obj).onProgress(ul, progress);
                            }
                            break;
                        }
                        // msg.obj is the phone id posted by scheduleReUpload.
                        case 65331:
                            doReUpload((String) obj);
                            break;
                        case 65297: {
                            String data = msg.getData().getString("data");
                            notifyError(data);
                            if (obj != null && obj instanceof IRequestListener) {
                                Log.info("OBSUploader", String.format(" callback onError  %s , result is %s ", obj, data));
                                ((IRequestListener) obj).onError(data);
                            } else {
                                Log.info("OBSUploader", String.format(" callback onError  %s , result is %s ", obj, data));
                            }
                            break;
                        }
                    }
                }
            };
        }

        String userPhoneId;
        Log.info("OBSUploader", " === USE_WSS == ");
        // Reads from the copied bundle, defaulting to "" so that the empty check covers a missing
        // key.
        userPhoneId = initBundle.getString("userPhoneId", "");
        if (TextUtils.isEmpty(userPhoneId)) {
            Log.info("OBSUploader", " ==== userPhoneId is null , no handle ==== ");
            return;
        }
        UploadWsClient wsClient = wsClients.get(userPhoneId);
        boolean isIpChanged = isIpChanged(userPhoneId);
        Log.info("OBSUploader", " ==== isIpChanged is " + isIpChanged + ", usePhoneId " + userPhoneId);
        // A new client replaces the old one when none exists or the resolved address has moved;
        // the old client is disconnected first.
        if (wsClient == null || isIpChanged) {
            Log.info("OBSUploader", " ---- obs upload new wsclient ---- ");
            if (wsClient != null) {
                wsClient.disconnect(200);
            }
            wsClient = new UploadWsClient("OBSUploader", userPhoneId, uiHandler, new UploadWsClient.ConnectListener() {
                @Override
                public void onConnectSuccess() {
                    Log.info("OBSUploader", " ==== onConnectSuccess ==== ");
                    if (wsListener != null) {
                        wsListener.onConnectSuccess();
                    }
                }

                @Override
                public void onConnectFailed(String reason) {
                    Log.info("OBSUploader", " ==== onConnectFailed ==== ");
                    // Removing the client makes the next wsClientsIsReady return false, so a later
                    // upload calls initUploader again.
                    wsClients.remove(userPhoneId);
                    if (wsListener != null) {
                        wsListener.onConnectFailed(reason);
                    }

                }
            });
            try {
                String ws = com.zallevan.client.launch.UploadChannelAddress.getWsAddress(initBundle);
                Log.info("OBSUploader", " ==== wsAddress is " + ws + " ==== ");
                // The client is stored only when connectTo returns true. An exception is reported
                // to wsListener with its message.
                boolean connect = wsClient.connectTo(ws);
                if (connect) {
                    wsClients.put(userPhoneId, wsClient);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (wsListener != null) {
                    wsListener.onConnectFailed(e.getMessage());
                }
            }

        } else {
            Log.info("OBSUploader", "  wsclient connected ip : " + wsClient.getAddress());
            // the client may still be connecting: the listener hears when it has
            if (wsListener != null) {
                wsClient.addConnectListener(wsListener);
            }
        }
    }

    /**
     * Returns null when neither tag can be found, and callers then skip saving or reloading.
     */
    private static String getSpName(String userPhoneId) {
        String tag = Utils.getUploadListTag();
        Log.info("OBSUploader", "getSharePreferencesName  " + tag);

        // The box id is looked up only when the list tag is empty and a phone id was given.
        if (TextUtils.isEmpty(tag) && !TextUtils.isEmpty(userPhoneId)) {
            tag = SpUtils.getBoxId(userPhoneId);
        }

        Log.info("OBSUploader", "getSharePreferencesName  " + tag);

        if (!TextUtils.isEmpty(tag)) {
            // For example, the tag "abc" gives the preferences file "reload_list_abc".
            // Utils.getUploadListTag() takes precedence over the box id.
            return String.format("reload_list_%s", tag);
        }
        return null;
    }

    /**
     * Returns the first match in HashMap iteration order, which is unspecified, so with two
     * uploads of the same package either one may come back.
     */
    public static UploadModel findUploadModel(String userPhoneId, String pkgName) {
        Map<String, UploadModel> modelMap = uploadModels.get(userPhoneId);
        if (modelMap != null) {
            for (String key : modelMap.keySet()) {
                UploadModel model = modelMap.get(key);
                if (model != null && model.pkgName.equals(pkgName)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Runs on the main thread through uiHandler; null entries are removed in place through the
     * iterator.
     */
    private static void dispatchSuccess(String data) {
        Iterator<IRequestListener> iterator = progressListeners.iterator();
        while (iterator.hasNext()) {
            IRequestListener listener = iterator.next();
            if (listener == null) {
                iterator.remove();
                continue;
            }
            Log.info("OBSUploader", String.format(" callback onSuccess , listener is %s ", listener));
            listener.onSuccess(data);
        }
    }

    /**
     * Reads wssUploadFileRetryCount on each call; for example, a count of 2 gives one first
     * attempt plus up to two retries, three submitFile calls in all.
     */
    private static void uploadFileWithConfiguredRetry(String userPhoneId, String packageName, long session, String apkFilePath, String saveTargetDir, FileMimeType fileMimeType, IRequestListener callback) {
        uploadWithRetry(userPhoneId, packageName, session, apkFilePath, saveTargetDir, fileMimeType, callback, SdkInitConfig.getConfigItem().wssUploadFileRetryCount);
    }

    /**
     * Takes ApplicationInfo from the installed package, or else from the archive at fullPath, with
     * its sourceDir fields pointed at that path so that label and icon load from the file. It
     * returns sourceDir, title and iconPath where available, and after a failure the result keeps
     * whatever keys were set before it.
     */
    private static JSONObject loadAppInfo(Context context, String pkg, String fullPath) {
        JSONObject obj = new JSONObject();
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai;
            // An installed package wins over the archive, so sourceDir then names the installed
            // copy, not fullPath.
            if (Utils.isAppInstalled(context, pkg)) {
                ai = pm.getApplicationInfo(pkg, 0);
            } else {
                Log.debug("OBSUploader", " app is not installed, try to get info from apk");
                // A missing or unreadable archive gives null, and an empty object is returned.
                PackageInfo packageInfo = pm.getPackageArchiveInfo(fullPath, PackageManager.GET_ACTIVITIES);
                if (packageInfo == null) {
                    Log.info("OBSUploader", " apkPath is not valid, can't getPackageArchiveInfo");
                    return obj;
                }
                ai = packageInfo.applicationInfo;
                if (ai != null) {
                    // getPackageArchiveInfo leaves these paths unset, and loadLabel and loadIcon
                    // need them to read resources from the archive.
                    ai.sourceDir = fullPath;
                    ai.publicSourceDir = fullPath;
                }
            }

            if (ai != null) {
                String appFile = ai.sourceDir;
                obj.putOpt("sourceDir", appFile);

                obj.putOpt("title", ai.loadLabel(pm).toString());
                Drawable icon = ai.loadIcon(pm);
                if (icon != null) {
                    Bitmap bitmap = Utils.drawableToBitmap(icon);
                    if (bitmap == null) {
                        // Falls back to the bundled default icon when the drawable cannot be
                        // converted.
                        bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.streamsdk_ic_default_upload);
                    }
                    // The icon is cached as <pkg>.png in the external cache dir and reused
                    // whenever that file exists, so a later icon for the same package is not
                    // written.
                    File iconPath = new File(context.getExternalCacheDir() + File.separator + pkg + ".png");
                    if (!iconPath.exists()) {
                        try (FileOutputStream fos = new FileOutputStream(iconPath)) {
                            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                                throw new IOException("icon not written: " + iconPath);
                            }
                        } catch (Exception e) {
                            // A partly written file is deleted so the exists check does not keep
                            // it. The rethrown exception reaches the outer catch, and iconPath is
                            // then left out.
                            iconPath.delete();
                            throw e;
                        }
                    }
                    obj.putOpt("iconPath", iconPath.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Turns cancelUpload's result, or an exception shaped as {"isSuccess":false,"err":...}, into
     * onSuccess or onError on the callback.
     */
    private static void doCancelUpload(String userPhoneId, String pkgName, IRequestListener callback) {
        JSONObject result;
        try {
            result = cancelUpload(userPhoneId, pkgName);
        } catch (Exception e) {
            Log.info("OBSUploader", "doCancelUpload exception! \n" + android.util.Log.getStackTraceString(e));
            HashMap<String, Object> resultMap = new HashMap<>();
            resultMap.put("isSuccess", false);
            resultMap.put("err", e.getMessage());

            result = new JSONObject(resultMap);
        }
        if (callback != null) {
            boolean isSuccess = result.optBoolean("isSuccess");
            if (isSuccess) {
                callback.onSuccess(result.toString());
            } else {
                callback.onError(result.toString());
            }
        }
    }

    /**
     * Posts 65280 so that the global listeners and the callback's onSuccess run on the main thread
     * with the model JSON; initUploader must have created uiHandler beforehand.
     */
    public static void handleInstallApkSuccess(UploadModel uploadModel) {
        if (uploadModel == null) {
            Log.info("OBSUploader", "handleInstallApkSuccess uploadModel is null");
            return;
        }
        // Resets the shared retry counter directly.
        UploadRetryCounter.retries = 0;
        Bundle data = new Bundle();
        data.putString("data", uploadModel.toJson().toString());
        final Message msgDone = uiHandler.obtainMessage(65280, uploadModel.callback);
        msgDone.setData(data);
        msgDone.sendToTarget();
    }

    /**
     * An empty phone id falls back to the request bundle's id. For the first model whose pkgName
     * matches, a present client gets cancel(key) plus onUploadFinished, and with no client the
     * record is removed directly. When nothing matches, or the map is empty, a placeholder model
     * still drives removeRecord.
     */
    private static JSONObject cancelUpload(String userPhoneId, String pkgName) {
        Log.info(TAG, "cancelUpload userPhoneId " + userPhoneId + ", pkgName " + pkgName + " begin ");
        HashMap<String, Object> result = new HashMap<>();
        result.put("isSuccess", false);
        String id;
        if (TextUtils.isEmpty(userPhoneId)) {
            id = RequestManager.getInstance().getBundle().getString("userPhoneId");
        } else {
            id = userPhoneId;
        }
        Map<String, UploadModel> uploadModelMap = getUploadModelMap(id);
        if (uploadModelMap != null) {
            if (TextUtils.isEmpty(pkgName)) {
                com.cylara.utils.Log.info(TAG, " pkgName  is null");
                result.put("msg", "cancel id(pkgName) is null");
                return new JSONObject(result);
            } else if (!uploadModelMap.isEmpty()) {
                Set<String> keys = uploadModelMap.keySet();
                String removeKey = null;
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    UploadModel model = uploadModelMap.get(key);
                    // Only the first match is cancelled, because of the break below.
                    if (model != null && model.pkgName.equals(pkgName)) {
                        removeKey = key;
                        Log.info(TAG, " find cancel pkg is " + model.toJson());
                        UploadWsClient wsClient = wsClients.get(model.userPhoneId);
                        if (wsClient != null) {
                            com.cylara.utils.Log.info(TAG, " ========== cancel =========" + removeKey);
                            // The socket cancel uses the upload id under which submitFile stored
                            // the model.
                            wsClient.cancel(key);
                            onUploadFinished(model.userPhoneId, model.pkgName, AppContext.getContext().getString(R.string.streamsdk_ui_upload_cancel));
                        } else {
                            // Without a client, the model's JSON is passed as jsonText, and
                            // removeRecordInternal falls back to its parse-based scan when the
                            // text differs.
                            removeRecord(pkgName, model, model.toJson().toString());
                        }
                        break;
                    }

                }
                Log.info(TAG, " removeKey： " + removeKey + " pkg:" + pkgName + " uploadModelMap: " + uploadModelMap);
                if (!TextUtils.isEmpty(removeKey)) {
                    com.cylara.utils.Log.info(TAG, " ========== remove =========" + removeKey);
                } else {
                    com.cylara.utils.Log.info(TAG, String.format(" ====== not found cancel pkg is %s  set is %s ====== ", pkgName, uploadModelMap.toString()));
                    // The placeholder carries the resolved id, so removeRecordInternal works on
                    // the right phone.
                    removeRecord(pkgName, new UploadModel(id, pkgName, 0, "", "", FileMimeType.FILES, null), "");
                }
            } else {
                removeRecord(pkgName, new UploadModel(id, pkgName, 0, "", "", FileMimeType.FILES, null), "");
            }
        } else {
            com.cylara.utils.Log.info(TAG, " mUploadModelMap  is null");
            result.put("msg", "upload record map is null");
            result.put("isSuccess", isPkgNotRecorded(id, pkgName));
            return new JSONObject(result);
        }

        // Success means the package no longer appears in the record set; for example, cancelling a
        // package that was never recorded also reports true.
        result.put("isSuccess", isPkgNotRecorded(id, pkgName));
        return new JSONObject(result);
    }

    /**
     * With a model, it resets retries, tells the remote side, posts an error callback and removes
     * the record by the model's JSON. Without one, it looks up the record by pkg in the current
     * phone's records and removes it using the userPhoneId stored inside that record. If no record
     * matches, the json passed in is used instead.
     */
    public static void handleInstallFailed(String message, String pkg, JSONObject json, UploadModel uploadModel) {
        if (uploadModel != null) {
            UploadRetryCounter.retries = 0;
        }
        if (uploadModel != null) {
            UploadManager.notifyInstallFailed(uploadModel.userPhoneId, pkg, message);
            UploadManager.sendUiError(uploadModel, message, uploadModel.callback);
        }


        try {
            // getCurrentRecords reads the request bundle's phone, so this lookup covers only that
            // phone's records.
            if (uploadModel == null) {
                Set<String> set = getCurrentRecords();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {

                    String item = iterator.next();
                    JSONObject jsonObject = new JSONObject(item);
                    if (pkg.equals(jsonObject.optString("pkgName"))) {
                        json = jsonObject;
                        break;
                    }
                }
            } else {
                json = uploadModel.toJson();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        // With a model, removal goes through removeRecord, which takes the phone id from the
        // model.
        if (uploadModel != null) {
            removeRecord(pkg, uploadModel, json.toString());
        } else {
            if (json != null) {
                removeRecordInternal(json.optString("userPhoneId"), pkg, json.toString());
            } else {
                Log.info("OBSUploader", "handleInstallFailed json is null");
            }

        }
    }

    public static void cancelUploadAsync(String userPhoneId, String pkgName, IRequestListener callback) {
        // handlerThread is created only by initUploader, which must have run first. If that thread
        // has died, or has not yet made its handler, the cancel runs on the calling thread instead.
        if (handlerThread == null || !handlerThread.isAlive() || workerHandler == null) {
            Log.info("OBSUploader", "handler-thread is not alive!!! cancel immediately");
            doCancelUpload(userPhoneId, pkgName, callback);
        } else {
            // The what, obj and bundle keys must match the 65365 case that the worker handler
            // reads.
            Message msg = workerHandler.obtainMessage(65365);
            msg.obj = callback;
            Bundle data = new Bundle();
            data.putString("pkgName", pkgName);
            data.putString("userPhoneId", userPhoneId);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    /**
     * Uses the model only for its phone id; a null model is logged and nothing is removed.
     */
    public static void removeRecord(String pkgName, UploadModel uploadModel, String jsonText) {
        if (uploadModel == null) {
            com.cylara.utils.Log.info(TAG, "removeRecord uploadModel is null" + jsonText);
            return;
        }
        removeRecordInternal(uploadModel.userPhoneId, pkgName, jsonText);
    }

    /**
     * Posts 65297 with {"message":..,"uploadModel":..}; the main thread then notifies the global
     * listeners and callback.onError. Nothing is sent before initUploader has run.
     */
    public static void sendUiError(UploadModel uploadModel, String errMsg, IRequestListener callback) {
        if (uiHandler == null) {
            com.cylara.utils.Log.info(TAG, " UI_CALLBACK_HANDLER is null");
            return;
        }

        Bundle data = new Bundle();
        JSONObject jsonError = new JSONObject();
        try {
            jsonError.putOpt("message", errMsg);
            jsonError.putOpt("uploadModel", uploadModel.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.putString("data", jsonError.toString());
        final Message msg = uiHandler.obtainMessage(65297, callback);

        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Returns false for an empty id or when any parsable record names the package; unparsable
     * records are skipped.
     */
    private static boolean isPkgNotRecorded(String id, String responsePkg) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        Set<String> set = getUploadRecords(id);
        for (String json : set) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String pkgName = jsonObject.optString("pkgName", "");
                if (!TextUtils.isEmpty(pkgName)) {
                    if (pkgName.equals(responsePkg)) {
                        return false;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Public start point: resolves an empty phone id to the request bundle's id, reports a trace
     * event, and submits with session -1 so that submitUpload assigns the current time.
     */
    public static void startUpload(String userPhoneId, String pkgName, String filePath, String saveTargetDir, FileMimeType fileMimeType, boolean isQueryCloudStorage, IRequestListener callback) {
        Bundle data = new Bundle();
        data.putString("pkgName", pkgName);
        data.putBoolean("isQueryCloudStorage", isQueryCloudStorage);
        String id;
        if (TextUtils.isEmpty(userPhoneId)) {
            id = RequestManager.getInstance().getBundle().getString("userPhoneId");
        } else {
            id = userPhoneId;
        }
        data.putString("userPhoneId", id);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("filePath", filePath);
            jsonObject.putOpt("saveTargetDir", saveTargetDir);
            jsonObject.putOpt("fileMimeType", fileMimeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TraceReporter.getInstance().report(data, pkgName, 0, " upload begin ", jsonObject.toString());
        submitUpload(id, pkgName, -1, filePath, saveTargetDir, fileMimeType, isQueryCloudStorage, callback, 0);

    }

    /**
     * This returns a copy for the id in RequestManager.getInstance().getBundle(), so callers can change it without
     * touching the stored set.
     */
    public static Set<String> getCurrentRecords() {
        String userPhoneId = RequestManager.getInstance().getBundle().getString("userPhoneId");
        Set<String> records = new HashSet<>();
        Set<String> currentSet = getUploadRecords(userPhoneId);
        records.addAll(currentSet);
        Log.info("OBSUploader", " getCurrentSet = " + records.toString());
        return records;
    }

    /**
     * Same result as getCurrentRecords.
     */
    public static Set<String> getRecords() {
        return getCurrentRecords();
    }

    /**
     * Removes a single occurrence of listener.
     */
    public static void removeListener(IRequestListener listener) {
        try {
            progressListeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to addListener.
     */
    @Deprecated
    public static void registerListener(IRequestListener listener) {
        addListener(listener);
    }

    /**
     * Same pattern as dispatchSuccess, calling onError on every non-null listener.
     */
    private static void dispatchError(String data) {
        Iterator<IRequestListener> iterator = progressListeners.iterator();
        while (iterator.hasNext()) {
            IRequestListener listener = iterator.next();
            if (listener == null) {
                iterator.remove();
                continue;
            }
            Log.info("OBSUploader", String.format(" callback onError , listener is %s ", listener));
            listener.onError(data);

        }
    }

    /**
     * Called on every 65314 message, so listeners get each progress step for each upload.
     */
    private static void dispatchProgress(String list, float data) {
        Iterator<IRequestListener> iterator = progressListeners.iterator();
        while (iterator.hasNext()) {
            IRequestListener listener = iterator.next();
            if (listener == null) {
                iterator.remove();
                continue;
            }
            listener.onProgress(list, data);
        }
    }

    /**
     * A second model for the same phone and package replaces the first; null is ignored.
     */
    public static void addPendingModel(UploadModel uploadModel) {
        if (uploadModel == null) {
            return;
        }
        pendingModels.put(uploadModel.userPhoneId + "_" + uploadModel.pkgName, uploadModel);
    }

    /**
     * Validates and records one upload, then routes it. With isQueryCloudStorage it first asks the
     * remote side to install from cloud storage and uploads only if that request is not sent;
     * otherwise it queues the file onto the worker thread. A socket that is not open triggers
     * initUploader, and the work continues from its connect callback. Validation errors return
     * through sendUiError with codes 10002 to 10005.
     */
    private static void submitUpload(String userPhoneId, String pkgName, long session, String filePath, String saveTargetDir, FileMimeType fileMimeType, boolean isQueryCloudStorage, IRequestListener callback, int retryCount) {
        String localPath = filePath;
        if (TextUtils.isEmpty(userPhoneId)) {
            // Reports the failure to the remote side as install_failed and does not call callback.
            onUploadFinished(userPhoneId, pkgName, String.format("current userPhoneId %s  is null ", userPhoneId));
            return;
        }
        UploadModel model = new UploadModel(userPhoneId, pkgName, session, filePath, saveTargetDir, fileMimeType, callback);
        Set<String> set = getUploadRecords(userPhoneId);
        // at most 5 records are kept per phone
        if (containsRecord(userPhoneId, pkgName, filePath)) {
            // For example, with 5 records, a package already in the list passes (5 > 5 is false),
            // while a new one fails because 5 + 1 > 5.
            if (set.size() > 5) {
                sendUiError(model, "[10002] " + AppContext.getContext().getString(R.string.streamsdk_ui_upload_max_error), callback);
                return;
            }
        } else if (set.size() + 1 > 5) {
            // At this point the package and its path are not yet recorded.
            sendUiError(model, "[10002] " + AppContext.getContext().getString(R.string.streamsdk_ui_upload_max_error), callback);
            return;
        }
        File file = new File(filePath);
        if (FileMimeType.APK == fileMimeType) {
            // Blacklisted APKs are rejected before any file check.
            if (InstallBlackConfig.hasAppInBlackList(pkgName)) {
                sendUiError(model, "[10003] " + String.format(AppContext.getContext().getString(R.string.streamsdk_ui_upload_black_error), pkgName), callback);
                return;
            }
            // When the APK path is missing, the installed package's sourceDir from loadAppInfo is
            // used instead. For a package that is not installed this yields "", and the exists
            // check below then fails.
            if (!new File(filePath).exists()) {
                localPath = loadAppInfo(AppContext.getContext(), pkgName, filePath).optString("sourceDir");
                Log.info("OBSUploader", String.format(" origin file path %s not found , change to local path  %s ", filePath, localPath));
                model.filePath = localPath;
            }
        }
        if (localPath != null && new File(localPath).exists()) {
            // This test uses file, which was built from the original filePath, not from localPath.
            if (file.isDirectory()) {
                sendUiError(model, "[10004] " + AppContext.getContext().getString(R.string.streamsdk_ui_upload_unsupport_folder_error), callback);
                return;
            }
            // && binds before ||, so APK and every type other than FILES and IMAGE go on, while
            // FILES and IMAGE go on only with a non-empty saveTargetDir; for example, IMAGE with
            // an empty dir ends at error 10005.
            if (FileMimeType.FILES != fileMimeType && FileMimeType.IMAGE != fileMimeType || !TextUtils.isEmpty(saveTargetDir)) {
                if (-1L == session) {
                    // A session of -1 becomes the current time and is written into the model as
                    // well, so the record and the model agree.
                    session = model.session = System.currentTimeMillis();
                }
                boolean hasCache = false;
                // A record for the same package, added earlier or by a reload, is not added twice;
                // the upload still goes ahead.
                for (String item : getUploadRecords(userPhoneId)) {
                    try {
                        if (pkgName.equals(new JSONObject(item).optString("pkgName"))) {
                            hasCache = true;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (hasCache) {
                    Log.info("OBSUploader", " pkg has cache queue , no handle " + pkgName);
                } else {
                    Log.info("OBSUploader", " pkg has not cache queue ");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.putOpt("userPhoneId", userPhoneId);
                        jsonObject.putOpt("pkgName", pkgName);
                        jsonObject.putOpt("session", session);
                        jsonObject.putOpt("filePath", localPath);
                        jsonObject.putOpt("saveTargetDir", saveTargetDir);
                        jsonObject.putOpt("fileMimeType", fileMimeType.toString());
                        // The record is added to the live set and saved before the upload starts,
                        // so doReUpload can resume it later.
                        set.add(jsonObject.toString());
                        Log.info("OBSUploader", " ======UPLOAD====== " + set.toString());
                        saveUploadList(userPhoneId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Final copies are needed for the lambda, because localPath and session may have
                // been reassigned above.
                final String uploadPath = localPath;
                final long uploadSession = session;
                Runnable uploadTask = () -> queueUpload(callback, userPhoneId, pkgName, uploadPath, uploadSession, saveTargetDir, fileMimeType);
                // The pending model is stored before the connect, so it exists by the time the
                // install request is sent.
                if (isQueryCloudStorage) {
                    addPendingModel(model);
                }
                // A client that is still connecting counts as not ready; initUploader then
                // attaches the listener to it instead of reconnecting.
                if (!wsClientsIsReady(userPhoneId)) {
                    com.cylara.utils.Log.warn(TAG, " upload ws client not ready , try to init and upload");
                    Bundle bundle = new Bundle();
                    bundle.putString("userPhoneId", userPhoneId);
                    // The upload continues from onConnectSuccess, so nothing happens if the
                    // connect never reports back.
                    initUploader(bundle, new UploadWsClient.ConnectListener() {
                        @Override
                        public void onConnectSuccess() {
                            if (isQueryCloudStorage) {
                                if (!trySendIfReady(userPhoneId, pkgName)) {
                                    uploadModel(userPhoneId, model);
                                }
                            } else {
                                uploadTask.run();
                            }
                        }

                        @Override
                        public void onConnectFailed(String reason) {
                            com.cylara.utils.Log.error(TAG, " upload ws client try init fail. Connect Failed.");
                            sendUiError(model, "[10000] " + AppContext.getContext().getString(R.string.streamsdk_ui_upload_app_failed), callback);
                        }
                    });
                } else if (isQueryCloudStorage) {
                    // A true result means the remote side will install from cloud storage, so no
                    // file is sent.
                    if (!sendIfReady(userPhoneId, pkgName)) {
                        uploadModel(userPhoneId, model);
                    }
                } else {
                    uploadTask.run();
                }
                return;
            }
            // Reached for FILES or IMAGE without a target directory.
            sendUiError(model, "[10005] " + AppContext.getContext().getString(R.string.streamsdk_ui_upload_app_failed), callback);
            return;
        }
        // Missing file: the model is passed on, so retries reset, the remote side is told, an
        // error callback is posted and the record is removed by the model JSON.
        handleInstallFailed("[10005] " + AppContext.getContext().getString(R.string.streamsdk_ui_upload_app_failed), pkgName, model.toJson(), model);
    }

    /**
     * Hands the upload to the worker thread as message 65348. For APKs it also schedules the
     * shortcut request at once, without waiting for the upload to finish.
     */
    private static void queueUpload(IRequestListener callback, String userPhoneId, String packageName, String filePath, long session, String saveTargetDir, FileMimeType fileMimeType) {

        if (workerHandler != null) {
            Message msg = workerHandler.obtainMessage();
            msg.what = 65348;
            msg.obj = callback;
            Bundle bundle = new Bundle();
            bundle.putString("userPhoneId", userPhoneId);
            bundle.putString("pkgName", packageName);
            bundle.putString("filePath", filePath);
            bundle.putLong("session", session);
            bundle.putString("saveTargetDir", saveTargetDir);
            bundle.putString("fileMimeType", fileMimeType.toString());
            msg.setData(bundle);
            msg.sendToTarget();
        }
        // Runs even when workerHandler is null and no upload was queued.
        createShortcutIfApk(userPhoneId, packageName, filePath, session, fileMimeType);
    }

    /**
     * Makes sure a socket exists, then calls submitModel. On a connect failure sendUiError gets a
     * null callback, so only the global listeners hear of it.
     */
    public static void uploadModel(String userPhoneId, UploadModel uploadModel) {
        Runnable task = () -> submitModel(uploadModel, userPhoneId);
        // 检查是否调用 uploader.init()
        if (!wsClientsIsReady(userPhoneId)) {
            com.cylara.utils.Log.warn(TAG, " upload ws client not ready , try to init and upload");
            Bundle bundle = new Bundle();
            bundle.putString("userPhoneId", userPhoneId);
            initUploader(bundle, new UploadWsClient.ConnectListener() {
                @Override
                public void onConnectSuccess() {
                    task.run();
                }

                @Override
                public void onConnectFailed(String reason) {
                    sendUiError(uploadModel, "[10000] " + AppContext.getContext().getString(R.string.streamsdk_ui_upload_app_failed), null);
                    com.cylara.utils.Log.warn(TAG, " upload ws client try init fail. submit file, ignore.");
                }
            });
        } else {
            task.run();
        }
    }

    /**
     * Builds the same 65348 message as queueUpload, but from a stored model, and also takes the
     * wake lock.
     */
    private static void submitModel(UploadModel uploadModel, String userPhoneId) {
        if (workerHandler != null) {
            Message msg = workerHandler.obtainMessage();
            msg.what = 65348;
            msg.obj = uploadModel.callback;
            Bundle bundle = new Bundle();
            bundle.putString("userPhoneId", userPhoneId);
            bundle.putString("pkgName", uploadModel.pkgName);
            bundle.putString("filePath", uploadModel.filePath);
            bundle.putLong("session", uploadModel.session);
            bundle.putString("saveTargetDir", uploadModel.saveTargetDir);
            bundle.putString("fileMimeType", uploadModel.fileMimeType.toString());
            msg.setData(bundle);
            msg.sendToTarget();
        }

        // Held for uploadFileTimeoutPeriod + 30000 ms unless it is released sooner.
        setWakeLock(true);
        createShortcutIfApk(userPhoneId, uploadModel.pkgName, uploadModel.filePath, uploadModel.session, uploadModel.fileMimeType);
    }

    /**
     * Only APKs get a shortcut request.
     */
    private static void createShortcutIfApk(String userPhoneId, String packageName, String filePath, long session, FileMimeType fileMimeType) {
        if (FileMimeType.APK == fileMimeType) {
            createShortcut(userPhoneId, packageName, filePath, session);
        }
    }

    /**
     * Each attempt calls submitFile, where success means the socket accepted the file, not that
     * the upload finished. A failure is retried after wssUploadFileRetryInterval with one retry
     * fewer each time, and onError fires after the last attempt.
     */
    private static void uploadWithRetry(String userPhoneId, String packageName, long session, String apkFilePath, String saveTargetDir, FileMimeType fileMimeType, IRequestListener callback, int retryCount) {
        JSONObject object = submitFile(userPhoneId, packageName, session, apkFilePath, saveTargetDir, fileMimeType, callback);
        boolean isSuccess = object.optBoolean("isSuccess");
        if (isSuccess) {
            if (callback != null) {
                callback.onSuccess(object.toString());
            }
        } else if (retryCount > 0) {
            // The retry is posted to uiHandler, so retries run on the main thread rather than on
            // the worker thread.
            uiHandler.postDelayed(() -> doUploadWithRetry(retryCount, userPhoneId, packageName, session, apkFilePath, saveTargetDir, fileMimeType, callback), SdkInitConfig.getConfigItem().wssUploadFileRetryInterval);
        } else {
            if (callback != null) {
                callback.onError(object.toString());
            }
            com.cylara.utils.Log.warn(TAG, "=====doUploadWithRetry fail end======");
        }
    }

    /**
     * Decrements the count, so a start of 2 leads to the calls 2, 1 and 0, and onError follows the
     * failure at 0.
     */
    private static void doUploadWithRetry(int retryCount, String userPhoneId, String packageName, long session, String apkFilePath, String saveTargetDir, FileMimeType fileMimeType, IRequestListener callback) {
        com.cylara.utils.Log.info(TAG, "=====doUploadWithRetry retry ====== " + retryCount);
        uploadWithRetry(userPhoneId, packageName, session, apkFilePath, saveTargetDir, fileMimeType, callback, retryCount - 1);
    }


    /**
     * Sends progress to the remote side for APKs only, as update_progress, and to the main-thread
     * listeners through 65314. At 100 or more, a non-APK upload counts as complete: its record is
     * removed and a 65280 success is posted. APKs get no success message here.
     */
    public static void reportProgress(float progress, UploadModel uploadModel) {
        try {
            JSONObject json = new JSONObject();
            json.putOpt("funcName", "update_progress");
            json.putOpt("userPhoneId", uploadModel.userPhoneId);
            json.putOpt("pkgName", uploadModel.pkgName);
            json.putOpt("progress", progress);
            json.putOpt("session", uploadModel.session);
            json.putOpt("filePath", uploadModel.filePath);
            json.putOpt("saveTargetDir", uploadModel.saveTargetDir);
            json.putOpt("fileMimeType", uploadModel.fileMimeType.toString());
            // Only APK progress is mirrored to the remote side.
            if (FileMimeType.APK == uploadModel.fileMimeType) {
                sendExtendMessage(uploadModel.userPhoneId, json.toString());
            }
            // A float compare, so any value of 100 or more counts as done.
            if (progress >= 100.0f) {
                // Without funcName and progress, the object has the same keys in the same
                // insertion order as the record built in submitUpload, so the exact-string removal
                // can match.
                json.remove("funcName");
                json.remove("progress");
                if (FileMimeType.APK != uploadModel.fileMimeType) {
                    removeRecord(uploadModel.pkgName, uploadModel, json.toString());
                    Bundle data = new Bundle();
                    data.putString("data", uploadModel.toJson().toString());
                    final Message msgDone = uiHandler.obtainMessage(65280, uploadModel.callback);
                    msgDone.setData(data);
                    msgDone.sendToTarget();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The progress message is posted after the success message, so at 100 a non-APK callback
        // gets onSuccess before its last onProgress.
        if (uiHandler == null) {
            com.cylara.utils.Log.info(TAG, " UI_CALLBACK_HANDLER is null");
            return;
        }
        Bundle data = new Bundle();
        data.putFloat("data", progress);
        data.putString("uploadModel", uploadModel.toJson().toString());
        final Message msgProgress = uiHandler.obtainMessage(65314, uploadModel.callback);
        msgProgress.setData(data);
        msgProgress.sendToTarget();
    }

    /**
     * Runs on TaskRunner instead of the worker thread. It reads the label and icon through
     * loadAppInfo and sends the icon file over the phone's socket with a createShortcut header
     * carrying pkgName, appName and session.
     */
    private static void createShortcut(String userPhoneId, String pkgName, String filePath, long session) {
        // loadAppInfo may write the icon file, which is why this work runs as a scheduled task.
        TaskRunner.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = loadAppInfo(AppContext.getContext(), pkgName, filePath);
                try {
                    String appName = jsonObject.optString("title");
                    String appIconPath = jsonObject.optString("iconPath");
                    JSONObject json = new JSONObject();
                    json.putOpt("action", "createShortcut");
                    json.putOpt("pkgName", pkgName);
                    json.putOpt("appName", appName);
                    json.putOpt("session", session);
                    Log.info("OBSUploader", " submitFile == " + json);
                    // The socket is looked up when the task runs, not when it is scheduled.
                    UploadWsClient wsClient = wsClients.get(userPhoneId);
                    if (wsClient == null) {
                        Log.info("OBSUploader", " mWsClient is null ");
                    } else {
                        wsClient.upload(appIconPath, json, requestTimeout);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Caches the preferences name, connects, and once connected resubmits whatever doReUpload
     * finds saved; a failed connect is only logged.
     */
    public static void initSyncAllUpload(Bundle bundle) {
        Log.info("OBSUploader", "------initSyncAllUpload------" + bundle.toString());
        String userPhoneId = bundle.getString("userPhoneId");
        if (TextUtils.isEmpty(userPhoneId)) {
            com.cylara.utils.Log.info(TAG, " userPhoneId is null return ");
            return;
        }
        // Called before initUploader so that doReUpload finds the cached file name.
        UploadManager.initSpName(userPhoneId);
        UploadManager.initUploader(bundle, new UploadWsClient.ConnectListener() {
            @Override
            public void onConnectSuccess() {
                com.cylara.utils.Log.info(TAG, " --------- initSyncAllUpload success ----------");
                ArrayMap deviceArrayMap = UploadManager.getSpNames();
                if (deviceArrayMap != null) {
                    com.cylara.utils.Log.info(TAG, " mDeviceArrayMap size " + deviceArrayMap.size());
                    UploadManager.doReUpload(userPhoneId);
                }
            }

            @Override
            public void onConnectFailed(String reason) {
                com.cylara.utils.Log.info(TAG, " --------- InitWsListener failed ----------" + reason);

            }
        });
    }

    /**
     * Each record is resubmitted with isQueryCloudStorage false and no callback, so the results
     * reach only the global listeners. A bad record, such as one with an unknown fileMimeType, is
     * logged and skipped without stopping the rest.
     */
    private static void reloadList(Set<String> set) {
        Log.info("OBSUploader", " reload list == " + set.toString());
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {

            String item = iterator.next();
            try {
                Log.info("OBSUploader", " start reload " + item);
                JSONObject jsonObject = new JSONObject(item);
                String userPhoneId = jsonObject.optString("userPhoneId");
                String pkgName = jsonObject.optString("pkgName");
                long session = jsonObject.optLong("session");
                String filePath = jsonObject.optString("filePath");
                String saveTargetDir = jsonObject.optString("saveTargetDir");
                FileMimeType fileMimeType = FileMimeType.valueOf(jsonObject.optString("fileMimeType"));
                // The record is usually already in the live set, so submitUpload's containsRecord
                // and hasCache checks keep it from being added again.
                submitUpload(userPhoneId, pkgName, session, filePath, saveTargetDir, fileMimeType, false, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Matches on equal pkgName, or failing that on equal filePath, but both tests need non-empty
     * package names on both sides; for example, a record with pkgName "" never matches.
     */
    public static boolean containsRecord(String lftId, String pkgName, String assetsPath) {
        Set<String> records = getUploadRecords(lftId);
        Iterator<String> iterator = records.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            try {
                JSONObject json = new JSONObject(next);
                String tmpPkgName = json.optString("pkgName", "");
                if (!TextUtils.isEmpty(tmpPkgName) && !TextUtils.isEmpty(pkgName)) {
                    if (tmpPkgName.equals(pkgName)) {
                        return true;
                    }
                    if (!TextUtils.isEmpty(assetsPath)) {
                        String tmpFilePath = json.optString("filePath", "");
                        if (!TextUtils.isEmpty(tmpFilePath)) {
                            if (assetsPath.equals(tmpFilePath)) {
                                return true;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Null is ignored, and a listener added twice is called twice per event.
     */
    public static void addListener(IRequestListener listener) {
        if (listener == null) {
            return;
        }
        try {
            progressListeners.add(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing set is created, stored and returned as the live set even when needClone is true;
     * an existing set is copied only when needClone is true.
     */
    private static Set<String> getOrCreateRecords(String lftId, boolean needClone) {
        Set<String> currentSet = uploadRecords.get(lftId);
        if (currentSet != null) {
            Log.info("OBSUploader", "getCurrentSet size " + currentSet.size());
        } else {
            Log.info("OBSUploader", "getCurrentSet is null ");
        }
        if (currentSet == null) {
            currentSet = new HashSet<>();
            uploadRecords.put(lftId, currentSet);
        } else if (needClone) {
            Set<String> set = new HashSet<>(currentSet);
            return set;
        }

        return currentSet;
    }

    /**
     * Reuses one lock for every acquire; releasing before any acquire does nothing, and exceptions
     * are only logged.
     */
    public static void setWakeLock(boolean acquire) {
        try {
            if (wakeLock == null && acquire) {
                PowerManager powerManager = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SqStream::OBSUploader");
            }
            if (acquire) {
                // For example, a period of 60000 gives 90000 ms, after which the system lets the
                // lock go even if release is never called.
                wakeLock.acquire(SdkInitConfig.getConfigItem().uploadFileTimeoutPeriod + 30000L);
            } else {
                if (wakeLock != null) {
                    wakeLock.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
