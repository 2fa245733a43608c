package com.cylara.acsdk;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.android.R;
import com.cylara.acsdk.shadow.ShadowAcsPlayer;
import com.cylara.utils.AppContext;
import com.ixdevia.client.api.SQClient;
import com.ixdevia.client.player.AcsPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import core.PlayerManager;
import xc.PlayerSession;

/** The player daemon behind SQClient: a session launched, its stream ready, a native termination, the end. */
@RunWith(RobolectricTestRunner.class)
public class AcsPlayerDaemonTest {

    @Test
    public void reportsTheSessionToTheCallbackAndTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQClient.stop(); // a session of an earlier test ends first
        shadowOf(PlayerManager.getInstance().handlerThread.getLooper()).idle(); // and its end is handled before this one starts
        await(() -> PlayerManager.getInstance().state == PlayerManager.STATE_NONE || PlayerManager.getInstance().state == PlayerManager.STATE_RELEASE);
        List<String> told = new CopyOnWriteArrayList<>();
        SQClient.init(app, new SQClient.Callback() {
            public void onSuccess() { told.add("success"); }
            public void onFailure(int code, String error) { told.add(code + " " + error); }
            public void onTerminated() { told.add("terminated"); }
            public void onBack(boolean fromAuth) { }
            public void onExtMessageReceived(String msg) { }
            public void onMenuOnClick(Activity activity, int id) { }
            public void lifecycle(Activity activity, int stage) { }
            public String getUrl() { return null; }
        });
        AppContext.init(app); // SQClient.init hands the context over on its first call in the JVM only
        List<String> screen = new CopyOnWriteArrayList<>();
        PlayerManager.getInstance().setUiHandler(new Handler(Looper.getMainLooper(), msg -> screen.add(msg.what + " " + msg.obj)));

        Bundle bundle = SQClient.createBundle("u1", new JSONObject(
                "{\"sdk\":{\"internal\":{\"address\":\"127.0.0.1\",\"aport\":9000,\"atype\":1}},\"token\":\"t1\"}"));
        PlayerSession.getInstance().launch(bundle);
        await(() -> told.contains("success"));
        assertEquals(AcsPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("u1", AcsPlayer.getSlot().uid);

        ShadowAcsPlayer.report(1006, 0, null);
        String invalidToken = app.getString(R.string.invalid_token);
        await(() -> screen.contains("1201 " + invalidToken));
        assertTrue(told.contains("1006 " + invalidToken));

        PlayerSession.getInstance().terminate();
        await(() -> told.lastIndexOf("terminated") > told.indexOf("success"));
    }
}
