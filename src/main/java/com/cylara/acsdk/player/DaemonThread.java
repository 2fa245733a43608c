package com.cylara.acsdk.player;

import android.os.HandlerThread;
import android.os.Process;

/** The thread the daemon's work runs on. */
public class DaemonThread extends HandlerThread {
    public DaemonThread(AcsPlayerDaemon daemon, String name) {
        super(name, Process.THREAD_PRIORITY_DISPLAY);
    }
}
