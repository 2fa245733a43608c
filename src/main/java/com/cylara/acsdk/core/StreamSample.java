package com.cylara.acsdk.core;

/** A piece of a media track, with its timing record. */
public class StreamSample {
    public AcsStatistic.AcsPerf perf;

    public static native void nativeClassInit();
}
