package com.sq.cloudui.pub;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sq.cloudui.Log;
import com.sq.cloudui.base.FragmentPageActivity;
import com.sq.cloudui.ui.filesync.PictureUploadFragment;
import com.sq.cloudui.ui.login.activity.LoginActivity;
import com.sq.cloudui.ui.scan.QrCodeActivity;
import com.sq.cloudui.ui.web.WebViewActivity;

/**
 * Opens the app's pages. The pages this build does not hold yet (message center, the Flutter
 * pages, phone manager, sharing, app upload) are logged instead.
 */
public class IntentUtils {

    private static final String TAG = "IntentUtils";

    /** The in-app web page; the bundle carries WebViewActivity's keys (webUrl, title, …). */
    public static void startWebViewActivity(Context context, Bundle bundle) {
        WebViewActivity.startActivity(context, bundle, null);
    }

    /** url in browser, or with none given in the default browser (or Chrome). */
    public static void startSystemBrowser(Context context, String url, ComponentName browser) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(browser != null ? browser : IntentResolveUtil.tryFindDefaultBrowserOrChrome(context));
        context.startActivity(intent);
    }

    public static void startLoginActivity(Context context, Bundle args) {
        Intent intent = new Intent(context, LoginActivity.class).putExtras(args);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startMessageCenterActivity(Context context, Bundle args) {
        absent("message center");
    }

    /** The Flutter renew page of the phone userPhoneId. */
    public static void startFlutterActivityRecharge(Context context, String userPhoneId) {
        absent("Flutter renew " + userPhoneId);
    }

    /** The Flutter page at route (e.g. "/buy_goods"). */
    public static void startFlutterActivity(Context context, String route) {
        absent("Flutter " + route);
    }

    public static void startMachineManagerPage(Context context, TransferArguments arguments) {
        absent("phone manager");
    }

    /** The sharing page of the phone userPhoneId. */
    public static void startAuthorizedActivity(Context context, String userPhoneId) {
        absent("sharing " + userPhoneId);
    }

    public static void startUploadAppsActivity(Context context, Bundle args) {
        absent("app upload");
    }

    /** The picture upload page to the phone userPhoneId. */
    public static void startPictureUploadActivity(Context context, String userPhoneId) {
        Bundle args = new Bundle();
        args.putString("userPhoneId", userPhoneId);
        FragmentPageActivity.start(context, PictureUploadFragment.class, args);
    }

    /** The scanner, whose code comes back to the home's page as its result 4101 (SCAN_RESULT). */
    public static void startQrScanActivityForShareDevice(Context context) {
        ((Activity) context).startActivityForResult(new Intent(context, QrCodeActivity.class), 4101);
    }

    private static void absent(String page) {
        Log.w(TAG, "no " + page + " page in this build");
    }
}
