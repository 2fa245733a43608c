package com.sq.cloudui.ui.redeemcode;

import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.sq.cloudui.LoginManager;
import com.sq.cloudui.R;
import com.sq.cloudui.base.FragmentPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sqserver.SqServer;

/** Redeem codes: the service's answer to an unknown code; a paid code is confirmed, then activated. */
@RunWith(RobolectricTestRunner.class)
public class ActivateRedeemCodeFragmentTest {

    private static void submit(Activity page, String code) {
        ((EditText) page.findViewById(R.id.bp_et_redeem_code_input)).setText(code);
        page.findViewById(R.id.bp_btn_submit_redeem_code).performClick();
    }

    @Test
    public void unknownCodeIsToldAndAPaidOneActivates() throws Exception {
        SqServer server = SqServer.start();
        System.setProperty("sq.host", server.getUrl());
        LoginManager.getInstance().setLoginInfo("13800000003", server.signIn("13800000003"));
        FragmentPageActivity.start(RuntimeEnvironment.getApplication(), ActivateRedeemCodeFragment.class, new Bundle());
        Activity page = Robolectric.buildActivity(FragmentPageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        submit(page, "ABCDEF123456");
        waitFor(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()));

        server.registerRedeemCode("PAIDCODE0001", "Phone R");
        // the submit button takes one tap each half second (ClickUtil): the user's next tap comes later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        submit(page, "PAIDCODE0001");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bp_dialog_confirm).performClick();
        waitFor(() -> page.getString(R.string.bp_toast_activate_success).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }
}
