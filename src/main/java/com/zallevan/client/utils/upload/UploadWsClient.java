package com.zallevan.client.utils.upload;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.cylara.acsdk.transport.WsTransport;
import com.cylara.utils.AppContext;
import com.cylara.utils.Log;
import com.sq.sdk.cloudgame.R;
import com.zallevan.client.api.FileMimeType;
import com.zallevan.client.config.SdkInitConfig;
import com.zallevan.client.launch.WsHelper;
import com.zallevan.client.request.RequestManager;
import com.zallevan.client.utils.UploadRetryCounter;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The upload channel to one cloud phone: a websocket to the phone's file service. A file goes as
 * {fileUid, fileName, fileLength, meta} and then its bytes in binary frames, one file after
 * another; the phone answers {fileUid, progress} from the bytes it has, and for an app
 * {fileUid, pkg, code, message} as its launcher words an install result (60120001 installed,
 * 60120002 failed). Text to the phone's launcher goes as it is, and its upload list comes back as
 * {action: getLocalUploadList, data}. The replies are handed to UploadManager on the main thread.
 */
public class UploadWsClient extends WsTransport {

    /** How a connect ends: open, or failed with a reason. */
    public interface ConnectListener {
        void onConnectSuccess();

        void onConnectFailed(String reason);
    }

    private static final int CHUNK = 64 * 1024;

