package com.sq.cloudui.thirdpart.eventbus;

import android.view.View;

/** Asks the home for a piece of UI: key 1 the phone switcher (at a view), key 3 the shared-to-me tab. */
public class UiEvent {
    private final int key;
    private final Object data;

    public UiEvent(int key, Object data) {
        this.key = key;
        this.data = data;
    }

    public int getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }

    public static class ShowSwitchDeviceData {
        public View view;
    }
}
