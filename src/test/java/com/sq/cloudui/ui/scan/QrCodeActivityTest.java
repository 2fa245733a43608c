package com.sq.cloudui.ui.scan;

import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.viewWithText;
import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.cloud.permission.activity.PermissionActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sq.cloudplayerapp.MainActivity;
import com.sq.cloudui.R;
import com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragment;
import com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sqserver.SqServer;

/** The home's scanner: a QR code the camera sees comes back to the home. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {

    private static SqServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = SqServer.start();
        System.setProperty("sq.host", sServer.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Test
    public void qrScanResultReachesItsListener() throws Exception {
        CloudPhoneFragmentTest.connect();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = home.getWindow().getDecorView();
        waitFor(() -> {
            home.findViewById(R.id.bp_toolbar_more_feat).performClick();
            return viewWithText(decor, home.getString(R.string.bp_ui_scan_scan)) != null;
        });
        viewWithText(decor, home.getString(R.string.bp_ui_scan_scan)).performClick();

        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity scanner = Robolectric.buildActivity(QrCodeActivity.class, scan).setup().get();
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        shadowOf(ask.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ask.onRequestPermissionsResult(65280, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        View flash = scanner.findViewById(R.id.bp_capture_iv_flash);
        flash.performClick();
        assertTrue(flash.isSelected());
        flash.performClick();
        assertFalse(flash.isSelected());

        // the camera (a stand-in) sees a 400x400 frame with the code in its middle
        String code = "https://share.example/room?code=4711";
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[400 * 400];
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                boolean dark = x >= 100 && x < 300 && y >= 100 && y < 300 && matrix.get(x - 100, y - 100);
                frame[y * 400 + x] = (byte) (dark ? 0 : 255);
            }
        }
        ProcessCameraProvider.getInstance(scanner).get().captureFrame(400, 400, frame);
        waitFor(scanner::isFinishing);
        assertEquals(code, ((TextView) scanner.findViewById(R.id.bp_scan_result)).getText().toString());

        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(ShadowLog.getLogsForTag(CloudPhoneFragment.class.getName()).stream()
                .anyMatch(log -> log.msg.equals("SCAN_REQUEST_CODE result =" + code)));
    }
}
