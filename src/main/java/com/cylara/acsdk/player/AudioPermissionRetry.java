package com.cylara.acsdk.player;

import com.cylara.acsdk.widget.PermissionListener;

import org.json.JSONObject;

/** Starts the daemon's upstream again once its permission is granted (microphone; the camera's is the same). */
public class AudioPermissionRetry implements PermissionListener {
    private final AcsPlayerDaemon daemon;
    private final int type;
    private final JSONObject params;

    public AudioPermissionRetry(AcsPlayerDaemon daemon, int type, JSONObject params) {
        this.daemon = daemon;
        this.type = type;
        this.params = params;
    }

    @Override
    public void permissionGranted(String[] permissions) {
        daemon.outmediaInit(type, params);
    }

    @Override
    public void permissionDenied(String[] permissions) {
    }
}
