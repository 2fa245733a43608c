package com.cylara.acsdk.adapter;

import com.cylara.acsdk.core.AcsStatistic;

/**
 * The client SDK's player (its ACSDK implementation, StreamSdkQ, and the rest of its members come
 * with the client SDK); null until that sets one.
 */
public abstract class StreamSdkW {
    static StreamSdkW player;

    public static StreamSdkW StreamSdkY() {
        return player;
    }

    /** Records a state for a track's sample timing. */
    public abstract void StreamSdkQ(int track, AcsStatistic.AcsPerf perf, int state);
}
