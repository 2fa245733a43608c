/*
 * Forwards each SDK message code and text, with the stored layout, to
 * GridSelectionModeLayout.handleBatchStopAppResponse and returns that handler's boolean unchanged.
 */
package com.sq.cloudui.ui.cloudphone.widget;

import com.sq.sdk.cloudgame.ICloudSdkListener;

public final class GridSelectionSdkCallbackListener implements ICloudSdkListener {
    public final GridSelectionModeLayout layout;

    public GridSelectionSdkCallbackListener(GridSelectionModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onMessage(int i, String str) {
        return GridSelectionModeLayout.handleBatchStopAppResponse(layout, i, str);
    }
}
