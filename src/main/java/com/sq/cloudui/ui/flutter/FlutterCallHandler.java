package com.sq.cloudui.ui.flutter;

import com.sq.cloud.flutter.callback.FlutterMethodHandler;
import com.sq.cloud.pay.PayUtils;
import com.sq.cloud.pay.alipay.AliPay;
import com.sq.cloud.pay.alipay.AlipayInfoImpl;
import com.sq.cloud.pay.callback.IPayCallback;
import com.sq.cloud.pay.wxpay.WXPay;
import com.sq.cloud.pay.wxpay.WXPayInfoImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's answer to the Flutter pages' calls. "pay" pays an order the service made: its
 * "payCode" (IFlutterUiConst) picks the way, its "payInfo" is Alipay's order string or WeChat
 * pay's request (appid, partnerid, prepayid, noncestr, timestamp, package, sign); the answer is
 * the outcome's code (200 paid, 201 cancelled, else failed) and message.
 */
public class FlutterCallHandler implements FlutterMethodHandler {

    @Override
    public boolean onMethodCall(Params params) {
        if (!"pay".equals(params.call.method)) {
            return false;
        }
        String payCode = params.call.argument("payCode");
        Object payInfo = params.call.argument("payInfo");
        IPayCallback answer = payResult -> params.result.success(answer(payResult.getCode(), payResult.getMessage()));
        if (IFlutterUiConst.CODE_ALI_PAY.equals(payCode)) {
            AlipayInfoImpl info = new AlipayInfoImpl();
            info.setOrderInfo((String) payInfo);
            PayUtils.startAlipay(new AliPay(), params.activity, info, answer);
        } else if (IFlutterUiConst.CODE_WX_APP.equals(payCode) || IFlutterUiConst.CODE_WX_APP_CU.equals(payCode)) {
            Map<?, ?> request = (Map<?, ?>) payInfo;
            WXPayInfoImpl info = new WXPayInfoImpl();
            info.appId = (String) request.get("appid");
            info.partnerId = (String) request.get("partnerid");
            info.prepayId = (String) request.get("prepayid");
            info.nonceStr = (String) request.get("noncestr");
            info.timeStamp = (String) request.get("timestamp");
            info.packageValue = (String) request.get("package");
            info.sign = (String) request.get("sign");
            PayUtils.startWeiXinPay(WXPay.getInstance(), params.activity, info, answer);
        } else {
            // PayPal and any other way: the app has no pay strategy for them
            params.result.error(String.valueOf(payCode), "no such pay channel", null);
        }
        return true;
    }

    /** A cloud SDK message for a page's call (through FlutterSdkListener) is the call's answer. */
    public static boolean handleSdkMessage(Params params, int what, String msg) {
        params.result.success(answer(what, msg));
        return true;
    }

    private static Map<String, Object> answer(int code, String message) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }
}
