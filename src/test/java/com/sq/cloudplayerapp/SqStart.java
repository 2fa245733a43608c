package com.sq.cloudplayerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import com.sq.cloudui.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;

import sqserver.SqServer;

import start.Screen;

/**
 * The sq start (README "Start"): the sq stand-in service on 127.0.0.1, then SQApplication and
 * GuideActivity under Robolectric on a connected device, a first start agreed to, then the home it
 * opens; what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SqStart {

    private static SqServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        sServer = SqServer.start();
        System.setProperty("sq.host", sServer.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Test
    public void start() throws InterruptedException {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog consent;
        // the consent text is made on an IO thread
        while ((consent = ShadowDialog.getLatestDialog()) == null) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(guide, Screen.text(guide) + Screen.text(consent.getWindow().getDecorView()));

        consent.findViewById(R.id.bp_dialog_confirm).performClick();
        guide.findViewById(R.id.bp_guide_enter).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        // the home's config comes from the service on an IO thread
        for (int i = 0; i < 100 && main.findViewById(R.id.bp_cpl_state_layout).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(main, Screen.text(main));
    }

    private static void print(Activity activity, String text) {
        System.out.println("---- sq: " + activity.getClass().getName() + " ----");
        System.out.print(text);
        System.out.println("----");
    }
}
