package com.sq.cloudui.thirdpart.eventbus;

import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;

/** Asks the home to open a link or a phone. */
public class OpenCloudPhoneEvent {
    private final Data data;

    public OpenCloudPhoneEvent(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
    }

    public static class LinkData extends Data {
        public String link;
    }

    public static class DeviceData extends Data {
        public DeviceMachine deviceBean;
        public int pos;
        public boolean isSwitch;
    }
}
