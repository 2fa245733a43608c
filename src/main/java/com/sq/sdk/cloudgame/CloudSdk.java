package com.sq.sdk.cloudgame;

import android.app.Activity;

import com.sq.cloudui.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud SDK's entry: the user's phones and the opening of one in the player. The player and
 * its stream are the client SDK's (com.zallevan.client), which this build does not hold yet: an
 * open keeps its config and goes no further.
 */
public class CloudSdk {

    private static final String TAG = "CloudSdk";
    private static final CloudSdk INSTANCE = new CloudSdk();

    private List<String> mDeviceList = new ArrayList<>();
    private StartConfig mStartConfig;

    public static CloudSdk getInstance() {
        return INSTANCE;
    }

    /** The userPhoneIds of the user's phones, in list order: the player switches among them. */
    public void setDeviceList(List<String> userPhoneIds) {
        mDeviceList = new ArrayList<>(userPhoneIds);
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
        Log.w(TAG, method + " " + config.getUserPhoneId() + " of " + mDeviceList.size()
                + " phones: the player (client SDK) is not in this build");
    }
}
