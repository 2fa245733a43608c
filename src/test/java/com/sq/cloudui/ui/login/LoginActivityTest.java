package com.sq.cloudui.ui.login;

import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.connect;
import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sq.cloudui.LoginManager;
import com.sq.cloudui.R;
import com.sq.cloudui.ui.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sqserver.SqServer;

/** Phone login: an SMS code from the service signs the user in, once the terms are agreed. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void smsCodeSignsInAfterTheAgreement() throws Exception {
        SqServer server = SqServer.start();
        System.setProperty("sq.host", server.getUrl());
        connect();
        LoginManager.getInstance().setLoginInfo(null, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) login.findViewById(R.id.bp_et_login_mobile)).setText("13800000001");
        login.findViewById(R.id.bp_tv_get_verify_code).performClick();
        waitFor(() -> server.smsCode("13800000001") != null);
        ((EditText) login.findViewById(R.id.bp_et_login_code)).setText(server.smsCode("13800000001"));
        login.findViewById(R.id.bp_btn_login).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.bp_tv_login_agreement_tip).getVisibility());
        assertFalse(LoginManager.getInstance().isLogin());

        login.findViewById(R.id.bp_cb_login_agreement).performClick();
        login.findViewById(R.id.bp_btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals("13800000001", LoginManager.getInstance().getUserId());
        server.stop();
    }
}
