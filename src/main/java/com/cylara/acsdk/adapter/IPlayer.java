package com.cylara.acsdk.adapter;

import com.cylara.acsdk.core.AcsStatistic;

/**
 * The client SDK's player (its ACSDK implementation, AcsPlayerAdapter, and the rest of its members come
 * with the client SDK); null until that sets one.
 */
public abstract class IPlayer {
    static IPlayer player;

    public static IPlayer get() {
        return player;
    }

    /** Records a state for a track's sample timing. */
    public abstract void StreamSdkQ(int track, AcsStatistic.AcsPerf perf, int state);
}
