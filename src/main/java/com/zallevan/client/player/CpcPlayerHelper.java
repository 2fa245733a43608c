package com.zallevan.client.player;

import android.content.Context;
import android.os.Bundle;

import com.zallevan.client.cache.BundleParser;
import com.zallevan.client.exception.ForceCloseException;
import com.zallevan.client.request.RequestManager;
import com.zallevan.client.request.cpc.CpcApiProvider;
import com.zallevan.client.request.cpc.clientapi.ClientApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shared phone's launch on the CPC service: its share room's check, the phone's info and its
 * stream (what each gives joins the launch bundle), then the player.
 */
public final class CpcPlayerHelper {
    private static final CpcPlayerHelper instance = new CpcPlayerHelper();

    public static CpcPlayerHelper getInstance() {
        return instance;
    }

    /** The app to open, under the name the share calls give it. */
    public void prepareLaunch(Bundle bundle) {
        bundle.putString("pkg", bundle.getString("pkgName"));
    }

    public boolean shareOpen(Context context, Bundle bundle) throws ForceCloseException, JSONException {
        ClientApiRequest api = CpcApiProvider.getInstance().clientApi();
        api.setCommonHeaderParams(bundle);
        api.checkReady(bundle, null);
        join(bundle, api.getUserDeviceInfo(bundle, null));
        join(bundle, api.openStreaming(bundle, null));
        RequestManager.getInstance().putBundle(bundle);
        CloudAppClientInternal.setClientOptions(bundle, false);
        return PlayerController.getInstance().startPlayer(bundle);
    }

    private static void join(Bundle bundle, String body) throws JSONException {
        JSONObject data = body == null ? null : new JSONObject(body).optJSONObject("data");
        if (data != null) {
            bundle.putAll(BundleParser.fromJson(data));
        }
    }
}
