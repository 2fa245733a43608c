package com.cylara.acsdk.player;

import com.cylara.acsdk.core.StreamSample;

/** What the player daemon tells of its stream. */
public interface PlayerListener {
    void onMtuChanged();

    void onDisplayChanged(int orientation);

    void onTerminated();

    void onStreamReady();

    void onTextMessage(ChatMessage message);

    void onSample(int type, StreamSample sample);
}
