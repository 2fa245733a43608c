package com.sq.cloudui.pub;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.sq.cloudui.common.util.ActivityLifeCallbackDefaultImpl;

/**
 * Tracks the activity in front (the Application registers it).
 */
public class ActivityKit extends ActivityLifeCallbackDefaultImpl {

    private static final ActivityKit INSTANCE = new ActivityKit();

    private Activity mCurrentActivity;

    public static ActivityKit getInstance() {
        return INSTANCE;
    }

    /** The activity that context is or wraps, or null. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The activity resumed last, until it is destroyed. */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }
}
