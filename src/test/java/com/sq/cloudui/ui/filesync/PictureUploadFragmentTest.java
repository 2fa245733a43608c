package com.sq.cloudui.ui.filesync;

import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.views;
import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.permission.activity.PermissionActivity;
import com.sq.cloudui.LoginManager;
import com.sq.cloudui.R;
import com.sq.cloudui.base.FragmentPageActivity;
import com.sq.cloudui.pub.IntentUtils;
import com.zallevan.client.api.dispatch.HttpApiDispatch;
import com.zallevan.client.utils.upload.UploadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import sqserver.SqServer;

/** The pictures picked on a phone's upload page all go to the phone. */
@RunWith(RobolectricTestRunner.class)
public class PictureUploadFragmentTest {

    @Test
    public void picturesPickedTogetherAllReachThePhone() throws Exception {
        SqServer server = SqServer.start();
        System.setProperty("sq.host", server.getUrl());
        HttpApiDispatch.reset();
        SqServer.Phone phone = server.addPhone("13800000005", "Phone A");
        LoginManager.getInstance().setLoginInfo("13800000005", server.signIn("13800000005"));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "beach.png").toPath(), new byte[120_000]);
        Files.write(new File(pictures, "hill.png").toPath(), new byte[2_000]);
        // the phone is slow to take its upload channel: the second picture comes while it connects
        CountDownLatch held = server.holdChannels();

        Application app = RuntimeEnvironment.getApplication();
        IntentUtils.startPictureUploadActivity(app, String.valueOf(phone.id));
        Activity page = Robolectric.buildActivity(FragmentPageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ask.onRequestPermissionsResult(65280, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView images = page.findViewById(R.id.bp_rv_image_choose_list);
        waitFor(() -> images.getChildCount() == 2);
        images.getChildAt(0).performClick();
        images.getChildAt(1).performClick();
        page.findViewById(R.id.bp_tv_btn_upload_file).performClick();
        waitFor(() -> UploadManager.getUploadRecords(String.valueOf(phone.id)).size() == 2);
        held.countDown();

        String done = page.getString(R.string.bp_ui_upload_done);
        waitFor(() -> views(page.getWindow().getDecorView(), R.id.bp_tv_upload_state).stream()
                .filter(state -> done.contentEquals(((TextView) state).getText())).count() == 2);
        assertArrayEquals(new byte[120_000], phone.files.get("/sdcard/Pictures/beach.png"));
        assertArrayEquals(new byte[2_000], phone.files.get("/sdcard/Pictures/hill.png"));
        server.stop();
    }
}
