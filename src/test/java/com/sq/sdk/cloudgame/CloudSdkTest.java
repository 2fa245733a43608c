package com.sq.sdk.cloudgame;

import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.viewWithText;
import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.views;
import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.cylara.acsdk.shadow.ShadowAcsPlayer;
import com.cylara.utils.AppContext;
import com.ixdevia.client.api.SQClient;
import com.ixdevia.client.player.AcsPlayerActivity;
import com.sq.cloudplayerapp.MainActivity;
import com.sq.cloudui.AppConst;
import com.sq.cloudui.LoginManager;
import com.sq.cloudui.R;
import com.sq.cloudui.pub.storage.LocalStorage;
import com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest;
import com.zallevan.client.api.dispatch.HttpApiDispatch;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.util.zip.ZipInputStream;

import core.PlayerManager;
import sqserver.SqServer;

/** Opening a phone of the sq home through the client SDK (CloudSdk.start → … → the player). */
@RunWith(RobolectricTestRunner.class)
public class CloudSdkTest {

    /** Where the page keeps the phone opened last (CloudPhoneRecordConfig). */
    private static final String RECORD = "KEY_CLOUD_PHONE_RECORD_CONFIG";
    private static SqServer sServer;
    private static int sUsers;
    private final Application app = ApplicationProvider.getApplicationContext();
    private ActivityController<MainActivity> mHome;
    private ActivityController<AcsPlayerActivity> mPlayer;
    /** The ticket the home held when the phone was tapped. */
    private String mTicket;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = SqServer.start();
        System.setProperty("sq.host", sServer.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Before
    public void setUp() {
        CloudPhoneFragmentTest.connect();
        AppConst.getCloudLicense()[0] = null; // a ticket of an earlier test's service: the home asks this one's
        HttpApiDispatch.reset(); // so are the client SDK's request objects: they are made again for this one
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppContext.init(app); // the streaming SDK takes the context on its first init in the JVM only
        SQClient.stop(); // a session of an earlier test ends first
        waitFor(() -> PlayerManager.getInstance().state == PlayerManager.STATE_NONE || PlayerManager.getInstance().state == PlayerManager.STATE_RELEASE);
    }

    @After
    public void tearDown() {
        if (mPlayer != null) mPlayer.pause().stop().destroy();
        mHome.pause().stop().destroy();
    }

    /**
     * The home of a new user with one phone (its own, or another's shared with it), its ticket held
     * (expired first when asked); taps the phone's card.
     */
    private SqServer.Phone tapAPhone(boolean expireTicket, boolean shared) {
        String userId = "launcher" + ++sUsers;
        SqServer.Phone phone = sServer.addPhone(shared ? "owner" + sUsers : userId, "Phone A");
        if (shared) sServer.cloud.share(phone, userId);
        LoginManager.getInstance().setLoginInfo(userId, sServer.signIn(userId));
        mHome = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = mHome.get();
        waitFor(() -> AppConst.getCloudLicense()[0] != null && !views(home.getWindow().getDecorView(), R.id.bp_cpl_item_device_rel_layout).isEmpty());
        mTicket = AppConst.getCloudLicense()[0];
        if (expireTicket) sServer.expireTickets();
        tap(phone);
        return phone;
    }

    private void tap(SqServer.Phone phone) {
        views(mHome.get().getWindow().getDecorView(), R.id.bp_cpl_item_device_rel_layout).stream()
                .filter(card -> viewWithText(card, phone.name) != null).findFirst().get().performClick();
    }

    @Test
    public void aTappedPhoneOpensInThePlayerAndThePageHearsTheLaunchSucceed() {
        opensInThePlayer(tapAPhone(false, false));
    }

    /** A shared phone opens through its share room (CloudSdk.openSharedDevice → CpcPlayerHelper.shareOpen). */
    @Test
    public void aPhoneSharedWithTheUserOpensInThePlayer() {
        opensInThePlayer(tapAPhone(false, true));
    }

    private void opensInThePlayer(SqServer.Phone phone) {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AcsPlayerActivity.class.getName(), intent.getComponent().getClassName());
        mPlayer = Robolectric.buildActivity(AcsPlayerActivity.class, intent).setup();
        // the page keeps the phone opened last once it hears onLaunchSuccess
        waitFor(() -> LocalStorage.getDefault().getString(RECORD, "").contains("\"userPhoneId\":\"" + phone.id + "\""));
    }

    /** The session's end (onTerminal) sends the client SDK's log files, zipped, to the address the service gives. */
    @Test
    public void theClientLogsReachTheServiceWhenTheSessionEnds() throws Exception {
        opensInThePlayer(tapAPhone(false, false));
        ShadowAcsPlayer.report(2, 0, null); // the connection breaks (the SDK tells a session's end after a failure)
        mPlayer.get().onBackPressed();
        mPlayer.get().onBackPressed(); // and the user leaves the player

        String uploads = "/obs/log/" + AppConst.USER_ID + "/";
        waitFor(() -> sServer.clientLogs.keySet().stream().anyMatch(path -> path.startsWith(uploads)));
        byte[] zip = sServer.clientLogs.entrySet().stream().filter(e -> e.getKey().startsWith(uploads)).findFirst().get().getValue();
        try (ZipInputStream logs = new ZipInputStream(new ByteArrayInputStream(zip))) {
            assertTrue(logs.getNextEntry().getName().matches("c_.*_.*.txt"));
            assertTrue(logs.readAllBytes().length > 0);
        }
    }

    /** A session's end frees the player: the user leaves one phone and opens the next, with no SQClient.stop() between. */
    @Test
    public void afterTheUserLeavesAPhoneTheNextOneOpens() {
        SqServer.Phone next = sServer.addPhone("launcher" + (sUsers + 1), "Phone B"); // the next user's second phone
        opensInThePlayer(tapAPhone(false, false));
        waitFor(PlayerManager.getInstance()::isPlaying);
        mPlayer.get().onBackPressed();
        mPlayer.get().onBackPressed(); // the user leaves the player
        mPlayer.pause().stop().destroy();
        waitFor(() -> !PlayerManager.getInstance().isLocked()); // its session has ended

        tap(next);
        opensInThePlayer(next);
    }

    @Test
    public void aLaunchWithAnExpiredTicketIsRefusedAndThePageGetsANewTicket() {
        tapAPhone(true, false);

        // the service answers the ticket's expiry (502401); the page hears 5021002 and asks for a new one
        waitFor(() -> AppConst.getCloudLicense()[0] != null && !AppConst.getCloudLicense()[0].equals(mTicket));
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
    }
}
