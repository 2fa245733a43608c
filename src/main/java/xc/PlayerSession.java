package xc;

import android.os.Bundle;
import android.view.View;

import com.cylara.acsdk.android.R;
import com.ixdevia.client.api.SQConst;
import com.ixdevia.client.player.AcsPlayerActivity;

import core.PlayerManager;
import core.Session;
import sig.UserSig;

/**
 * The session SQClient starts on the app's one player daemon (core.PlayerManager): sets the
 * daemon up, launches it with the live push settings, and opens the player screen.
 */
public final class PlayerSession {
    private static final PlayerSession instance = new PlayerSession();
    private final PlayerManager player = PlayerManager.getInstance();
    public boolean started;

    public static PlayerSession getInstance() {
        return instance;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    /** A failed launch (a session still ending) is told as a termination, to the screen and the callback. */
    public void launch(Bundle bundle) {
        Session.roomId = UserSig.randomRoomId();
        Session.boxId = null;
        bundle.putAll(LiveController.settings);
        player.setup(player, false);
        if (player.launch(bundle)) {
            AcsPlayerActivity.launch(bundle);
        } else {
            player.uiPostTermination(SQConst.SQRET_INTERNAL_ERROR, R.string.unknown_error);
        }
    }

    public boolean isLocked() {
        return player.isLocked();
    }

    public void bindview(View view) {
        player.bindview(view);
    }

    public void terminate() {
        player.terminate();
    }
}
