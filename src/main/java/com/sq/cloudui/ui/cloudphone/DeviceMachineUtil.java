package com.sq.cloudui.ui.cloudphone;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.Pair;

import com.sq.cloudui.R;
import com.sq.cloudui.pub.CollectionUtils;
import com.sq.cloudui.pub.ResUtil;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.ui.cloudphone.data.MachineUiState;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups over a list of phones (by userPhoneId) and how a phone's state shows.
 */
public class DeviceMachineUtil {

    /** -1 when no phone has the id. */
    public static int findDevicePosition(List<DeviceMachine> list, String userPhoneId) {
        if (list == null || userPhoneId == null) {
            return -1;
        }
        return CollectionUtils.findElementIndex(list, machine -> userPhoneId.equals(machine.getUserPhoneId()));
    }

    public static int findDevicePosition(List<DeviceMachine> list, DeviceMachine device) {
        return device == null ? -1 : findDevicePosition(list, device.getUserPhoneId());
    }

    public static DeviceMachine findDevice(List<DeviceMachine> list, String userPhoneId) {
        return findDevice(list, findDevicePosition(list, userPhoneId));
    }

    /** Null for a position off the list. */
    public static DeviceMachine findDevice(List<DeviceMachine> list, int position) {
        return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public static MachineUiState getMachineUiState(DeviceMachine machine) {
        if (DeviceMachine.RebootEntity.isDeviceRebooting(machine)) {
            return MachineUiState.reboot;
        } else if (machine.getMaintStatus() == 3) {
            return MachineUiState.maintain;
        } else if (machine.isVailExpireDate()) {
            return MachineUiState.expired;
        }
        return TextUtils.isEmpty(machine.getDeviceId()) ? MachineUiState.offline : MachineUiState.online;
    }

    /** The state's name and its colour. */
    public static Pair<String, ColorStateList> getDeviceStatusUiStyle(Context context, MachineUiState state) {
        int color = state == MachineUiState.online ? R.color.bp_cp_state_online
                : state == MachineUiState.reboot ? R.color.bp_cp_state_busy : R.color.bp_cp_state_off;
        return new Pair<>(state.name(), ColorStateList.valueOf(context.getColor(color)));
    }

    /** A phone without a name gets the default one with its place in the list: "…1", "…2". */
    public static void fillDeviceName(List<DeviceMachine> list) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).getDeviceName())) {
                list.get(i).setDeviceName(ResUtil.getString(R.string.bp_ui_my_device) + (i + 1));
            }
        }
    }

    /** The user's own phones, which its banner shows. */
    public static List<DeviceMachine> getSkuBannerItemList(List<DeviceMachine> list) {
        return CollectionUtils.filterList(list, machine -> !machine.isBeShared());
    }

    /** The phones of page (from 0) with size a page; null past the last page. */
    public static List<DeviceMachine> getPageData(List<DeviceMachine> list, int page, int size) {
        int from = page * size;
        if (from >= list.size() || from < 0) {
            return null;
        }
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }
}
