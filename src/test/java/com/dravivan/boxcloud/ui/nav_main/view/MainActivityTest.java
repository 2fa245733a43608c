package com.dravivan.boxcloud.ui.nav_main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import android.widget.LinearLayout;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.config.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The boxcloud start: App, then MainActivity with its tab bar. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsUnderAppWithItsTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertSame(activity.getApplication(), App.mContext);
        LinearLayout bar = activity.findViewById(R.id.ll_main_tabs);
        // the tab pages in the app so far: messages, mine
        assertEquals(2, bar.getChildCount());
        assertEquals(MainActivity.TAB_MESSAGES, bar.getChildAt(0).getTag());
        assertEquals("我的", ((TextView) bar.getChildAt(1)).getText().toString());
    }
}
