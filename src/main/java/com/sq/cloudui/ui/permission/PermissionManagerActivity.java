/*
 * Hosts the permission manager screen. initView pushes a PermissionManagerFragment only when
 * getCurrentFragment() reports none, so a repeated setup does not stack a second copy. Back calls
 * finishPage instead of the inherited back handling.
 */
package com.sq.cloudui.ui.permission;

import android.view.ViewGroup;

import com.sq.cloudui.base.BaseFragCtrlActivity;

public class PermissionManagerActivity extends BaseFragCtrlActivity {

    @Override
    protected void initView(ViewGroup container) {
        super.initView(container);
        if (getCurrentFragment() == null) {
            addFragmentToBackStack(new PermissionManagerFragment(), PermissionManagerFragment.class.getSimpleName());
        }
    }

    @Override
    protected void initStatusBar() {
        applySystemBarTransparent();
    }

    @Override
    protected boolean toggleImmersiveStatusBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }
}
