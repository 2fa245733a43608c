/*
 * Receives payment results sent back to the app and relays them to WXPay. Both onCreate and
 * onNewIntent pass the incoming Intent to the IWXAPI held by WXPay, which calls back onReq or
 * onResp on this activity. Only pay-type responses are forwarded, and the activity finishes after
 * any response. If WXPay holds no API object, the app's launch activity is brought up and this
 * screen closes at once.
 */
package com.sq.cloud.pay.wxpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sq.cloud.pay.util.PayLog;
import com.sq.cloud.pay.wxpay.WXPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调触点
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntentWithWXApi(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when this activity instance
        // is reused.
        setIntent(intent);
        handleIntentWithWXApi(intent);
    }

    private void handleIntentWithWXApi(Intent intent) {
        IWXAPI wxAPI = WXPay.getInstance().getWXApi();

        if (wxAPI == null) {
            toMainPage();
            finish();
            return;
        }

        wxAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        baseResp.toBundle(new Bundle());

        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPay.getInstance().onResp(baseResp);
        }

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void toMainPage() {
        try {
            // Falls back to the app's launcher entry; a missing launcher or any exception here is
            // only logged, and the activity still finishes.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(launchIntent);
            } else {
                PayLog.w(TAG, "can not find launch activity for this app");
            }
        } catch (Exception e) {
            e.printStackTrace();
            PayLog.w(TAG, "can not find launch activity for this app");
        }
    }
}
