package com.sq.cloudui.pub;

import android.content.Context;
import android.os.Bundle;

import com.sq.cloudui.ui.web.WebViewActivity;

/**
 * Opens the app's pages.
 */
public class IntentUtils {

    /** The in-app web page; the bundle carries WebViewActivity's keys (webUrl, title, …). */
    public static void startWebViewActivity(Context context, Bundle bundle) {
        WebViewActivity.startActivity(context, bundle, null);
    }
}
