package com.cylara.acsdk.helper;

import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.acsdk.core.AcsConfig;
import com.cylara.acsdk.media.StreamSdkI;
import com.cylara.utils.Log;
import com.cylara.utils.StreamSdkO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects device, network and decoder data and passes it to the native and adapter layers.
 */
public final class PlayerHelper {

    private static void pushDecoderCapabilities() {
        AcsConfig.nativePutInfo("decoderCapabilities", com.cylara.acsdk.media.StreamSdkY.StreamSdkU().toString());
    }

    public static JSONObject deviceInfo() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("model", Build.MODEL);
        obj.put("manufacturer", Build.MANUFACTURER);
        try {
            // Any failure during the carrier lookup is recorded as "unknown".
            obj.put("carriers", com.cylara.acsdk.StreamSdkQ.StreamSdkO().getSimOperatorName());
        } catch (Exception e) {
            obj.put("carriers", "unknown");
        }
        try {
            Location loc = com.cylara.acsdk.sensor.StreamSdkQ.StreamSdkQ();
            // Longitude comes before latitude. A null location or any failure gives "0.000,0.000".
            obj.put("gps", loc.getLongitude() + "," + loc.getLatitude());
        } catch (Exception e) {
            obj.put("gps", "0.000,0.000");
        }
        obj.put("cpu.abi", Build.CPU_ABI);
        obj.put("API", Build.VERSION.SDK_INT);
        return obj;
    }

    public static void uploadDeviceInfo() {
        StreamSdkO.StreamSdkQ().StreamSdkQ(new Runnable() {
            @Override
            public void run() {
                AcsConfigEx.StreamSdkQ(new String[]{com.cylara.utils.DirUtils.StreamSdkW(),
                        com.cylara.https.StreamSdkQ.StreamSdkR(3000)});
            }
        });
    }

    public static void pushCapabilitiesAsync() {
        StreamSdkO.StreamSdkQ().StreamSdkQ(() -> pushDecoderCapabilities());
    }

    public static void saveCameraInfo() {
        try {
            JSONObject json = StreamSdkI.StreamSdkE();
            // A null result writes no file and sends nothing.
            if (json != null) {
                File file = new File(AcsConfig.StreamSdkQ(), "camera.json");
                OutputStream os = new FileOutputStream(file);
                os.write(json.toString().getBytes());
                os.close();
                // The file is closed before its absolute path is handed on, so the content is
                // fully written.
                com.cylara.acsdk.adapter.IPlayer.get().submitFile(2, file.getAbsolutePath(), "camera.json", 100);
            }
        } catch (Exception e) {
            Log.error("PlayerHelper", e.toString());
            e.printStackTrace();
        }
    }

    // -1: no network, 1: wifi, 0: other
    private static int networkType() {
        ConnectivityManager cm = com.cylara.acsdk.StreamSdkQ.StreamSdkR();
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not available, counts as no network.
        if (info == null || !info.isAvailable()) {
            return -1;
        }
        // Wifi is checked separately, so an active mobile network still reports 1 while wifi is
        // connected.
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null != wifiInfo) {
            NetworkInfo.State state = wifiInfo.getState();
            if (null != state) {
                // CONNECTING counts as wifi as well.
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public static void updateNetwork() {
        try {
            com.cylara.acsdk.adapter.IPlayerEx.setExtraUserAgent(PlayerHelper.deviceInfo());
            int network = networkType();
            // Device info is sent before this check, even when the network value is -1. Only -1 is
            // withheld from setNetworkType.
            if (network >= 0) {
                com.cylara.acsdk.adapter.IPlayerEx.setNetworkType(network);
            }
        } catch (Exception e) {
            Log.error("PlayerHelper", e.toString());
            e.printStackTrace();
        }
    }
}
