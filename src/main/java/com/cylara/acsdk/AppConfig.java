package com.cylara.acsdk;

import android.graphics.Point;

/** The SDK's upstream media settings: the camera (size, and whether its preview is shown), codec and microphone profiles, the a/v offset. */
public final class AppConfig {
    public static class StreamConfig {
        public final Point resolution = new Point();
        public int fps;
    }

    private final StreamConfig streamConfig = new StreamConfig();
    private boolean showPreview;
    public int[] codecProfile = {-1, -1, -1};
    public int[] microphoneProfile = {0, 2, 64};
    public int timeOffset;

    /** Whether the bound view shows the camera's preview (set with the camera's size) rather than the played stream. */
    public boolean getBoxId() {
        return showPreview;
    }

    public void setCameraSize(boolean show, int width, int height) {
        showPreview = show;
        streamConfig.resolution.set(width, height);
    }

    public StreamConfig getStreamConfig() {
        return streamConfig;
    }

    public void setCodecProfile(int min, int max, int bps) {
        codecProfile = new int[]{min, max, bps};
    }

    public void setMicrophoneProfile(int source, int config, int bps) {
        microphoneProfile = new int[]{source, config, bps};
    }

    /** Sets the microphone's a/v sync offset in ms (SQClient.setMicrophoneTimeSlider calls it so). */
    public void getMediaInfo(int offset) {
        timeOffset = offset;
    }
}
