package com.sq.cloudui.base;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.BarUtils;
import com.sq.cloudui.R;

/**
 * A page that hosts a stack of fragments; back takes the top one off, and closes the page at the
 * last.
 */
public abstract class BaseFragCtrlActivity extends BaseUIActivity {

    @Override
    protected int getLayout() {
        return R.layout.bp_activity_frag_ctrl;
    }

    /** Shows the fragment over the current one; back takes it off again. */
    public void addFragmentToBackStack(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** The fragment on top, or null. */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Status and navigation bars see-through, with dark icons. */
    protected void applySystemBarTransparent() {
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);
        BarUtils.transparentNavBar(this);
        BarUtils.setNavBarLightMode(this, true);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finishPage();
        }
    }
}
