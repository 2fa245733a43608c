package com.sq.sdk.cloudgame;

import android.app.Activity;
import android.os.Bundle;

import com.sq.cloudui.Log;
import com.sq.cloudui.cloud.CloudSdkEngine;
import com.zallevan.client.api.CloudAppClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud SDK's entry: the user's phones and the opening of one in the player, through the
 * client SDK (CloudAppClient). The config's listener hears the launch as messages
 * {"action": onLaunchSuccess | onFailureConnect (status, message) | onTerminal | onCloud2AppMessage
 * | onScreenshotUpdate, …}.
 */
public class CloudSdk {

    private static final String TAG = "CloudSdk";
    private static final CloudSdk INSTANCE = new CloudSdk();

    private List<String> mDeviceList = new ArrayList<>();
    private StartConfig mStartConfig;

    public static CloudSdk getInstance() {
        return INSTANCE;
    }

    /**
     * The userPhoneIds of the user's phones, in list order: the player switches among them, and
     * their screenshot sockets are opened.
     */
    public void setDeviceList(List<String> userPhoneIds) {
        mDeviceList = new ArrayList<>(userPhoneIds);
        for (String userPhoneId : userPhoneIds) {
            CloudSdkEngine.getInstance().openScreenshotSocket(userPhoneId);
        }
    }

    /** The config of the phone opened last. */
    public StartConfig getStartConfig() {
        return mStartConfig;
    }

    public void start(Activity activity, StartConfig config) {
        open(config, "start");
    }

    /** Opens a phone another user shares with this one. */
    public void openSharedDevice(Activity activity, StartConfig config) {
        open(config, "share");
    }

    private void open(StartConfig config, String method) {
        mStartConfig = config;
        Log.i(TAG, method + " " + config.getUserPhoneId() + " of " + mDeviceList.size() + " phones");
        Bundle launch = config.toLaunchBundle();
        launch.putString("method", method);
        launch.putString("cloud_type", "cloudphone");
        CloudAppClient.setCallback(new Listener(config.getListener()));
        CloudAppClient.start(launch);
    }

    /** Hands the client SDK's callbacks to the config's listener as its messages. */
    private static class Listener implements CloudAppClient.Callback {
        private final ICloudSdkListener mListener;

        Listener(ICloudSdkListener listener) {
            mListener = listener;
        }

        private void tell(int code, String action, Object... keyValues) {
            if (mListener == null) {
                return;
            }
            try {
                JSONObject message = new JSONObject().put("action", action);
                for (int i = 0; i + 1 < keyValues.length; i += 2) {
                    message.put((String) keyValues[i], keyValues[i + 1]);
                }
                mListener.onMessage(code, message.toString());
            } catch (JSONException e) {
                Log.e(TAG, "message " + action + ": " + e);
            }
        }

        @Override
        public void onSuccess() {
            tell(0, "onLaunchSuccess");
        }

        @Override
        public void onFailure(int code, String msg) {
            tell(code, "onFailureConnect", "status", code, "message", msg);
        }

        @Override
        public void onTerminated() {
            tell(0, "onTerminal");
        }

        @Override
        public void onExtMessageReceived(Activity activity, String message) {
            try {
                tell(0, "onCloud2AppMessage", "message", new JSONObject(message));
            } catch (JSONException e) {
                Log.e(TAG, "ext message " + message + ": " + e);
            }
        }

        @Override
        public void onScreenshotUpdate(String socket, String data) {
            try {
                tell(0, "onScreenshotUpdate", "data", new JSONObject().put("path", data).put("deviceId", socket));
            } catch (JSONException e) {
                Log.e(TAG, "screenshot " + data + ": " + e);
            }
        }
    }
}
