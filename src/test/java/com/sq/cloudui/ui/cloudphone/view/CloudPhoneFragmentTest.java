package com.sq.cloudui.ui.cloudphone.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Base64;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.cloud.permission.activity.PermissionActivity;
import com.iflytek.cloud.SpeechRecognizer;
import com.lxj.xpopup.core.BasePopupView;
import com.sq.cloudplayerapp.MainActivity;
import com.sq.cloudui.AppConst;
import com.sq.cloudui.CloudUISdk;
import com.sq.cloudui.LoginManager;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseFragment;
import com.sq.cloudui.base.FragmentPageActivity;
import com.sq.cloudui.http.H5UrlConst;
import com.sq.cloudui.jpush.CloudAppNotificationBean;
import com.sq.cloudui.jpush.JPushCustomMessageHandler;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.ui.cloudphone.presenter.CpPresenter;
import com.sq.cloudui.ui.cloudphone.setting.LayoutMode;
import com.sq.cloudui.ui.cloudphone.widget.CloudPhoneLayout;
import com.sq.cloudui.ui.filesync.helper.FileUploadManager;
import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.api.dispatch.HttpApiDispatch;
import com.sq.cloudui.ui.cms.CmsManager;
import com.sq.cloudui.ui.cms.data.MenuItemBean;

import org.json.JSONObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import sqserver.SqServer;

