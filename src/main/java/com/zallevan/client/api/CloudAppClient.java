package com.zallevan.client.api;

import android.util.Log;

import org.json.JSONObject;

/**
 * The client SDK's facade. Its messages to a cloud phone travel over the phone's stream or, with
 * the phone closed, through the cloud service; neither is in this build yet, so they are logged
 * and dropped.
 */
public class CloudAppClient {

    private static final String TAG = "CloudAppClient";

    /** To the phone userPhoneId while it is not open, through the cloud service. */
    public static void sendExtraMsgToCloudServiceInOffline(String userPhoneId, JSONObject message) {
        Log.w(TAG, "not sent to " + userPhoneId + ", no cloud service client in this build: " + message);
    }

    /**
     * Sends the file at filePath into targetDir on the phone userPhoneId, over the phone's upload
     * channel, which is not in this build yet: the listener hears an error.
     */
    public static void uploadFile(String userPhoneId, String filePath, String targetDir, FileMimeType type, IRequestListener listener) {
        Log.w(TAG, "not sent to " + userPhoneId + ", no upload channel in this build: " + filePath);
        listener.onError("no upload channel in this build");
    }

    /** To the phone open in the player. */
    public static void sendExtMessageToCloud(String message) {
        Log.w(TAG, "not sent, no phone open: " + message);
    }
}
