package com.cylara.acsdk.core;

import com.cylara.acsdk.adapter.AcsPlayer;

import org.json.JSONObject;

/** Starts an app on the cloud phone (through the native layer's command channel). */
public final class PkgLauncher {
    public static void launch(String pkg) {
        AcsPlayer.StreamSdkQ("{\"action\":\"startPkg\",\"pkg\":" + JSONObject.quote(pkg) + "}");
    }
}
