/*
 * Forwards each SDK message code and text, together with the stored owner, to
 * GridSelectionModeLayout$1.handleBatchUninstallResponse and returns that handler's boolean
 * unchanged.
 */
package com.sq.cloudui.ui.cloudphone.widget;

import com.sq.sdk.cloudgame.ICloudSdkListener;

public final class GridSelectionAnonymousSdkListener implements ICloudSdkListener {

    public final GridSelectionModeLayout$1 owner;

    public GridSelectionAnonymousSdkListener(GridSelectionModeLayout$1 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMessage(int i, String str) {
        return GridSelectionModeLayout$1.handleBatchUninstallResponse(owner, i, str);
    }
}
