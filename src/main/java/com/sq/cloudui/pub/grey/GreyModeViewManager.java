package com.sq.cloudui.pub.grey;

/**
 * Grey (mourning) mode: pages that adapt to it turn grey while the service's grey span runs.
 */
public class GreyModeViewManager {

    private static final GreyModeViewManager INSTANCE = new GreyModeViewManager();

    public interface IGreyAdapt {
        boolean isOnGreyMode();
    }

    public static GreyModeViewManager getInstance() {
        return INSTANCE;
    }

    /** No grey span is set in this app. */
    public boolean isOnGreyDuration() {
        return false;
    }
}
