package com.dravivan.boxcloud.ui.cloud_phone.renew.view;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.buy.order_pay.view.DeviceOrderConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import portal.CloudPhones;
import portal.Mine;
import portal.PortalServer;

/** Renewing a device: pick a package, create the renew order, open the order confirm screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRenewActivityTest {

    @Test
    public void createsTheRenewOrderAndOpensTheConfirmScreenWithIt() throws Exception {
        PortalServer portal = PortalServer.start();
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("token", portal.users.signIn("13900001001"));
        SPUtils.getInstance().put("isLogin", true);
        CloudPhones.Device device = portal.cloudPhones.addDevice("13900001001", "我的云机", 1, 3.5);
        DeviceRenewActivity activity = Robolectric.buildActivity(DeviceRenewActivity.class,
                new Intent().putExtra("deviceId", device.deviceId)).setup().get();
        RecyclerView prices = activity.findViewById(R.id.ryRenewDevicePrice);
        // renew places an order only once the renewal window's limit has come (it is -1 until then)
        await(() -> prices.getAdapter().getItemCount() == 3 && ReflectionHelpers.<Double>getField(activity, "limitDay") > 0);
        assertEquals("为[我的云机]续费", ((TextView) activity.findViewById(R.id.tvRenewTip)).getText().toString());

        prices.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.tvRenew).performClick();

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        Mine.Order order = portal.mine.findOrder(portal.users.member("13900001001").uid, confirm.getIntExtra("orderId", 0));
        assertEquals(DeviceOrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(device.memberDeviceId, order.memberDeviceId);
        assertEquals(2, order.skuId);
        assertEquals("季卡", confirm.getStringExtra("orderName"));
        assertEquals(109.9, confirm.getDoubleExtra("totalPayAmount", 0), 0.001);
        DeviceOrderConfirmActivity screen = Robolectric.buildActivity(DeviceOrderConfirmActivity.class, confirm).setup().get();
        assertEquals(order.orderNo, ((TextView) screen.findViewById(R.id.tvOrderNum)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tvProductType)).getText().length() > 0);
    }
}
