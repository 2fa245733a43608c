package com.cylara.acsdk.stream;

import android.os.Bundle;
import android.view.View;

import com.cylara.acsdk.core.StreamSample;

/**
 * A stream's media tracks (1 audio, 2 video). Decoding, rendering and recording are the device's
 * (the native layer's): this keeps the views and the mute, and passes on nothing else.
 */
public class StreamController {
    public View renderView;
    public View previewView;
    public boolean muted;

    public void setRenderView(View view) {
        renderView = view;
    }

    public void setPreviewView(View view) {
        previewView = view;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public void setFeature(int feature) {
    }

    public void setSampleListener(int type, int index, SampleListener listener) {
    }

    public void setPaused(int type, boolean pause) {
    }

    public void setOrientation(int orientation, boolean forceLandscapeFrame) {
    }

    public void init(int type, Bundle params) {
    }

    public void process(int type, StreamSample sample) {
    }

    public void start(int type) {
    }

    public void stop(int type) {
    }

    public void close(int type) {
    }

    public void deinit(int type) {
    }

    public void release(int type) {
    }
}
