package com.sq.cloudui.thirdpart.eventbus;

import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;

/** A phone got a new name. */
public class OnRefreshDeviceNameEvent {
    public final DeviceMachine deviceMachine;

    public OnRefreshDeviceNameEvent(DeviceMachine deviceMachine) {
        this.deviceMachine = deviceMachine;
    }
}
