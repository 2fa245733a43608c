package com.dravivan.boxcloud.ui.buy.index.view;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.buy.extent_server.view.ExtentServerFragment;
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;
import com.dravivan.boxcloud.widgets.CustomSlidingTabLayout;
import com.sollerix.statusview.StatusFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/** The buy tab of MainActivity: a page per product on sale, then the extension services. */
@RunWith(RobolectricTestRunner.class)
public class BuyFragmentTest {

    /** The app's start on the buy tab, once its first product page has loaded. */
    public static BuyFragment buyTab() throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .putExtra("index", MainActivity.TAB_BUY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        BuyFragment buy = (BuyFragment) main.getSupportFragmentManager().getFragments().get(0);
        StatusFrameLayout status = buy.requireView().findViewById(R.id.mStatusLayout);
        await(() -> status.getViewStatus() == 0);
        return buy;
    }

    @Test
    public void showsOnePagePerProductAndTheExtensionServices() throws Exception {
        PortalServer.start();
        BuyFragment buy = buyTab();

        CustomSlidingTabLayout tabs = buy.requireView().findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("云手机标准版", tabs.getTitleView(0).getText().toString());
        assertEquals("云手机高配版", tabs.getTitleView(1).getText().toString());
        assertEquals("扩展服务", tabs.getTitleView(2).getText().toString());
        assertEquals(2, ((DeviceSelectFragment) buy.mFragments.get(1)).getProductId());
        assertTrue(buy.mFragments.get(2) instanceof ExtentServerFragment);
    }
}
