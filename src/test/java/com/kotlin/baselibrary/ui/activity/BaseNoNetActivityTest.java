package com.kotlin.baselibrary.ui.activity;

import static org.junit.Assert.assertEquals;

import com.dravivan.boxcloud.R;
import com.sollerix.statusview.StatusFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page status that every boxcloud screen shows through showPageStatus. */
@RunWith(RobolectricTestRunner.class)
public class BaseNoNetActivityTest {

    public static class StatusActivity extends BaseNoNetActivity {
        @Override
        public int getLayoutId() {
            return R.layout.test_status_frame;
        }
    }

    @Test
    public void showPageStatusSwitchesTheStatusView() {
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
        StatusFrameLayout layout = (StatusFrameLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        activity.showPageStatus(1);
        assertEquals(0, layout.getViewStatus()); // nothing before setStatusView
        activity.setStatusView(layout);
        int[] statuses = {1, 2, 3, 4, 5, 0};
        for (int status : statuses) {
            activity.showPageStatus(status);
            assertEquals(status, layout.getViewStatus());
        }
        activity.showPageStatus(9);
        assertEquals(0, layout.getViewStatus());
    }
}
