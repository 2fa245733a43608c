package com.cylara.acsdk.player;

/** The daemon's task once a stream is ready: the stream's features are the native layer's, none runs in Java. */
public class FeatureRunnable implements Runnable {
    public FeatureRunnable(AcsPlayerDaemon daemon) {
    }

    @Override
    public void run() {
    }
}
