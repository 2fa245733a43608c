package com.dravivan.boxcloud.utils;

import static android.os.Looper.getMainLooper;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.SPUtils;
import com.cylara.acsdk.shadow.ShadowAcsPlayer;
import com.cylara.utils.AppContext;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.buy.extent_server.view.ExtentServerFragment;
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.view.SelectUploadFileActivity;
import com.dravivan.boxcloud.ui.ext.ExtActivity;
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;
import com.dravivan.boxcloud.ui.to_chat_with.share_friends.ShareFriendsActivity;
import com.dravivan.boxcloud.ui.to_chat_with.share_friends.bean.ShareFriendsBean;
import com.ixdevia.client.api.SQClient;
import com.ixdevia.client.player.AcsPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import core.PlayerManager;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import portal.CloudPhones;
import portal.PortalServer;
import portal.Users;

/** Entering a cloud phone from the app, and the app's side of the player's menu (BoxPlayerUtils). */
@RunWith(RobolectricTestRunner.class)
public class BoxPlayerUtilsTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private PortalServer portal;
    private CloudPhones.Device device;
    private ActivityController<AcsPlayerActivity> player;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        portal = PortalServer.start();
        SPUtils.getInstance().clear();
        String phone = "1370000" + (1000 + (int) (Math.random() * 9000));
        SPUtils.getInstance().put("token", portal.users.signIn(phone));
        SPUtils.getInstance().put("isLogin", true);
        SPUtils.getInstance().put("memberId", "42");
        device = portal.cloudPhones.addDevice(phone, "我的云机", 1, 20);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppContext.init(app); // the SDK takes the context on its first init in the JVM only
        SQClient.init(app, BoxPlayerUtils.Companion.getINSTANCE()); // other tests hand the SDK their own callback
        SQClient.stop(); // a session of an earlier test ends first
        await(() -> PlayerManager.getInstance().state == PlayerManager.STATE_NONE || PlayerManager.getInstance().state == PlayerManager.STATE_RELEASE);
    }

    @After
    public void tearDown() {
        if (player != null) player.pause().stop().destroy(); // the app lets a device in again once its player is gone
        if (main != null) main.pause(); // its screenshot polling would go on into later tests (its end would end the SDK)
    }

    /** The player screen the app asked for, opened. */
    private AcsPlayerActivity playerStarted() throws InterruptedException {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AcsPlayerActivity.class.getName(), intent.getComponent().getClassName());
        player = Robolectric.buildActivity(AcsPlayerActivity.class, intent).setup();
        return player.get();
    }

    @Test
    public void tappingADeviceOpensItsPlayer() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = main.get().findViewById(R.id.ryCloudPhone);
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_Horizontal_device_enter).performClick();

        assertEquals("42", playerStarted().getIntent().getStringExtra("userId"));
    }

    @Test
    public void theShareSheetSendsTheScreenLinkToAFriendOrShowsItsQrCode() throws Exception {
        AcsPlayerActivity screen = enter();
        BoxPlayerUtils.Companion.getINSTANCE().onMenuOnClick(screen, 2001);
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.share_friend).getRootView();
        sheet.findViewById(R.id.share_friend).performClick();

        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareFriendsActivity.class.getName(), share.getComponent().getClassName());
        String link = ((ShareFriendsBean) share.getSerializableExtra("share_Info")).getShareLink();
        assertEquals(System.getProperty("boxcloud.host") + "game.html?f=game&t=", link.substring(0, link.indexOf("t=") + 2));

        BoxPlayerUtils.Companion.getINSTANCE().onMenuOnClick(screen, 2001);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_code).performClick();
        await(() -> idle() && screen.findViewById(R.id.ivQrCode) != null);
        assertNotNull(((ImageView) screen.findViewById(R.id.ivQrCode)).getDrawable());
    }

    @Test
    public void theUploadAndExtensionEntriesOpenTheirScreens() throws Exception {
        AcsPlayerActivity screen = enter();
        BoxPlayerUtils.Companion.getINSTANCE().onMenuOnClick(screen, 2005);
        Intent upload = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectUploadFileActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(device.deviceId, upload.getStringExtra("deviceId"));

        BoxPlayerUtils.Companion.getINSTANCE().onMenuOnClick(screen, 2006);
        Intent ext = shadowOf(app).getNextStartedActivity();
        assertEquals(ExtActivity.class.getName(), ext.getComponent().getClassName());
        assertEquals(ExtentServerFragment.class.getName(), ext.getStringExtra("bundle_key_class_name"));
    }

    @Test
    public void aSharedLinkOpensTheDevicesStream() throws Exception {
        Intent outside = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.example/game.html?f=game&t=1")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(outside, 0).activityInfo.name);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(portal.cloudPhones.shareLink(device)));
        main = Robolectric.buildActivity(MainActivity.class, view).setup();

        assertEquals("42", playerStarted().getIntent().getStringExtra("userId"));
        assertEquals(null, com.dravivan.boxcloud.config.App.Companion.getDeepLinkParam());
    }

    @Test
    public void aUserOfTheSharedLinkJoinsTheRoomAndTheAdminGrantsAndRevokesTheirControl() throws Exception {
        AcsPlayerActivity screen = enter();
        String phone = "1380000" + (1000 + (int) (Math.random() * 9000));
        String token = portal.users.signIn(phone);
        String link = portal.cloudPhones.shareLink(device);
        // the second user's app opens the link (the portal's stream), and its native layer joins the phone's room
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("boxcloud.portal") + "device/openStreaming")
                .header("cookie", "CLOUD=" + token).post(new FormBody.Builder().add("token", link.substring(link.indexOf("t=") + 2)).build())
                .build()).execute().close();
        Users.Member viewer = portal.users.member(phone);
        ShadowAcsPlayer.join(viewer.memberId);
        Integer tag = Integer.valueOf(viewer.memberId); // the rows of the room's users are tagged with their uid
        await(() -> idle() && screen.findViewById(R.id.user_list_portrait).findViewWithTag(tag) != null);

        screen.findViewById(R.id.dm_tv_auth).performClick();
        idle();
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.user_list);
        await(() -> idle() && list.findViewWithTag(tag) != null
                && viewer.nickName.equals(((TextView) list.findViewWithTag(tag).findViewById(R.id.user_name)).getText().toString()));
        list.findViewWithTag(tag).findViewById(R.id.auth_user).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new int[]{1}, ShadowAcsPlayer.granted);
        await(() -> idle() && list.findViewWithTag(tag).findViewById(R.id.un_auth_user).getVisibility() == View.VISIBLE);

        list.findViewWithTag(tag).findViewById(R.id.un_auth_user).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, ShadowAcsPlayer.granted.length);
        await(() -> idle() && list.findViewWithTag(tag).findViewById(R.id.auth_user).getVisibility() == View.VISIBLE);
    }

    /** The player of the account's device, entered as the cloud-phone tab enters it. */
    private AcsPlayerActivity enter() throws Exception {
        tappingADeviceOpensItsPlayer();
        return player.get();
    }

    private static boolean idle() {
        shadowOf(getMainLooper()).idle();
        return true;
    }
}
