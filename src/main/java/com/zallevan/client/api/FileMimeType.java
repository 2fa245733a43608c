package com.zallevan.client.api;

/** What a file sent to a cloud phone is: an app to install, a picture or another file. */
public enum FileMimeType {
    APK, IMAGE, FILES
}
