package com.sq.cloudui.ui.flutter;

import android.content.Context;

import com.sq.cloudui.pub.IntentUtils;

/**
 * The Flutter pages (buy, renew) and which of them the app uses: none until they are on.
 */
public class FlutterUiSdk {

    private static final FlutterUiSdk INSTANCE = new FlutterUiSdk();

    private final FeatureSwitch mFeatureSwitch = new FeatureSwitch();

    public static FlutterUiSdk getInstance() {
        return INSTANCE;
    }

    public FeatureSwitch getFeatureSwitch() {
        return mFeatureSwitch;
    }

    /** The renew page for the phone userPhoneId. */
    public static void startFlutterActivityRecharge(Context context, String userPhoneId) {
        IntentUtils.startFlutterActivityRecharge(context, userPhoneId);
    }

    public static class FeatureSwitch {
        public boolean enableRenewBugPage;
        public boolean enableBuyPage;
    }
}