/** The sq home: a signed-in user's cloud phones, from the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneFragmentTest {

    private static SqServer sServer;
    private static int sUsers;
    private ActivityController<MainActivity> mController;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = SqServer.start();
        System.setProperty("sq.host", sServer.getUrl());
        HttpApiDispatch.reset(); // the client SDK's request objects of an earlier test's service go
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Before
    public void online() {
        connect();
    }

    public static void connect() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @After
    public void closeHome() {
        if (mController != null) mController.pause().stop().destroy();
    }

    /** Signs a new user with the phones named in; returns the phones. */
    private static List<SqServer.Phone> signIn(String... phoneNames) {
        String userId = "user" + ++sUsers;
        List<SqServer.Phone> phones = new ArrayList<>();
        for (String name : phoneNames) {
            phones.add(sServer.addPhone(userId, name, "com.app.chat", "Chat", "com.app.game", "Game"));
        }
        LoginManager.getInstance().setLoginInfo(userId, sServer.signIn(userId));
        return phones;
    }

    /**
     * Opened once the app's start has loaded its config, the home loads its list once, when its
     * resume's ticket check is answered: a test acts with no load of the list still on its way.
     */
    private MainActivity openHome(String... expectedNames) {
        waitFor(CloudUISdk.getInstance()::isUISdkInitialized);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = mController.get();
        waitFor(() -> names(home).equals(Arrays.asList(expectedNames)));
        return home;
    }

    /** Replies come on IO threads: the main looper runs until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the loads the home started (some delayed) finish. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The names on the phone cards shown. */
    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (View card : views(activity.getWindow().getDecorView(), R.id.bp_cpl_tv_device_name)) {
            names.add(((TextView) card).getText().toString());
        }
        return names;
    }

    public static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    public static View viewWithText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickText(Activity activity, int text) {
        shadowOf(Looper.getMainLooper()).idle();
        viewWithText(activity.getWindow().getDecorView(), activity.getText(text)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CloudPhoneLayout phoneLayout(Activity activity) {
        return activity.findViewById(R.id.cl_device_page_layout);
    }

    @Test
    public void homeListShowsTheAccountsPhones() {
        signIn("Phone A", "Phone B");
        sServer.addPhone("someone else", "Phone X");
        openHome("Phone A", "Phone B");
    }

    @Test
    public void toolbarSwitchesTheLayoutMode() {
        signIn("Phone A", "Phone B");
        MainActivity home = openHome("Phone A", "Phone B");
        assertEquals(LayoutMode.GRID, phoneLayout(home).getLayoutViewMode());

        home.findViewById(R.id.bp_toolbar_switch_mode).performClick();
        assertEquals(LayoutMode.CARD_LIST, phoneLayout(home).getLayoutViewMode());
        waitFor(() -> names(home).contains("Phone A"));
        assertTrue(views(home.getWindow().getDecorView(), R.id.bp_cpl_rv_function_btn_list).size() > 0);
    }

    @Test
    public void renameReachesTheServiceAndTheCard() {
        SqServer.Phone phone = signIn("Phone A", "Phone B").get(0);
        MainActivity home = openHome("Phone A", "Phone B");

        views(home.getWindow().getDecorView(), R.id.bp_cpl_wt_device_name_wrap).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup fields = ShadowDialog.getLatestDialog().findViewById(R.id.bp_dialog_edit_container);
        ((EditText) ((ViewGroup) fields.getChildAt(0)).getChildAt(0)).setText("Work");
        ShadowDialog.getLatestDialog().findViewById(R.id.bp_dialog_confirm).performClick();

        waitFor(() -> names(home).equals(Arrays.asList("Work", "Phone B")));
        assertEquals("Work", phone.name);
    }

    @Test
    public void hiddenPhoneLeavesTheListAndComesBackWhenShown() {
        SqServer.Phone phone = signIn("Phone A", "Phone B").get(0);
        MainActivity home = openHome("Phone A", "Phone B");
        DeviceMachine machine = phoneLayout(home).getDeviceList().get(0);

        views(home.getWindow().getDecorView(), R.id.bp_cpl_wt_setting).get(0).performClick();
        clickText(home, R.string.bp_ui_hide_device);
        waitFor(() -> names(home).equals(Arrays.asList("Phone B")));
        assertTrue(phone.hidden);

        // the phone manager page shows it again through the home's presenter
        CloudPhoneFragment fragment = (CloudPhoneFragment) home.getSupportFragmentManager().findFragmentById(R.id.bp_main_content);
        new CpPresenter(fragment).updateHideDevice(machine, false);
        waitFor(() -> names(home).equals(Arrays.asList("Phone A", "Phone B")));
    }

    @Test
    public void aNotificationOfAnExpiredPhoneLeavesNoSpinner() throws Exception {
        SqServer.Phone phone = signIn("Phone A").get(0);
        phone.validEndTime = System.currentTimeMillis() - 1000;
        MainActivity home = openHome("Phone A");
        settle();
        home.getIntent().putExtra(JPushCustomMessageHandler.KEY_INTENT_EXT_CLOUD_APP_NOTIFICATION_BEAN,
                CloudAppNotificationBean.fromJson(new JSONObject().put("title", "Chat").put("message", "1 new message").put("deviceId", "dev-" + phone.id)));
        mController.pause().resume(); // the user taps the notification with the home open

        waitFor(() -> home.getString(R.string.bp_ui_device_already_expire_date).equals(ShadowToast.getTextOfLatestToast()));
        Field loading = BaseFragment.class.getDeclaredField("mLoadingPopupView");
        loading.setAccessible(true);
        BasePopupView spinner = (BasePopupView) loading.get(home.getSupportFragmentManager().findFragmentById(R.id.bp_main_content));
        assertFalse(spinner.isShow());
    }

    @Test
    public void fourGridPagerShowsThePageBeforeALastPageThatWasHiddenAway() {
        String[] nine = {"P1", "P2", "P3", "P4", "P5", "P6", "P7", "P8", "P9"};
        signIn(nine);
        waitFor(CloudUISdk.getInstance()::isUISdkInitialized);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = mController.get();
        waitFor(() -> phoneLayout(home).getDeviceList().size() == 9);
        settle();
        phoneLayout(home).switchLayoutMode(LayoutMode.FOUR_GRID_PAGER);
        ViewPager2 pager = home.findViewById(R.id.bp_vp_four_grid_wrap);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("P9"), names(home));

        CloudPhoneFragment fragment = (CloudPhoneFragment) home.getSupportFragmentManager().findFragmentById(R.id.bp_main_content);
        new CpPresenter(fragment).updateHideDevice(phoneLayout(home).getDeviceList().get(8), true);
        waitFor(() -> phoneLayout(home).getDeviceList().size() == 8);
        settle();
        assertEquals(Arrays.asList("P5", "P6", "P7", "P8"), names(home));
        phoneLayout(home).switchLayoutMode(LayoutMode.GRID); // the mode is kept for the next start
    }

    @Test
    public void batchRebootRebootsTheSelectedPhones() {
        List<SqServer.Phone> phones = signIn("Phone A", "Phone B", "Phone C");
        MainActivity home = openHome("Phone A", "Phone B", "Phone C");

        home.findViewById(R.id.bp_toolbar_more_feat).performClick();
        clickText(home, R.string.bp_ui_switch_layout_mode);
        clickText(home, R.string.bp_ui_layout_mode_batch);
        RecyclerView selection = home.findViewById(R.id.rv_grid_select_device);
        waitFor(() -> selection.getAdapter().getItemCount() == 3 && selection.getChildCount() >= 2);
        selection.getChildAt(0).performClick();
        selection.getChildAt(1).performClick();
        ((RecyclerView) home.findViewById(R.id.rv_batch_bottom)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bp_dialog_confirm).performClick();

        waitFor(() -> home.getString(R.string.bp_ui_cp_batch_reboot_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, phones.get(0).reboots);
        assertEquals(1, phones.get(1).reboots);
        assertEquals(0, phones.get(2).reboots);
    }

    @Test
    public void sessionTicketIsKeptWhileGoodAndReplacedForAnotherSession() {
        signIn("Phone A");
        openHome("Phone A");
        settle();
        String ticket = AppConst.getCloudLicense()[0];
        mController.pause().resume();
        settle();
        assertEquals(ticket, AppConst.getCloudLicense()[0]);

        signIn("Phone B");
        mController.pause().resume();
        settle();
        assertNotEquals(ticket, AppConst.getCloudLicense()[0]);
    }

    @Test
    public void pullToRefreshPicksUpANewPhone() throws Exception {
        signIn("Phone A");
        MainActivity home = openHome("Phone A");
        settle();
        sServer.addPhone(LoginManager.getInstance().getUserId(), "Phone B");
        settle();
        assertEquals(Arrays.asList("Phone A"), names(home));

        // A pull ends when the spinner's animation does, which Robolectric never draws: the test
        // calls the listener that the end of a pull calls.
        SwipeRefreshLayout swipe = home.findViewById(R.id.cloud_phone_refresh_container);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> names(home).equals(Arrays.asList("Phone A", "Phone B")));
    }

    /** The start stores the service's languages: the H5 pages' addresses carry the app's one (its default, zh-CN). */
    @Test
    public void h5AddressesCarryTheAppsLanguageFromTheService() throws Exception {
        waitFor(() -> CloudUISdk.getInstance().isUISdkInitialized());
        String s = H5UrlConst.FAQ_URL.substring(H5UrlConst.FAQ_URL.indexOf("?s=") + 3);
        JSONObject language = new JSONObject(Uri.decode(new String(Base64.decode(s, Base64.NO_WRAP))));
        assertEquals("zh-CN", language.getString("code"));
        assertTrue(language.getBoolean("isDefault"));
    }

    @Test
    public void aiButtonOpensTheAgentPageOfThePhone() {
        signIn("Phone A");
        waitFor(() -> CloudUISdk.getInstance().isUISdkInitialized());
        CmsManager.getInstance().getAppUiConfig().setEnableAiAgent(true);
        MainActivity home = openHome("Phone A");

        views(home.getWindow().getDecorView(), R.id.bp_cpl_iv_ai_h5_pop).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) ((ViewGroup) home.findViewById(R.id.bp_ai_h5_bottom_web_container)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(sServer.getUrl() + "/yqy/#/agenth5?s=")
                && url.endsWith("&userDeviceId=" + phoneLayout(home).getDeviceList().get(0).getUserPhoneId()));
    }

    @Test
    public void voiceCommandIsSentToThePhone() throws Exception {
        SqServer.Phone phoneB = signIn("Phone A", "Phone B").get(1);
        waitFor(() -> CloudUISdk.getInstance().isUISdkInitialized());
        CmsManager.getInstance().getAppUiConfig().getPages().getHome().menus.add(MenuItemBean.fromJson(new JSONObject("{key:'handup', text:'挂机', enable:true}")));
        MainActivity home = openHome("Phone A", "Phone B");
        // the list opened the phones' screenshot sockets, the way to a phone that is not open
        waitFor(() -> CloudAppClient.isScreenshotSocketOpen(String.valueOf(phoneB.id)));

        home.findViewById(R.id.bp_toolbar_switch_mode).performClick();
        waitFor(() -> viewWithText(home.getWindow().getDecorView(), "挂机") != null);
        ((View) viewWithText(home.getWindow().getDecorView(), "挂机").getParent()).performClick();
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(ask.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ask.onRequestPermissionsResult(65280, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> SpeechRecognizer.getRecognizer().isListening());

        // a number past the int range is no phone of the list
        SpeechRecognizer.getRecognizer().hear("打怪 13800000000");
        assertEquals(home.getString(R.string.bp_toast_un_find_cp_num), ShadowToast.getTextOfLatestToast());
        ((View) viewWithText(home.getWindow().getDecorView(), "挂机").getParent()).performClick();
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get()
                .onRequestPermissionsResult(65280, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> SpeechRecognizer.getRecognizer().isListening());

        SpeechRecognizer.getRecognizer().hear("打怪 2");
        assertEquals(home.getString(R.string.bp_ui_toast_have_send_action), ShadowToast.getTextOfLatestToast());
        waitFor(() -> phoneB.messages.stream().anyMatch(message -> message.contains("onStartCpScript")));
    }

    @Test
    public void cardMenuUploadsAPictureToThePhone() throws Exception {
        SqServer.Phone phone = signIn("Phone A").get(0);
        MainActivity home = openHome("Phone A");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        byte[] picture = new byte[150_000];
        new Random(7).nextBytes(picture);
        Files.write(new File(pictures, "beach.png").toPath(), picture);

        home.findViewById(R.id.bp_toolbar_switch_mode).performClick();
        waitFor(() -> viewWithText(home.getWindow().getDecorView(), "上传图片") != null);
        ((View) viewWithText(home.getWindow().getDecorView(), "上传图片").getParent()).performClick();
        Activity page = Robolectric.buildActivity(FragmentPageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(ask.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ask.onRequestPermissionsResult(65280, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});

        RecyclerView images = page.findViewById(R.id.bp_rv_image_choose_list);
        waitFor(() -> images.getChildCount() == 1);
        images.getChildAt(0).performClick();
        page.findViewById(R.id.bp_tv_btn_upload_file).performClick();
        waitFor(() -> viewWithText(page.getWindow().getDecorView(), "beach.png") != null);
        waitFor(() -> viewWithText(page.getWindow().getDecorView(), page.getString(R.string.bp_ui_upload_done)) != null);
        assertEquals(100, FileUploadManager.getInstance().getUploads(String.valueOf(phone.id)).get(0).progress);
        assertArrayEquals(picture, phone.files.get("/sdcard/Pictures/beach.png"));
    }
}
