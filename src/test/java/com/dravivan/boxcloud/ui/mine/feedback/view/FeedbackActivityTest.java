package com.dravivan.boxcloud.ui.mine.feedback.view;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.SignedIn;
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import portal.Mine;
import portal.PortalServer;
import portal.Users;

/** Feedback, from the mine tab's feedback row: type, text, phone and an uploaded image. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void submitsTheFeedbackWithItsUploadedImage() throws Exception {
        PortalServer portal = PortalServer.start();
        Users.Member member = SignedIn.member(portal, "13900000006");
        MainActivity main = SignedIn.mineTab();
        main.findViewById(R.id.llFeedback).performClick();
        FeedbackActivity feedback = started(main, FeedbackActivity.class);

        feedback.findViewById(R.id.rbApp).performClick();
        ((EditText) feedback.findViewById(R.id.mEditText)).setText("画面卡顿");
        ((EditText) feedback.findViewById(R.id.edtPhone)).setText("13900000006");
        // the add tile asks for the camera, then picks an image
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView images = feedback.findViewById(R.id.mRecyclerView);
        images.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        File image = File.createTempFile("feedback", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        await(() -> images.getAdapter().getItemCount() == 2);

        feedback.findViewById(R.id.mCommitTv).performClick();
        await(feedback::isFinishing);
        Mine.Feedback sent = portal.mine.feedbacks().get(portal.mine.feedbacks().size() - 1);
        assertEquals(member.uid, sent.uid);
        assertEquals("画面卡顿", sent.description);
        assertEquals(2, sent.type);
        assertEquals("13900000006", sent.phone);
        assertEquals(1, sent.images.size());
    }
}
