package com.sq.cloudui.ui.cloudphone.eventbus;

/** Asks the home to load its list again, with a loading view or after a short delay. */
public class OnRefreshCloudPhoneListEvent {
    public final boolean isShowLoadingView;
    public final boolean isDelay;

    public OnRefreshCloudPhoneListEvent(boolean isShowLoadingView, boolean isDelay) {
        this.isShowLoadingView = isShowLoadingView;
        this.isDelay = isDelay;
    }
}
