package com.sq.cloud.pay;

import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.waitFor;

import android.app.Activity;

import com.sq.cloud.pay.alipay.AliPay;
import com.sq.cloud.pay.alipay.AlipayInfoImpl;
import com.sq.cloud.pay.base.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Paying through Alipay: no payment is made here, so it comes back unpaid (cancelled). */
@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {

    @Test
    public void alipayAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlipayInfoImpl order = new AlipayInfoImpl();
        order.setOrderInfo("app_id=1&biz_content={}&sign=x");
        List<String> outcome = new ArrayList<>();
        PayUtils.startAlipay(new AliPay(), activity, order, new IMultiPayCallback() {
            @Override
            public void onSuccess() {
                outcome.add("paid");
            }

            @Override
            public void onCancel() {
                outcome.add("cancelled");
            }

            @Override
            public void onError(PayResult result) {
                outcome.add("failed");
            }
        });
        waitFor(() -> outcome.contains("cancelled"));
    }
}
