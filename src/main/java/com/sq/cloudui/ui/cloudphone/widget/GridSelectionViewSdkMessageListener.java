/*
 * Forwards each SDK message code and text to
 * GridSelectionModeLayout.handleDeviceAppIntersectResponse along with the layout, view and
 * consumer captured at construction, and returns that handler's boolean unchanged.
 */
package com.sq.cloudui.ui.cloudphone.widget;

import android.view.View;

import androidx.core.util.Consumer;

import com.sq.sdk.cloudgame.ICloudSdkListener;

public final class GridSelectionViewSdkMessageListener implements ICloudSdkListener {
    public final GridSelectionModeLayout layout;

    public final View view;

    /**
     * Raw Consumer type; it is handed to the handler unchanged on every message.
     */
    public final Consumer consumer;

    public GridSelectionViewSdkMessageListener(GridSelectionModeLayout layout, View view, Consumer consumer) {
        this.layout = layout;
        this.view = view;
        this.consumer = consumer;
    }

    @Override
    public final boolean onMessage(int i, String str) {
        return GridSelectionModeLayout.handleDeviceAppIntersectResponse(layout, view, consumer, i, str);
    }
}
