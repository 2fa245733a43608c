package com.sq.cloudplayerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.sq.cloudui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import start.Screen;

/**
 * The sq start (README "Start"): SQApplication and GuideActivity under Robolectric, a first start
 * agreed to, then the home it opens; what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SqStart {

    @Test
    public void start() throws InterruptedException {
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
        print(main, Screen.text(main));
    }

    private static void print(Activity activity, String text) {
        System.out.println("---- sq: " + activity.getClass().getName() + " ----");
        System.out.print(text);
        System.out.println("----");
    }
}
