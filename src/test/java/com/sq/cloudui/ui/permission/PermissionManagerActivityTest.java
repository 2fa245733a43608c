package com.sq.cloudui.ui.permission;

import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.viewWithText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;

import com.cloud.permission.activity.PermissionActivity;
import com.sq.cloudui.LoginManager;
import com.sq.cloudui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import h2.PermissionSdk;

/** The permission settings: a switch of the app's own is kept; a system permission is asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PermissionManagerActivityTest {

    private static View row(Activity page, int title) {
        shadowOf(Looper.getMainLooper()).idle();
        return (View) viewWithText(page.getWindow().getDecorView(), page.getString(title)).getParent().getParent();
    }

    @Test
    public void switchesAskAndRecord() {
        LoginManager.getInstance().setLoginInfo("13800000002", "token");
        Activity page = Robolectric.buildActivity(PermissionManagerActivity.class).setup().get();

        boolean ime = PermissionSdk.getInstance().isAllowed("CLOUD_USE_LOCAL_IME");
        row(page, R.string.bp_ui_per_use_local_ime).findViewById(R.id.bp_sc_item_permission_switch).performClick();
        assertTrue(ime != PermissionSdk.getInstance().isAllowed("CLOUD_USE_LOCAL_IME"));

        View camera = row(page, R.string.bp_ui_item_get_cameron_permission).findViewById(R.id.bp_sc_item_permission_switch);
        camera.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((Checkable) camera).isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.bp_dialog_confirm).performClick();
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(ask.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ask.onRequestPermissionsResult(65280, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(((Checkable) camera).isChecked());
    }
}
