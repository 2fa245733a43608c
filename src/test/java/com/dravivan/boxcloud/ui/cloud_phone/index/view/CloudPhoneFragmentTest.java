package com.dravivan.boxcloud.ui.cloud_phone.index.view;

import static android.os.Looper.getMainLooper;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.widget.DeviceListAdapter;
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import portal.CloudPhones;
import portal.PortalServer;

/** The cloud-phone tab, as MainActivity shows it, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudPhoneFragmentTest {

    private PortalServer portal;
    private String phone;
    private CloudPhones.Device device;
    private ActivityController<MainActivity> main;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        portal = PortalServer.start();
        SPUtils.getInstance().clear();
        phone = "1390000" + (1000 + (int) (Math.random() * 9000));
        SPUtils.getInstance().put("token", portal.users.signIn(phone));
        SPUtils.getInstance().put("isLogin", true);
        device = portal.cloudPhones.addDevice(phone, "我的云机", 1, 20);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        await(() -> devices().size() == 2);
    }

    @After
    public void tearDown() {
        main.pause(); // its screenshot polling would go on into later tests (its end would end the SDK)
    }

    private List<DeviceBean> devices() {
        RecyclerView list = activity.findViewById(R.id.ryCloudPhone);
        return ((DeviceListAdapter) list.getAdapter()).getData();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.horizontalDeviceToolbarTitle)).getText().toString();
    }

    /** Picks an item of the device menu, from the page's settings button. */
    private void menu(int item) {
        activity.findViewById(R.id.ivDeviceSetting).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    @Test
    public void listsTheAccountsDevicesThenTheBuyItemAsPagesOrGrid() {
        assertEquals(device.deviceId, devices().get(0).getDeviceId());
        assertEquals("", devices().get(1).getDeviceId());
        assertEquals("我的云机", title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnScan).getVisibility());

        activity.findViewById(R.id.switchStyle).performClick();
        for (DeviceBean bean : devices()) assertEquals(2, bean.getItemType());
    }

    @Test
    public void backFromTheGridTheRenewIsForTheDeviceOnThePage() throws Exception {
        portal.cloudPhones.addDevice(phone, "第二台", 1, 20);
        SPUtils.getInstance().put("horizontalLayoutSelectPosition", 1);
        main.pause();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        await(() -> devices().size() == 3);

        activity.findViewById(R.id.switchStyle).performClick();
        activity.findViewById(R.id.switchStyle).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.ryCloudPhone);
        int shown = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        activity.findViewById(R.id.ivDeviceHorizontalRenew).performClick();
        assertEquals(devices().get(shown).getDeviceId(), shadowOf(activity).getNextStartedActivity().getStringExtra("deviceId"));
    }

    @Test
    public void renamesTheDeviceFromItsMenu() throws Exception {
        menu(0);
        ((EditText) activity.findViewById(R.id.edtInputCloudName)).setText("游戏机");
        activity.findViewById(R.id.tvDialogConfirm).performClick();

        await(() -> title().equals("游戏机"));
        assertEquals("游戏机", portal.cloudPhones.device(device.deviceId).deviceName);
    }

    @Test
    public void restartsTheDeviceOnceConfirmed() throws Exception {
        menu(1);
        activity.findViewById(R.id.tvDialogConfirm).performClick();

        await(() -> "云手机重启中".equals(toast()));
        assertEquals(1, portal.cloudPhones.device(device.deviceId).restarts);
    }
}
