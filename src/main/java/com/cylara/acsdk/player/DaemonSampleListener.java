package com.cylara.acsdk.player;

import com.cylara.acsdk.stream.SampleListener;

/** The daemon's sink for its streams' samples (the device's pipeline passes none to Java). */
public class DaemonSampleListener implements SampleListener {
    public DaemonSampleListener(AcsPlayerDaemon daemon) {
    }
}
