/*
 * Runs as a transparent activity that takes permission names and a callback id from its launching
 * intent and asks the system for them with request code 65280. For overlay, install-source and
 * all-files storage entries it also opens the matching settings screens. When the runtime
 * permission result arrives it closes itself and sorts each requested name into granted or denied.
 * The three special names are judged by querying their current system state, the others by the
 * grant result. Both arrays and the callback id then go to the PermissionManager's result
 * dispatcher.
 */
package com.cloud.permission.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.cloud.permission.PermissionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionActivity extends Activity {
    /**
     * Read from the "bundle_call_back_id" extra, defaulting to 0 when absent, and handed back on
     * dispatch so the manager can tie the result to its request.
     */
    private int callbackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // With a transparent window background the activity adds no visible screen of its own over
        // the caller.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Intent intent = getIntent();
        // Without an intent or a permission list the activity closes without dispatching any
        // result.
        if (intent == null) {
            finish();
            return;
        }
        callbackId = intent.getIntExtra("bundle_call_back_id", 0);

        String[] permissions = intent.getStringArrayExtra("bundle_permission");
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }

        // The same code 65280 is used for the settings screens below, and
        // onRequestPermissionsResult only handles this code.
        ActivityCompat.requestPermissions(this, permissions, 65280);

        // Each check is independent, so a list holding several special names starts several
        // settings screens one after another.
        if (Arrays.asList(permissions).contains("android.permission.SYSTEM_ALERT_WINDOW")) {
            Intent intentSystemOverlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intentSystemOverlay.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intentSystemOverlay, 65280);
        }
        if (Arrays.asList(permissions).contains("android.permission.INSTALL_PACKAGES")) {
            Intent intentInstall = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
            intentInstall.setData(Uri.parse("package:" + getPackageName()));
            intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intentInstall, 65280);
        }

        if (Arrays.asList(permissions).contains("android.permission.MANAGE_EXTERNAL_STORAGE")) {
            // The list order sets the preference; if every intent throws, no screen opens and
            // onCreate simply ends.
            List<Intent> intentList = PermissionManager.getInstance().getManageStorageIntents(this);
            // open the first settings screen that exists on this device
            for (Intent intentStorage : intentList) {
                try {
                    startActivityForResult(intentStorage, 65280);
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // finish only schedules the close, so the sorting and dispatch below still run.
        finish();
        if (requestCode == 65280) {
            List<String> grantedList = new ArrayList<>();
            List<String> deniedList = new ArrayList<>();
            // grantResults is indexed in parallel with permissions, but the three special names
            // ignore their entry and check live state instead.
            for (int i = 0, length = permissions.length; i < length; i++) {
                String permission = permissions[i];
                if ("android.permission.SYSTEM_ALERT_WINDOW".equals(permission)) {
                    // Example: SYSTEM_ALERT_WINDOW on API 23 or later is granted only if
                    // canDrawOverlays is true; below API 23 it is always counted as granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(this)) {
                            grantedList.add(permission);
                        } else {
                            deniedList.add(permission);
                        }
                    } else {
                        grantedList.add(permission);
                    }
                } else if ("android.permission.INSTALL_PACKAGES".equals(permission)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (getPackageManager().canRequestPackageInstalls()) {
                            grantedList.add(permission);
                        } else {
                            deniedList.add(permission);
                        }
                    } else {
                        grantedList.add(permission);
                    }
                } else if ("android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            grantedList.add(permission);
                        } else {
                            deniedList.add(permission);
                        }
                    } else {
                        // Unlike the two cases above, all-files storage below API 30 lands in the
                        // denied list rather than the granted one.
                        deniedList.add(permission);
                    }
                } else {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedList.add(permission);
                    } else {
                        deniedList.add(permission);
                    }
                }
            }
            // Either array may be empty; both are dispatched together in a single call.
            PermissionManager.getInstance().getResultDispatcher().dispatch(grantedList.toArray(new String[]{}), deniedList.toArray(new String[]{}), callbackId, false);
        }
    }
}
