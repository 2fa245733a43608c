package com.dravivan.boxcloud.ui.mine.my_order.view;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.started;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.SignedIn;
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;
import portal.Users;

/** My orders, from the mine tab's order row: one list per order status. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @Test
    public void eachTabListsTheOrdersOfItsStatus() throws Exception {
        PortalServer portal = PortalServer.start();
        Users.Member member = SignedIn.member(portal, "13900000004");
        portal.mine.order(member.uid, "云手机", "月卡", "新购", 30).orderStatus = 50;
        portal.mine.order(member.uid, "云手机", "周卡", "续费", 10);

        MainActivity main = SignedIn.mineTab();
        main.findViewById(R.id.tvMyOrder).performClick();
        MyOrderActivity orders = started(main, MyOrderActivity.class);
        RecyclerView all = list(orders, AllOrderFragment.class), toPay = list(orders, TobePaidFragment.class);
        RecyclerView paid = list(orders, PaidFragment.class), cancelled = list(orders, CancelPayFragment.class);
        await(() -> all.getChildCount() == 2 && toPay.getChildCount() == 1 && paid.getChildCount() == 1);

        assertEquals("周卡", ((TextView) toPay.getChildAt(0).findViewById(R.id.tv_sku_name)).getText().toString());
        assertEquals("月卡", ((TextView) paid.getChildAt(0).findViewById(R.id.tv_sku_name)).getText().toString());
        assertEquals(0, cancelled.getChildCount());
    }

    private static RecyclerView list(MyOrderActivity orders, Class<? extends Fragment> page) {
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == page) return fragment.requireView().findViewById(R.id.mRyOrderRecord);
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }
}
