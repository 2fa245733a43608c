package com.dravivan.boxcloud.ui.nav_main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import android.widget.LinearLayout;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.config.App;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/** The boxcloud start: App, then MainActivity with its tab bar. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsUnderAppWithItsTabs() throws Exception {
        // the cloud-phone tab asks the portal for the account's devices
        PortalServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertSame(activity.getApplication(), App.mContext);
        LinearLayout bar = activity.findViewById(R.id.ll_main_tabs);
        // the tab pages: cloud phone, buy, messages, mine
        assertEquals(4, bar.getChildCount());
        assertEquals(MainActivity.TAB_MESSAGES, bar.getChildAt(2).getTag());
        assertEquals("我的", ((TextView) bar.getChildAt(3)).getText().toString());
        assertTrue(bar.getChildAt(0).isSelected());

        activity.gotoMineFragment();
        assertTrue(bar.getChildAt(3).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());
    }

    @Test
    public void theIndexExtraPicksTheTab() throws Exception {
        PortalServer.start();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .putExtra("index", MainActivity.TAB_MINE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        LinearLayout bar = activity.findViewById(R.id.ll_main_tabs);
        assertTrue(bar.getChildAt(3).isSelected());
        activity.onNewIntent(new Intent().putExtra("index", MainActivity.TAB_MESSAGES));
        assertTrue(bar.getChildAt(2).isSelected());
    }
}
