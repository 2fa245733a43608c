package com.dravivan.boxcloud.ui.mine.coupon_center.view;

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

/** The coupon centre, from the mine tab's coupon row. */
@RunWith(RobolectricTestRunner.class)
public class CouponCenterActivityTest {

    @Test
    public void listsTheMembersCouponsAndDiscountCards() throws Exception {
        PortalServer portal = PortalServer.start();
        Users.Member member = SignedIn.member(portal, "13900000003");
        portal.mine.grant(member.uid, 0, "5", null, 7);
        portal.mine.grant(member.uid, 1, null, 0.8, 7);

        MainActivity main = SignedIn.mineTab();
        main.findViewById(R.id.tvCouponCenter).performClick();
        CouponCenterActivity center = started(main, CouponCenterActivity.class);
        RecyclerView coupons = list(center, CouponFragment.class), cards = list(center, DiscountCardFragment.class);
        await(() -> coupons.getChildCount() == 1 && cards.getChildCount() == 1);

        assertEquals("5.0", ((TextView) coupons.getChildAt(0).findViewById(R.id.tv_coupon_price)).getText().toString());
        assertEquals("8.0", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_coupon_discount)).getText().toString());
    }

    private static RecyclerView list(CouponCenterActivity center, Class<? extends Fragment> page) {
        for (Fragment fragment : center.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == page) return fragment.requireView().findViewById(R.id.mRyCoupon);
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }
}
