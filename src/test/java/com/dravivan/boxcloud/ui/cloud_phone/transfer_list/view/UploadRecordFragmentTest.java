package com.dravivan.boxcloud.ui.cloud_phone.transfer_list.view;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dravivan.boxcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.CloudPhones;
import portal.PortalServer;

/** The upload records of the transfer list: installing an uploaded app to the cloud phone. */
@RunWith(RobolectricTestRunner.class)
public class UploadRecordFragmentTest {

    @Test
    public void anUploadRecordInstallsToTheCloudPhone() throws Exception {
        PortalServer portal = PortalServer.start();
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("token", portal.users.signIn("13900003001"));
        CloudPhones.Device device = portal.cloudPhones.addDevice("13900003001", "我的云机", 1, 20);
        portal.cloudPhones.addUpload("13900003001", "chess.apk", 2048);

        TransferListActivity activity = Robolectric.buildActivity(TransferListActivity.class,
                new Intent().putExtra("deviceId", device.deviceId).putExtra("is_auto_install", false)).setup().get();
        await(() -> ((RecyclerView) activity.findViewById(R.id.mRyRecord)).findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) activity.findViewById(R.id.mRyRecord)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_install_to_cloud_phone).performClick();

        await(() -> portal.cloudPhones.device(device.deviceId).installed.contains("chess.apk"));
        await(() -> activity.findViewById(R.id.tvDialogContent) != null);
        assertTrue(((TextView) activity.findViewById(R.id.tvDialogContent)).getText().toString().startsWith("chess.apk"));
    }
}
