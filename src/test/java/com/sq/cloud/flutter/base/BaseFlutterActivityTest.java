package com.sq.cloud.flutter.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sq.cloud.flutter.FlutterUIKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;

/** A Flutter page tells the app's engine config when it has finished. */
@RunWith(RobolectricTestRunner.class)
public class BaseFlutterActivityTest {

    public static class Page extends BaseFlutterActivity {
        @Override
        public void onConfigureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        }
    }

    @Test
    public void finishedPageIsTold() {
        List<Activity> finished = new ArrayList<>();
        FlutterUIKit.getInstance().getEngineConfig().onFlutterActivityFinish = finished::add;
        ActivityController<Page> page = Robolectric.buildActivity(Page.class).setup();
        page.pause().stop().destroy();
        assertEquals(page.get(), finished.get(0));
    }
}
