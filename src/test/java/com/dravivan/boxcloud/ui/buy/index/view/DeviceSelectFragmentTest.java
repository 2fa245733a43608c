package com.dravivan.boxcloud.ui.buy.index.view;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.bean.LoginOperationEventBusBean;
import com.dravivan.boxcloud.ui.buy.order_pay.view.DeviceOrderConfirmActivity;
import com.dravivan.boxcloud.ui.buy.selectDiscount.view.SelectDiscountActivity;
import com.dravivan.boxcloud.ui.mine.SignedIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import portal.Mine;
import portal.PortalServer;
import portal.Users;

/** A product page of the buy tab: packages, areas, the coupon picker, and buying. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSelectFragmentTest {

    /** The rows of the first product's page, once its packages, areas and coupon row are in. */
    private static RecyclerView rows(BuyFragment buy) throws InterruptedException {
        RecyclerView rows = buy.mFragments.get(0).requireView().findViewById(R.id.ryDeviceMulti);
        await(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() > 0
                && ((RecyclerView) rows.getChildAt(0).findViewById(R.id.ry_device_price)).getChildCount() == 2);
        return rows;
    }

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView rows, int position) throws InterruptedException {
        rows.scrollToPosition(position);
        await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(RecyclerView rows, int row, int list, int item) throws InterruptedException {
        ((RecyclerView) row(rows, row).findViewById(list)).getChildAt(item).performClick();
    }

    @Test
    public void aCouponChosenInThePickerComesOffThePrice() throws Exception {
        PortalServer portal = PortalServer.start();
        Users.Member member = SignedIn.member(portal, "13900000701");
        portal.mine.grant(member.uid, 0, "10", null, 7).skuIdArr.add(12);
        BuyFragment buy = BuyFragmentTest.buyTab();
        RecyclerView rows = rows(buy);
        TextView total = buy.mFragments.get(0).requireView().findViewById(R.id.tvCountPrice);

        click(rows, 0, R.id.ry_device_price, 1);
        assertEquals("合计：￥109.90", total.getText().toString());
        row(rows, 2).findViewById(R.id.ll_coupon).performClick();

        ShadowActivity main = shadowOf(buy.requireActivity());
        Intent picker = main.getNextStartedActivity();
        SelectDiscountActivity select = Robolectric.buildActivity(SelectDiscountActivity.class, picker).setup().get();
        select.findViewById(R.id.tvSure).performClick();
        main.receiveResult(picker, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        await(() -> total.getText().toString().equals("合计：￥99.90"));
        assertEquals("-￥10", ((TextView) row(rows, 2).findViewById(R.id.tv_coupon)).getText().toString());
    }

    @Test
    public void aSignInReloadDropsThePickSoBuyWaitsForANewOne() throws Exception {
        PortalServer portal = PortalServer.start();
        SignedIn.member(portal, "13900000703");
        BuyFragment buy = BuyFragmentTest.buyTab();
        RecyclerView rows = rows(buy);
        TextView buyButton = buy.mFragments.get(0).requireView().findViewById(R.id.tvProductBuy);
        click(rows, 0, R.id.ry_device_price, 1);
        assertTrue(buyButton.isEnabled());

        EventBus.getDefault().post(new LoginOperationEventBusBean(1));
        rows(buy);
        assertFalse(buyButton.isEnabled());
    }

    @Test
    public void buyingCancelsTheUnpaidOrderAndOpensTheNewOneToPay() throws Exception {
        PortalServer portal = PortalServer.start();
        Users.Member member = SignedIn.member(portal, "13900000702");
        Mine.Order unpaid = portal.mine.order(member.uid, "云手机标准版", "季卡", "新购", 109.9);
        BuyFragment buy = BuyFragmentTest.buyTab();
        RecyclerView rows = rows(buy);

        click(rows, 0, R.id.ry_device_price, 0);
        click(rows, 1, R.id.ry_device_area, 1);
        buy.mFragments.get(0).requireView().findViewById(R.id.tvProductBuy).performClick();

        ShadowActivity main = shadowOf(buy.requireActivity());
        await(() -> main.peekNextStartedActivity() != null);
        Intent confirm = main.getNextStartedActivity();
        assertEquals(-20, unpaid.orderStatus);
        assertEquals(DeviceOrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("月卡", confirm.getStringExtra("orderName"));
        assertEquals(39.9, confirm.getDoubleExtra("totalPayAmount", 0), 0.001);
        assertEquals(1, confirm.getIntExtra("order_type", 0));
        DeviceOrderConfirmActivity screen = Robolectric.buildActivity(DeviceOrderConfirmActivity.class, confirm).setup().get();
        assertEquals(confirm.getStringExtra("orderNo"), ((TextView) screen.findViewById(R.id.tvOrderNum)).getText().toString());
    }
}
