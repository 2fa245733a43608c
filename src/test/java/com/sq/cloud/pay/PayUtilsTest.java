package com.sq.cloud.pay;

import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;

import com.sq.cloud.flutter.FlutterUIKit;
import com.sq.cloud.flutter.base.BaseFlutterActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** A Flutter page pays by Alipay: no payment is made here, so it comes back unpaid (cancelled). */
@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {

    @Test
    public void alipayAnswersUnpaid() {
        BaseFlutterActivityTest.Page page = Robolectric.buildActivity(BaseFlutterActivityTest.Page.class).setup().get();
        Map<String, Object> pay = new HashMap<>();
        pay.put("payCode", "alipay_app");
        pay.put("payInfo", "app_id=1&biz_content={}&sign=x");
        List<Object> answers = new ArrayList<>();
        page.getFlutterEngine().getDartExecutor().invokeFromDart(FlutterUIKit.METHOD_CHANNEL, new MethodCall("pay", pay), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answers.add(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answers.add(errorCode);
            }

            @Override
            public void notImplemented() {
                answers.add("not implemented");
            }
        });
        waitFor(() -> !answers.isEmpty());
        assertEquals(201, ((Map<?, ?>) answers.get(0)).get("code"));
    }
}
