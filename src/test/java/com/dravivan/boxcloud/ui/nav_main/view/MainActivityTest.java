package com.dravivan.boxcloud.ui.nav_main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.LinearLayout;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.config.App;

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
        // the tab pages in the app so far: the cloud phone
        assertEquals(1, bar.getChildCount());
    }
}
