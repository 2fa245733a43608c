package com.sq.cloudui.ui.cloudphone.data;

/** How a phone's card shows it. */
public enum MachineUiState {
    online,
    reboot,
    /** No machine is bound to it. */
    offline,
    /** Under repair. */
    maintain,
    expired,
}
