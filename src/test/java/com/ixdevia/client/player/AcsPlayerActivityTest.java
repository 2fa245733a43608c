package com.ixdevia.client.player;

import static android.os.Looper.getMainLooper;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.cylara.acsdk.android.R;
import com.cylara.acsdk.shadow.ShadowAcsInput;
import com.cylara.acsdk.shadow.ShadowAcsPlayer;
import com.cylara.utils.AppContext;
import com.dravivan.boxcloud.ui.cloud_phone.live.AcsRtmpPushActivity;
import com.dravivan.boxcloud.ui.cloud_phone.live.LiveSettingActivity;
import com.ixdevia.client.api.SQClient;
import com.ixdevia.client.widget.TouchProgressBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import core.PlayerManager;
import portal.PortalServer;
import util.PlayerUtils;

/** The player screen's jobs, started as the app starts it (SQClient.start), on the native and TRTC stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AcsPlayerActivityTest {

    /** The app's side of the player: which menu entries reached it. */
    static class App implements SQClient.Callback {
        final List<Integer> menus = new ArrayList<>();

        public void onSuccess() {}
        public void onFailure(int code, String error) {}
        public void onTerminated() {}
        public void onBack(boolean fromAuth) {}
        public void onExtMessageReceived(String msg) {}
        public void onMenuOnClick(Activity activity, int id) { menus.add(id); }
        public void lifecycle(Activity activity, int stage) {}
        public String getUrl() { return System.getProperty("boxcloud.host") + "cloud-portal/"; }
    }

    private final App app = new App();
    private AcsPlayerActivity player;

    @Before
    public void setUp() throws Exception {
        PortalServer.start();
        Application context = ApplicationProvider.getApplicationContext();
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppContext.init(context); // SQClient.init hands the context over on its first call in the JVM only
        SQClient.init(context, app);
        player = start();
    }

    /** Starts a session as the app does and opens its screen, once the player has its slot and box and plays. */
    private AcsPlayerActivity start() throws Exception {
        Application context = ApplicationProvider.getApplicationContext();
        SQClient.stop(); // a session before this one ends first
        PlayerManager daemon = PlayerManager.getInstance();
        await(() -> daemon.state == PlayerManager.STATE_NONE || daemon.state == PlayerManager.STATE_RELEASE);
        ShadowAcsInput.reset();
        ShadowAcsPlayer.reset();
        Bundle bundle = new Bundle();
        bundle.putString("userId", "7");
        bundle.putString("token", "stream-token");
        assertTrue(SQClient.start(null, bundle));
        await(() -> shadowOf(context).peekNextStartedActivity() != null);
        Intent intent = shadowOf(context).getNextStartedActivity();
        AcsPlayerActivity screen = Robolectric.buildActivity(AcsPlayerActivity.class, intent).setup().get();
        await(() -> idleFor(500) && daemon.isPlaying() && screen.findViewById(R.id.dm_imgbtn_signal).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static boolean idleFor(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensForTheDeviceAndItsKeysReachTheInputLayer() throws Exception {
        click(R.id.dm_img_home);
        click(R.id.dm_img_back);
        click(R.id.dm_img_menu);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        List<Integer> keys = new ArrayList<>();
        for (KeyEvent key : ShadowAcsInput.keys) keys.add(key.getAction() == KeyEvent.ACTION_DOWN ? key.getKeyCode() : -key.getKeyCode());
        assertEquals(List.of(KeyEvent.KEYCODE_HOME, -KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK, -KeyEvent.KEYCODE_BACK,
                KeyEvent.KEYCODE_APP_SWITCH, -KeyEvent.KEYCODE_APP_SWITCH, KeyEvent.KEYCODE_DPAD_UP), keys); // down, -up
    }

    @Test
    public void theDefaultMenuSwitchesToProModeAndBack() throws Exception {
        click(R.id.dm_imgbtn_signal);
        assertEquals(View.VISIBLE, player.findViewById(R.id.dm_menu_root).getVisibility());
        click(R.id.dm_tv_switch);
        assertEquals(View.VISIBLE, player.findViewById(R.id.pm_top).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.dm_imgbtn_signal).getVisibility());
        assertEquals(1, PlayerUtils.getSettings(player).optInt("mode"));

        click(R.id.pm_btn_switch);
        assertEquals(View.GONE, player.findViewById(R.id.pm_top).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.dm_imgbtn_signal).getVisibility());
        assertEquals(List.of(2008, 2007), app.menus);
    }

    @Test
    public void aProfileChangeReachesThePlayer() throws Exception {
        click(R.id.dm_imgbtn_signal);
        click(R.id.dm_tv_prof_speed);
        assertEquals(3, PlayerUtils.getProfile(player));
        assertEquals(0, ShadowAcsPlayer.profile);
        assertEquals("极速 ▼", ((TextView) player.findViewById(R.id.pm_btn_profile)).getText().toString());
    }

    @Test
    public void muteShowsTheVolumeBarWhichSetsTheDevicesVolume() throws Exception {
        click(R.id.dm_imgbtn_signal);
        click(R.id.dm_tv_mute);
        assertTrue(PlayerUtils.isMuted(player));
        assertFalse(player.findViewById(R.id.dm_tv_mute).isSelected());
        assertEquals(View.VISIBLE, player.findViewById(R.id.sys_vol_container_portrait).getVisibility());
        // the remote volume starts at 70 % (key 300, scan code 10); dragging the bar up sets it higher
        assertEquals(10, ShadowAcsInput.keys.get(0).getScanCode());
        TouchProgressBar bar = player.findViewById(R.id.sys_progressbar);
        idleFor(100);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 0, 0));
        KeyEvent volume = ShadowAcsInput.keys.get(ShadowAcsInput.keys.size() - 1);
        assertEquals(300, volume.getKeyCode());
        assertEquals(15, volume.getScanCode());
        assertEquals(100, PlayerUtils.getSysVolume(player));
    }

    @Test
    public void theChatInputSendsItsText() throws Exception {
        click(R.id.btn_barrage);
        EditText input = dialog().findViewById(R.id.barrage);
        input.setText("  你好  ");
        dialog().findViewById(R.id.send_barrage).performClick();
        assertFalse(dialog().isShowing());
        assertEquals(List.of("你好"), ShadowAcsPlayer.chats);
    }

    @Test
    public void backTwiceExitsAndATerminationEndsTheScreen() throws Exception {
        player.onBackPressed();
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());

        AcsPlayerActivity second = start();
        ShadowAcsPlayer.report(1006, 0, null); // the native layer refuses the token
        await(() -> ShadowDialog.getLatestDialog() != null && dialog().isShowing());
        assertEquals(second.getString(R.string.invalid_token), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(second.isFinishing());
    }

    @Test
    public void theShareUploadAndExtensionEntriesReachTheApp() throws Exception {
        click(R.id.dm_imgbtn_signal);
        click(R.id.dm_tv_share);
        click(R.id.dm_tv_upload);
        // voice chat is an extra service, not bought: its dialog leads to buying it
        click(R.id.btn_mic);
        await(() -> ShadowDialog.getLatestDialog() != null && dialog().isShowing());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(2008, 2001, 2005, 2006), app.menus);
    }

    @Test
    public void startingTheLivePushSendsItsAddressToThePlayingPhone() throws Exception {
        LiveSettingActivity settings = Robolectric.buildActivity(LiveSettingActivity.class).setup().get();
        ((EditText) settings.findViewById(com.dravivan.boxcloud.R.id.edtLiveAdd)).setText("rtmp://127.0.0.1/live/mine");
        settings.findViewById(com.dravivan.boxcloud.R.id.sptStartLiving).performClick();
        Intent push = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        Robolectric.buildActivity(AcsRtmpPushActivity.class, push).setup();

        boolean pushed = false;
        for (String command : ShadowAcsPlayer.commands) {
            JSONObject live = new JSONObject(command);
            pushed |= live.optBoolean("rtmp_push_switch") && "rtmp://127.0.0.1/live/mine".equals(live.optString("rtmp_push_url"));
        }
        assertTrue(ShadowAcsPlayer.commands.toString(), pushed);
    }
}
