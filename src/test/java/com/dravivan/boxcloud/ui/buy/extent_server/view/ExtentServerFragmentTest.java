package com.dravivan.boxcloud.ui.buy.extent_server.view;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.buy.index.view.BuyFragment;
import com.dravivan.boxcloud.ui.buy.index.view.BuyFragmentTest;
import com.dravivan.boxcloud.ui.buy.order_pay.view.DeviceOrderConfirmActivity;
import com.dravivan.boxcloud.ui.mine.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;
import portal.Users;

/** The extension services, the buy tab's last page: buying one for a device. */
@RunWith(RobolectricTestRunner.class)
public class ExtentServerFragmentTest {

    @Test
    public void buyingAServiceForADeviceCreatesItsOrder() throws Exception {
        PortalServer portal = PortalServer.start();
        Users.Member member = SignedIn.member(portal, "13900000721");
        portal.cloudPhones.addDevice(member.mobile, "我的云机", 1, 100);
        BuyFragment buy = BuyFragmentTest.buyTab();
        buy.gotoExtentServerFragment();
        RecyclerView services = buy.mFragments.get(2).requireView().findViewById(R.id.ryExtentServer);
        await(() -> services.getChildCount() == 2);

        services.getChildAt(0).findViewById(R.id.tv_buy_extent_server).performClick();
        ExtentServerSelectActivity select = started(buy.requireActivity(), ExtentServerSelectActivity.class);
        RecyclerView sections = select.findViewById(R.id.mRyExtendServer);
        await(() -> sections.getChildCount() == 2);
        select.findViewById(R.id.tvExtentServerBuy).performClick();

        await(() -> shadowOf(select).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(select).getNextStartedActivity();
        assertEquals(DeviceOrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("语音通话", confirm.getStringExtra("productName"));
        assertEquals("30天", confirm.getStringExtra("orderName"));
        assertEquals(9.9, confirm.getDoubleExtra("totalPayAmount", 0), 0.001);
    }
}
