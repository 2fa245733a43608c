package com.sq.cloudui.ui.cloudphone.bean;

import java.io.Serializable;

/**
 * A phone's settings: hidden from the home list.
 */
public class MachineBean implements Serializable {
    private boolean enableHide;

    public boolean isEnableHide() {
        return enableHide;
    }

    public void setEnableHide(boolean enableHide) {
        this.enableHide = enableHide;
    }
}
