package com.sq.cloudui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A page of one fragment: the class that the extra "fragment" names, given the page's extras as
 * its arguments. The sq pages that are fragments (FAQ, picture upload, redeem code) open in it.
 */
public class FragmentPageActivity extends BaseFragCtrlActivity {

    private static final String KEY_FRAGMENT = "fragment";

    public static void start(Context context, Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = new Intent(context, FragmentPageActivity.class).putExtras(args)
                .putExtra(KEY_FRAGMENT, fragment.getName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView(ViewGroup container) {
        super.initView(container);
        if (getCurrentFragment() == null) {
            String name = mBundle.getString(KEY_FRAGMENT);
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
            fragment.setArguments(mBundle);
            addFragmentToBackStack(fragment, fragment.getClass().getSimpleName());
        }
    }
}
