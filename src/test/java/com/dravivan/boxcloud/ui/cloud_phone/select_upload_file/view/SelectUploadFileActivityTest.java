package com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.view;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.model.bean.AllFileSelectBean;
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.model.bean.AppInfoBean;
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.widget.InstalledAppAdapter;
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model.UploadManager;
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.view.TransferListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import portal.CloudPhones;
import portal.PortalServer;

/** Uploading an installed app to a cloud phone: pick it, upload, and it goes through the transfer list. */
@RunWith(RobolectricTestRunner.class)
public class SelectUploadFileActivityTest {

    @Test
    public void theSelectedAppUploadsThroughTheTransferList() throws Exception {
        PortalServer portal = PortalServer.start();
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("token", portal.users.signIn("13900002001"));
        CloudPhones.Device device = portal.cloudPhones.addDevice("13900002001", "我的云机", 1, 20);
        File apk = new File(Files.createTempDirectory("apps").toFile(), "game.apk");
        Files.write(apk.toPath(), new byte[5000]);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.versionName = "1.0";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "小游戏";
        game.applicationInfo.sourceDir = game.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);

        SelectUploadFileActivity activity = Robolectric.buildActivity(SelectUploadFileActivity.class,
                new Intent().putExtra("deviceId", device.deviceId)).setup().get();
        await(() -> activity.findViewById(R.id.ryAppInstalled) != null
                && ((RecyclerView) activity.findViewById(R.id.ryAppInstalled)).findViewHolderForAdapterPosition(1) != null);
        RecyclerView apps = activity.findViewById(R.id.ryAppInstalled);
        // this app itself is listed too
        List<AppInfoBean> listed = ((InstalledAppAdapter) apps.getAdapter()).getData();
        for (int i = 0; i < listed.size(); i++) {
            if (listed.get(i).getName().equals("小游戏")) apps.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        activity.findViewById(R.id.btnUpload).performClick();

        Intent transfer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferListActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals(device.deviceId, transfer.getStringExtra("deviceId"));
        // a file uploads once its row is shown in the transfer list
        TransferListActivity list = Robolectric.buildActivity(TransferListActivity.class, transfer).setup().get();
        RecyclerView uploading = list.findViewById(R.id.ryUploading);

        await(() -> !portal.cloudPhones.uploads("13900002001").isEmpty());
        CloudPhones.Upload upload = portal.cloudPhones.uploads("13900002001").get(0);
        assertEquals("game.apk", upload.appName);
        assertEquals(5000, upload.fileSize);
        assertTrue(portal.cloudPhones.device(device.deviceId).installed.contains("game.apk"));
        await(() -> uploading.getAdapter().getItemCount() == 0);
    }

    @Test
    public void anUploadThatCannotReachThePortalLeavesTheList() throws Exception {
        File file = File.createTempFile("game", ".apk");
        UploadManager uploads = UploadManager.Companion.getINSTANCE();
        String host = System.getProperty("boxcloud.host");
        System.setProperty("boxcloud.host", "http://127.0.0.1:1/");
        try {
            uploads.setUploadingData(file.getPath(), new AllFileSelectBean("game.apk", "0B", file.getPath(), null));
            uploads.setUploading(true);
            uploads.upload(new HashMap<>(), file, new WeakReference<>(null), new WeakReference<>(null), "CP1", false, null);
            await(() -> uploads.getUploadingData().isEmpty() && !uploads.getIsUploading());
        } finally {
            if (host == null) System.clearProperty("boxcloud.host"); else System.setProperty("boxcloud.host", host);
        }
    }
}
