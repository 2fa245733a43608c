package com.zallevan.client.player;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cylara.utils.AppContext;
import com.cylara.utils.Log;
import com.ixdevia.client.api.SQClient;
import com.zallevan.client.exception.AcsPlayerException;
import com.zallevan.client.exception.ForceCloseException;
import com.zallevan.client.launch.StreamLauncher;

import core.PlayerManager;

/**
 * Starts the player of a launch (SQClient → xc.PlayerSession → AcsPlayerActivity, on the
 * streaming SDK) and tells the app, through CloudAppClientInternal, how its session goes: the
 * stream playing, a failure with its code and message, the user leaving, the end. A session's end
 * frees the player (SQClient.stop) for the next launch.
 */
public final class PlayerController implements SQClient.Callback {
    private static final String TAG = "PlayerController";
    private static final PlayerController instance = new PlayerController();

    public static PlayerController getInstance() {
        return instance;
    }

    /** Asks for the player with the launch's bundle (on the main thread); the callback tells the rest. */
    public boolean startPlayer(Bundle bundle) {
        Log.info(TAG, "startPlayer " + bundle.keySet());
        new Handler(Looper.getMainLooper()).post(() -> {
            SQClient.init(AppContext.getContext(), this);
            SQClient.start(null, bundle);
        });
        return true;
    }

    public void showError(int code, int resId) {
        showErrorDialog(code, AppContext.getContext().getString(resId));
    }

    public void showErrorDialog(int code, String message) {
        CloudAppClientInternal.callbackFailureToUi(code, message);
    }

    /** A launch that failed: the service's code and message when it refused, else 400. */
    public void reportException(Exception e) {
        if (e instanceof ForceCloseException) {
            showErrorDialog(((ForceCloseException) e).getErrCode(), ((ForceCloseException) e).getErrMsg());
        } else if (e instanceof AcsPlayerException) {
            showErrorDialog(((AcsPlayerException) e).getCode(), e.getMessage());
        } else {
            showErrorDialog(400, String.valueOf(e.getMessage()));
        }
    }

    /** The player daemon's state (PlayerManager.STATE_…). */
    public Object getStatus() {
        return PlayerManager.getInstance().state;
    }

    @Override
    public void onSuccess() {
        CloudAppClientInternal.postCallbackSuccess();
    }

    @Override
    public void onFailure(int code, String error) {
        CloudAppClientInternal.callbackFailureToUi(code, error);
    }

    @Override
    public void onTerminated() {
        SQClient.stop();
        StreamLauncher.getInstance().endLaunch();
        CloudAppClientInternal.exitSession();
    }

    @Override
    public void onBack(boolean fromAuth) {
        CloudAppClientInternal.callbackFailureToUi(5021008, "user exit");
    }

    @Override
    public void onExtMessageReceived(String msg) {
        CloudAppClientInternal.handleExtMessage(null, msg);
    }

    @Override
    public void onMenuOnClick(Activity activity, int id) {
    }

    @Override
    public void lifecycle(Activity activity, int stage) {
    }

    /** The service the launch talks to (the player asks it for its room's extras). */
    @Override
    public String getUrl() {
        return StreamLauncher.getInstance().getRequestBundle().getString("httpDomainName", "") + "/";
    }
}
