package com.dravivan.boxcloud.ui.mine.settings.view;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.bean.LoginOperationEventBusBean;
import com.dravivan.boxcloud.ui.mine.SignedIn;
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

/** Settings, from the mine tab's settings icon. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final List<Integer> loginEvents = new ArrayList<>();

    @Subscribe
    public void onLoginOperation(LoginOperationEventBusBean event) {
        loginEvents.add(event.getFlag());
    }

    private SettingsActivity settings() {
        MainActivity main = SignedIn.mineTab();
        main.findViewById(R.id.ivSettings).performClick();
        return started(main, SettingsActivity.class);
    }

    @Test
    public void logOutClearsTheLoginAndTellsTheApp() throws Exception {
        SignedIn.member(PortalServer.start(), "13900000007");
        SettingsActivity settings = settings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tvLoginOut).getVisibility());

        EventBus.getDefault().register(this);
        settings.findViewById(R.id.tvLoginOut).performClick();
        EventBus.getDefault().unregister(this);

        assertEquals(List.of(2), loginEvents);
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aNewerReleaseShowsTheUpdateDialog() throws Exception {
        PortalServer.start().mine.publish("com.dravivan.boxcloud", "9.9.9", "修复问题", "http://127.0.0.1/app.apk", false);
        SettingsActivity settings = settings();
        settings.findViewById(R.id.llCheckUpdate).performClick();

        await(() -> settings.findViewById(R.id.new_version) != null);
        assertEquals("最新版本：9.9.9", ((TextView) settings.findViewById(R.id.new_version)).getText().toString());
        assertEquals("当前版本：1.0", ((TextView) settings.findViewById(R.id.current_version)).getText().toString());
    }
}
