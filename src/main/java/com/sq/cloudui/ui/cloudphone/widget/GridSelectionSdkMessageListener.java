/*
 * Forwards each SDK message code and text, with the stored layout, to
 * GridSelectionModeLayout.handleBatchResetResponse and returns that handler's boolean unchanged.
 */
package com.sq.cloudui.ui.cloudphone.widget;

import com.sq.sdk.cloudgame.ICloudSdkListener;

public final class GridSelectionSdkMessageListener implements ICloudSdkListener {
    public final GridSelectionModeLayout layout;

    public GridSelectionSdkMessageListener(GridSelectionModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onMessage(int i, String str) {
        return GridSelectionModeLayout.handleBatchResetResponse(layout, i, str);
    }
}
