package com.cylara.acsdk.player;

import org.json.JSONObject;

/** The camera's retry: as the microphone's. */
public class CameraPermissionRetry extends AudioPermissionRetry {
    public CameraPermissionRetry(AcsPlayerDaemon daemon, int type, JSONObject params) {
        super(daemon, type, params);
    }
}
