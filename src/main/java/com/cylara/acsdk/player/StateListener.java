package com.cylara.acsdk.player;

/** Told when the daemon's microphone (1) or camera (2) upstream starts or ends. */
public interface StateListener {
    void onOutmediaInit(int type);

    void onOutmediaDeinit(int type);
}
