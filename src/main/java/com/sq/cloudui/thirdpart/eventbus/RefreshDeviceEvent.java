package com.sq.cloudui.thirdpart.eventbus;

import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.ui.cloudphone.bean.MachineBean;

/** A phone's settings changed: the phone as it is now, and its settings before. */
public class RefreshDeviceEvent {
    private final DeviceMachine device;
    private final MachineBean srcDevice;

    public RefreshDeviceEvent(DeviceMachine device, MachineBean srcDevice) {
        this.device = device;
        this.srcDevice = srcDevice;
    }

    public DeviceMachine getDevice() {
        return device;
    }

    public MachineBean getSrcDevice() {
        return srcDevice;
    }
}
