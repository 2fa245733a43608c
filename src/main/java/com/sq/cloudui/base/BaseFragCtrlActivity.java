package com.sq.cloudui.base;

import androidx.fragment.app.Fragment;

/**
 * A page that hosts a stack of fragments.
 */
public abstract class BaseFragCtrlActivity extends BaseUIActivity {

    /** Shows the fragment over the current one; back takes it off again. */
    public void addFragmentToBackStack(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
