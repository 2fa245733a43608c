package xc;

import android.os.Bundle;

import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.media.MediaHelper;
import com.ixdevia.client.api.SQClient;
import com.ixdevia.client.api.SQConst;

import org.json.JSONException;
import org.json.JSONObject;

import core.PlayerManager;
import core.Session;

/**
 * A session's live push (rtmp_push_switch, rtmp_push_url, the audio mode): the launch carries it,
 * and a playing session gets a change at once, through the native layer. It keeps the SDK's
 * callback too (core.Session reads it).
 */
public final class LiveController {
    static final Bundle settings = new Bundle();

    public static void setCallback(SQClient.Callback callback) {
        Session.callback = callback;
    }

    /** A new session's live push: on or off. */
    public static void prepare(boolean live) {
        settings.clear();
        settings.putBoolean("rtmp_push_switch", live);
    }

    public static void startLive(Bundle bundle) {
        settings.putAll(bundle);
        apply();
    }

    public static void setAudioMode(SQConst.AudioMode mode) {
        settings.putString("audioMode", mode.name());
        apply();
    }

    private static void apply() {
        if (PlayerManager.getInstance().isPlaying()) {
            try {
                AcsPlayer.StreamSdkQ(MediaHelper.StreamSdkQ(settings, new JSONObject().put("action", "live")).toString());
            } catch (JSONException ignored) {
            }
        }
    }
}
