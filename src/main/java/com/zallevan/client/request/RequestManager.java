package com.zallevan.client.request;

import android.os.Bundle;

import com.zallevan.client.player.PlayerType;

/**
 * The session of the current launch: its request bundle, the player it plays with and the member
 * (tenant) the SDK serves.
 */
public class RequestManager implements IRequest {

    private static final RequestManager INSTANCE = new RequestManager();
    private static PlayerType playerType = PlayerType.PLAYER_ACS;

    private Bundle bundle = new Bundle();
    private String memId;

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public static synchronized void setPlayerType(PlayerType type) {
        playerType = type;
    }

    public static synchronized PlayerType getPlayerType() {
        return playerType;
    }

    @Override
    public synchronized Bundle getBundle() {
        return bundle;
    }

    @Override
    public synchronized void putBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public synchronized String getMemId() {
        return memId;
    }

    public synchronized void setMemId(String memId) {
        this.memId = memId;
    }
}
