package com.sq.cloudui.api;

import com.sq.cloudui.Log;

/** Tells of a request's progress; the request is named by its listener. */
public class ProgressNotifier {

    public static void notifyProgress(Object listener, float progress) {
        Log.d("ProgressNotifier", listener + " progress " + progress);
    }
}
