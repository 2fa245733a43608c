package com.sq.cloudplayerapp;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseFragment;
import com.sq.cloudui.base.BaseUIActivity;
import com.sq.cloudui.pub.TransferArguments;
import com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragment;
import com.sq.cloudui.wiget.SplashView;

/**
 * The sq home: the cloud phone page (CloudPhoneFragment). It comes up under the splash, which the
 * home page clears once it has loaded (or the delay below ends it). Its intent, kept fresh on
 * every new start, carries the launch link ("APP_LINK") and the push notification that its pages
 * read.
 */
public class MainActivity extends BaseUIActivity {

    /** The longest the splash stays. */
    private static final long SPLASH_MAX_MILLIS = 3000;

    @Override
    protected int getLayout() {
        return R.layout.bp_activity_main;
    }

    @Override
    protected void initView(ViewGroup container) {
        SplashView.with(this).applyAutoDismiss(SPLASH_MAX_MILLIS);
        if (getSupportFragmentManager().findFragmentById(R.id.bp_main_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.bp_main_content,
                    CloudPhoneFragment.newInstance(new TransferArguments(TAG, mBundle))).commitNow();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /** Results of pages started from the home's views go to its fragments. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment<?>) fragment).onMainActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
