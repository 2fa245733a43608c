package core;

import android.os.Message;

import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.player.AcsPlayerDaemon;
import com.cylara.acsdk.player.ChatMessage;
import com.cylara.acsdk.player.PlayerListener;
import com.ixdevia.client.api.SQClient;

/**
 * The app's one player daemon (xc.PlayerSession starts its sessions). It tells the SDK's callback
 * that the stream is ready, failed or ended, and the player screen (its UI handler) of chat lines
 * (1212) and the cloud phone's orientation (1210).
 */
public final class PlayerManager extends AcsPlayerDaemon implements PlayerListener {
    private static final PlayerManager instance = new PlayerManager();

    public static PlayerManager getInstance() {
        return instance;
    }

    @Override
    public void uiPostTermination(int reason, String message) {
        super.uiPostTermination(reason, message);
        SQClient.Callback callback = Session.getCallback();
        if (callback != null) callback.onFailure(reason, message);
    }

    @Override
    public void onStreamReady() {
        SQClient.Callback callback = Session.getCallback();
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void onTerminated() {
        SQClient.Callback callback = Session.getCallback();
        if (callback != null) callback.onTerminated();
    }

    @Override
    public void onTextMessage(ChatMessage message) {
        uiMessage(Message.obtain(null, 1212, message));
    }

    @Override
    public void onDisplayChanged(int orientation) {
        uiMessage(Message.obtain(null, 1210, orientation, 0));
    }

    @Override
    public void onMtuChanged() {
    }

    @Override
    public void onSample(int type, StreamSample sample) {
    }
}
