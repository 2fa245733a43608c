package com.sq.cloudui.ui.cloudphone.widget;

import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;

import java.util.function.Function;

/** A phone's userDeviceId, the id batch tasks name phones by. */
public class UserDeviceIdMapper implements Function<DeviceMachine, String> {

    @Override
    public String apply(DeviceMachine machine) {
        return machine.getUserDeviceId();
    }
}
