package com.zallevan.client.request;

import android.content.Context;
import android.os.Bundle;

import com.zallevan.client.exception.AcsPlayerException;
import com.zallevan.client.launch.StreamLauncher;

import com.zallevan.client.player.PlayerType;

import org.json.JSONObject;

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

    /** Whether a launch's requests are still on their way. */
    public static boolean isRequestPending() {
        return StreamLauncher.getInstance().isLaunching();
    }

    // The legacy (SQC) service's calls. The sq app's service is the CPC one (HttpConfig.isCpc);
    // no legacy service exists here, so each of them fails.

    public static void init(Context context) {
    }

    public void start(Context context) throws AcsPlayerException {
        throw noLegacyService();
    }

    public void join(Context context) throws AcsPlayerException {
        throw noLegacyService();
    }

    public void openSharedDevice(Context context, Bundle bundle) throws AcsPlayerException {
        throw noLegacyService();
    }

    public void getAuthToken(Context context) throws AcsPlayerException {
        throw noLegacyService();
    }

    public void getAuthToken(Context context, Bundle bundle) throws AcsPlayerException {
        throw noLegacyService();
    }

    /** The cached license's check: empty, so the launch goes on without the cache. */
    public String getPlayerLicenseVerify(Context context, Bundle bundle) {
        return "";
    }

    public void uploadTraceSudunInfo(Context context, JSONObject info) throws AcsPlayerException {
        throw noLegacyService();
    }

    public void uploadTraceBehaviorInfo(Context context, JSONObject info) throws AcsPlayerException {
        throw noLegacyService();
    }

    private static AcsPlayerException noLegacyService() {
        return new AcsPlayerException(5021001, "no legacy (SQC) service");
    }
}
