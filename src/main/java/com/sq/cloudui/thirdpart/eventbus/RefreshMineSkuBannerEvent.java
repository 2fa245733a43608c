package com.sq.cloudui.thirdpart.eventbus;

import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;

import java.util.List;

/** The phones the user's own banner shows changed. */
public class RefreshMineSkuBannerEvent {
    public final List<DeviceMachine> skuList;

    public RefreshMineSkuBannerEvent(List<DeviceMachine> skuList) {
        this.skuList = skuList;
    }
}
