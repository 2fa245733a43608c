package com.dravivan.boxcloud.ui.cloud_phone.scan;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.config.App;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import portal.PortalServer;

/** Scanning a picture of a game link's QR code hands its parameters on to the deep-link handler. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {

    /** A PNG of the QR code of text. */
    private static File qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        File file = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aPictureOfAGameLinkReachesTheDeepLinkHandler() throws Exception {
        // this class's graphics mode gives it a sandbox of its own, whose portal would take the JVM's
        // portal settings from the other tests': one started elsewhere answers as well
        if (System.getProperty("boxcloud.host") == null) PortalServer.start();
        App.Companion.setDeepLinkParam(null);
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        activity.findViewById(R.id.tvPicture).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picture = qrPicture("https://app.example/h5/game.html?f=game&t=abc123");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        await(activity::isFinishing);
        // the handler asks the portal for the stream of the link's token, which it does not know
        await(() -> "分享已失效".equals(toast()));
        assertEquals(null, App.Companion.getDeepLinkParam());
    }
}