    private final String userPhoneId;
    private final Handler uiHandler;
    /** Those who hear how the connect ends. */
    private final List<ConnectListener> listeners = new ArrayList<>();
    /** The files sent or queued and not yet done, by uid. */
    private final Set<String> pending = Collections.synchronizedSet(new HashSet<>());
    /** The uids of shortcut icons among them. */
    private final Set<String> shortcuts = Collections.synchronizedSet(new HashSet<>());
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "OBSUploader-send");
        thread.setDaemon(true);
        return thread;
    });
    private volatile String address;
    private volatile boolean opened;
    private boolean connectEnded;

    public UploadWsClient(String tag, String userPhoneId, Handler uiHandler, ConnectListener listener) {
        super(tag);
        this.userPhoneId = userPhoneId;
        this.uiHandler = uiHandler;
        listeners.add(listener);
    }

    /** Whether the channel is open. */
    public boolean isOpen() {
        return isConnected();
    }

    /** The address connected to. */
    public String getAddress() {
        return address;
    }

    /**
     * Connects to wsAddress ("ws://host:port"), the query carrying the user's ids (WsHelper); the
     * listener hears the outcome on the main thread. False when there is no address to go to.
     */
    public boolean connectTo(String wsAddress) {
        if (TextUtils.isEmpty(wsAddress)) {
            connectEnded("no address of phone " + userPhoneId);
            return false;
        }
        address = wsAddress;
        Bundle session = RequestManager.getInstance().getBundle();
        connect(wsAddress, WsHelper.buildWsParams(session.getString("userId"), session.getString("accessToken"), null, userPhoneId));
        return client != null;
    }

    /** Text to the phone's launcher. */
    public void sendToLauncher(String text) {
        sendText(text);
    }

    /**
     * Queues the file at filePath with meta (what the phone does with it) and returns its uid, or
     * null when there is no such file. Not done within timeoutMs, it is cancelled and failed.
     */
    public String upload(String filePath, JSONObject meta, int timeoutMs) {
        File file = new File(filePath);
        if (!file.isFile()) {
            Log.info(tag, "no file " + filePath);
            return null;
        }
        String uid = UUID.randomUUID().toString();
        pending.add(uid);
        if ("createShortcut".equals(meta.optString("action"))) {
            shortcuts.add(uid);
        }
        if (!sender.isShutdown()) {
            sender.execute(() -> send(uid, file, meta));
        }
        uiHandler.postDelayed(() -> {
            if (pending.contains(uid)) {
                cancel(uid);
                failed(uid, AppContext.getContext().getString(R.string.streamsdk_ui_upload_app_failed));
            }
        }, timeoutMs);
        return uid;
    }

    /** The channel keeps no cloud storage to install a package from: it is always sent. */
    public boolean installFromCloudStorage(String pkgName) {
        return false;
    }

    /** Cancels the file uid: what is not yet sent stays, the phone drops what it has. */
    public void cancel(String uid) {
        if (pending.remove(uid) && isConnected()) {
            try {
                sendText(new JSONObject().put("fileUid", uid).put("cancel", true).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Closes the channel, waiting up to waitMillis. */
    public void disconnect(int waitMillis) {
        close(waitMillis);
    }

    private void send(String uid, File file, JSONObject meta) {
        try (InputStream in = new FileInputStream(file)) {
            sendText(new JSONObject().put("fileUid", uid).put("fileName", file.getName())
                    .put("fileLength", file.length()).put("meta", meta).toString());
            byte[] buffer = new byte[CHUNK];
            for (int n; pending.contains(uid) && (n = in.read(buffer)) > 0; ) {
                sendBinary(ByteBuffer.wrap(Arrays.copyOf(buffer, n)));
            }
        } catch (Exception e) {
            Log.error(tag, "send " + file + ": " + e);
            uiHandler.post(() -> failed(uid, e.toString()));
        }
    }

    /** The file uid failed: the caller hears it and its record goes. */
    private void failed(String uid, String message) {
        pending.remove(uid);
        UploadModel model = UploadManager.getUploadModelMap(userPhoneId).get(uid);
        if (model != null) {
            UploadManager.handleInstallFailed(message, model.pkgName, null, model);
        }
    }

    @Override
    public void onOpen() {
        opened = true;
        uiHandler.post(() -> connectEnded(null));
    }

    @Override
    public void onFailure(Exception error) {
        Log.info(tag, "failure " + error);
        sender.shutdown();
        uiHandler.post(() -> connectEnded(String.valueOf(error)));
    }

    @Override
    public void onClosed(int code, String reason) {
        sender.shutdown();
        uiHandler.post(() -> {
            connectEnded(code + " " + reason);
            if (UploadManager.wsClients.get(userPhoneId) == this) {
                UploadManager.wsClients.remove(userPhoneId);
            }
            // what was under way is sent again from its records on a new connection, as often as
            // the init config allows; then it is told as failed
            List<String> under = new ArrayList<>(pending);
            pending.clear();
            SdkInitConfig.ConfigItem config = SdkInitConfig.getConfigItem();
            if (!under.isEmpty() && UploadRetryCounter.retries < config.uploadRetryCount) {
                UploadRetryCounter.retries++;
                uiHandler.postDelayed(() -> UploadManager.doReUpload(userPhoneId), config.uploadRetryDelayed);
                return;
            }
            for (String uid : under) {
                UploadModel model = UploadManager.getUploadModelMap(userPhoneId).get(uid);
                if (model != null) {
                    UploadManager.sendUiError(model, AppContext.getContext().getString(R.string.streamsdk_ui_upload_app_failed), model.callback);
                }
            }
        });
    }

    /** then hears how the connect ends (on the main thread): at once when it has ended. */
    public void addConnectListener(ConnectListener then) {
        if (!connectEnded) {
            listeners.add(then);
        } else if (isConnected()) {
            then.onConnectSuccess();
        } else {
            then.onConnectFailed("not connected");
        }
    }

    /** The listeners hear the connect's outcome once: null reason when open. */
    private void connectEnded(String reason) {
        if (connectEnded) {
            return;
        }
        connectEnded = true;
        for (ConnectListener listener : listeners) {
            if (reason == null && opened) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailed(reason);
            }
        }
    }

    @Override
    public void onJsonMessage(JSONObject message) {
        uiHandler.post(() -> onReply(message));
    }

    private void onReply(JSONObject message) {
        Log.info(tag, "reply " + message);
        if ("getLocalUploadList".equals(message.optString("action"))) {
            UploadManager.syncLauncherUploadList(userPhoneId, message.optString("data"));
            return;
        }
        String uid = message.optString("fileUid");
        UploadModel model = UploadManager.getUploadModelMap(userPhoneId).get(uid);
        if (!pending.contains(uid)) {
            return;
        } else if (model == null) {
            // a shortcut's icon has no model and is done once sent; a file's model is kept by
            // UploadManager just after the uid is returned, so its reply waits for it
            if (shortcuts.contains(uid)) {
                if (message.optDouble("progress") >= 100) {
                    pending.remove(uid);
                    shortcuts.remove(uid);
                }
            } else {
                uiHandler.postDelayed(() -> onReply(message), 20);
            }
            return;
        }
        if (message.has("progress")) {
            float progress = (float) message.optDouble("progress");
            if (progress >= 100 && FileMimeType.APK != model.fileMimeType) {
                pending.remove(uid);
            }
            UploadManager.reportProgress(progress, model);
        } else if (String.valueOf(60120001).equals(message.optString("code"))) {
            pending.remove(uid);
            UploadManager.removeRecord(model.pkgName, model, model.toJson().toString());
            UploadManager.handleInstallApkSuccess(model);
        } else {
            failed(uid, message.optString("message"));
        }
    }
}
