package com.sq.cloudui.ui.cloudphone.eventbus;

import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;

import java.util.List;

/** The home's list of phones was loaded (action tells from where). */
public class OnRefreshMachineEvent {
    public final String action;
    public final List<DeviceMachine> deviceList;

    public OnRefreshMachineEvent(String action, List<DeviceMachine> deviceList) {
        this.action = action;
        this.deviceList = deviceList;
    }
}
