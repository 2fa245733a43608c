/*
 * Matches a DeviceMachine against a fixed device id, with the comparison done by
 * CloudPhoneFragment.isSameDeviceId, so it can be used to filter or find devices.
 */
package com.sq.cloudui.ui.cloudphone.view;

import androidx.core.util.Predicate;
import androidx.core.util.i_2;

import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;

public final class DeviceIdPredicate implements Predicate {
    public final String deviceId;

    public DeviceIdPredicate(String str) {
        deviceId = str;
    }

    @Override
    public Predicate and(Predicate predicate) {
        return i_2.a(this, predicate);
    }

    @Override
    public Predicate negate() {
        return i_2.b(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return i_2.c(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        // The raw Predicate is cast on each call, so passing anything other than a DeviceMachine
        // throws ClassCastException.
        return CloudPhoneFragment.isSameDeviceId(deviceId, (DeviceMachine) obj);
    }
}
