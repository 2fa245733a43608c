package com.zallevan.client.api;

/** What a file sent to a cloud phone is: an app to install, a picture or another file. */
public enum FileMimeType {
    APK("installApk"), IMAGE("uploadImage"), FILES("uploadFile");

    private final String action;

    FileMimeType(String action) {
        this.action = action;
    }

    /** What the phone's upload channel does with the file (the "action" sent with it). */
    public String getAction() {
        return action;
    }
}
