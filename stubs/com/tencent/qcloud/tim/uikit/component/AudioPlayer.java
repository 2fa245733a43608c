// Stand-in for TUIKit (see TUIKit): the player of voice messages. The stand-in's chat sends no
// voice messages (its input has text and the app's "more" panel), so nothing plays to be stopped.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void stopPlay() {
    }
}
