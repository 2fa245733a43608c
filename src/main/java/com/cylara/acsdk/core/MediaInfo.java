package com.cylara.acsdk.core;

import android.os.Bundle;

/** A track's media profile, which the native layer fills (AcsConfig.native_read_profile). */
public class MediaInfo {
    public int orientation;
    public boolean forceLandscapeFrame;
    public int codec;
    public int width;
    public int height;
    public int fps;
    public int bitrate;

    public static native void nativeClassInit();

    public static MediaInfo create() {
        return new MediaInfo();
    }

    /** The profile as a track's stream parameters. */
    public void fillBundle(int type, Bundle bundle) {
        bundle.putInt("type", type);
        bundle.putInt("codec", codec);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putInt("fps", fps);
        bundle.putInt("bitrate", bitrate);
    }
}
