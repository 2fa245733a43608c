package com.dravivan.boxcloud.ui.buy.order_pay.view;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.Mine;
import portal.PortalServer;
import portal.Users;

/** The order confirm screen, opened with an order as its callers open it: paying, and the countdown. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOrderConfirmActivityTest {

    private static DeviceOrderConfirmActivity confirm(Mine.Order order) {
        Intent intent = new Intent().putExtra("productName", order.purchaseTypeName).putExtra("orderId", order.orderId)
                .putExtra("orderName", order.skuName).putExtra("orderNo", order.orderNo)
                .putExtra("orderStartTime", order.orderTimeStr).putExtra("orderEndTime", order.invalidTimeStr)
                .putExtra("totalPayAmount", order.totalPayAmount).putExtra("order_type", 1);
        return Robolectric.buildActivity(DeviceOrderConfirmActivity.class, intent).setup().get();
    }

    @Test
    public void anUnpaidPaymentReachesTheFailureResult() throws Exception {
        PortalServer portal = PortalServer.start();
        Users.Member member = SignedIn.member(portal, "13900000711");
        Mine.Order order = portal.mine.order(member.uid, "云手机标准版", "月卡", "新购", 39.9);
        DeviceOrderConfirmActivity screen = confirm(order);

        // Alipay comes back cancelled: the screen stays, the order unpaid
        screen.findViewById(R.id.rbAliPay).performClick();
        screen.findViewById(R.id.tvSurePay).performClick();
        await(() -> "已取消支付".equals(toast()) && screen.findViewById(R.id.tvSurePay).isEnabled());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // WeChat is not installed: the payment fails
        DeviceOrderConfirmActivity again = confirm(order);
        again.findViewById(R.id.rbWxPay).performClick();
        again.findViewById(R.id.tvSurePay).performClick();
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent result = shadowOf(again).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("payResult", true));
        assertEquals(0, order.orderStatus);
        PayResultActivity page = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("支付失败", ((TextView) page.findViewById(R.id.tvPayResultTip)).getText().toString());
    }

    @Test
    public void theCountdownCancelsAnExpiredOrder() throws Exception {
        PortalServer portal = PortalServer.start();
        Users.Member member = SignedIn.member(portal, "13900000712");
        Mine.Order order = portal.mine.order(member.uid, "云手机标准版", "月卡", "新购", 39.9);
        order.invalidTimeStr = String.valueOf(System.currentTimeMillis() - 60000);
        DeviceOrderConfirmActivity screen = confirm(order);

        await(screen::isFinishing);
        assertEquals(-20, order.orderStatus);
        assertEquals("已失效", ((TextView) screen.findViewById(R.id.tvCountDownTimer)).getText().toString());
    }
}
