package com.dravivan.boxcloud.ui.login_register.login.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.login_register.bind_phone.view.BindPhoneActivity;
import com.dravivan.boxcloud.ui.login_register.forget_password.view.ForgetPasswordActivity;
import com.dravivan.boxcloud.ui.login_register.register.view.RegisterActivity;
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;
import com.dravivan.boxcloud.ui.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** The sign-in jobs, from the login screen, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        portal = PortalServer.start();
        SPUtils.getInstance().clear();
    }

    /** The text of the last toast (blankj's ToastUtils shows it in a view of its own), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // a plain text toast (Toast.makeText) has no view
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Idles the main looper until the portal's reply has done its work. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("last toast: " + toast(), done.getAsBoolean());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Asks for an SMS code to phone (a new one for each test) and returns it once it is sent. */
    private String smsCode(Activity activity, int phoneId, String phone) throws InterruptedException {
        type(activity, phoneId, phone);
        activity.findViewById(R.id.tvGetVerifyCode).performClick();
        await(() -> portal.users.sentCode(phone) != null);
        return portal.users.sentCode(phone);
    }

    private LoginActivity passwordLogin(String phone, String password) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tbLoginTypeSelect).performClick();
        type(activity, R.id.edtPassword, password);
        type(activity, R.id.edtAccount, phone);
        assertTrue(activity.findViewById(R.id.tvLoginSub).isEnabled());
        ShadowToast.reset();
        activity.findViewById(R.id.tvLoginSub).performClick();
        await(() -> activity.isFinishing() || toast() != null);
        return activity;
    }

    @Test
    public void smsCodeLoginStoresTheLoginStateAndFinishes() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edtVerifyCode, smsCode(activity, R.id.edtAccountPhone, "13800000001"));
        assertTrue(activity.findViewById(R.id.tvLoginSub).isEnabled());
        activity.findViewById(R.id.tvLoginSub).performClick();

        await(activity::isFinishing);
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
        assertEquals(portal.users.member("13800000001").uid, SPUtils.getInstance().getString("uid"));
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
        assertEquals(0, SPUtils.getInstance().getInt("loginType"));
    }

    @Test
    public void passwordLoginSignsTheAccountIn() throws Exception {
        portal.users.add("13800000002", "abc123");

        assertTrue(passwordLogin("13800000002", "abc123").isFinishing());
        assertEquals(portal.users.member("13800000002").uid, SPUtils.getInstance().getString("uid"));
    }

    @Test
    public void aWrongSmsCodeShowsTheServersMessage() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = smsCode(activity, R.id.edtAccountPhone, "13800000003");
        type(activity, R.id.edtVerifyCode, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.tvLoginSub).performClick();

        await(() -> toast() != null && toast().contains("验证码错误"));
        assertFalse(activity.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvRegister).performClick();
        RegisterActivity register = started(login, RegisterActivity.class);
        type(register, R.id.edtPassword, "abc123");
        type(register, R.id.edtConfirmPassword, "abc123");
        type(register, R.id.edtVerifyCode, smsCode(register, R.id.edtPhone, "13800000004"));
        register.findViewById(R.id.tvRegister).performClick();

        await(register::isFinishing);
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
        assertEquals(portal.users.member("13800000004").uid, SPUtils.getInstance().getString("uid"));
        SPUtils.getInstance().clear();
        assertTrue(passwordLogin("13800000004", "abc123").isFinishing());
    }

    @Test
    public void weChatLoginOfANewAccountGoesThroughBindPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ivWeChatLogin).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindPhoneActivity bind = started(login, BindPhoneActivity.class);
        type(bind, R.id.edtVerifyCode, smsCode(bind, R.id.edtBindPhone, "13800000005"));
        bind.findViewById(R.id.tvBindPhone).performClick();

        await(bind::isFinishing);
        assertTrue(SPUtils.getInstance().getBoolean("isLogin"));
        assertEquals(2, SPUtils.getInstance().getInt("loginType"));
        assertEquals(portal.users.member("13800000005").uid, SPUtils.getInstance().getString("uid"));
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

        // the WeChat account is bound now: the next WeChat login signs it in at once
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.ivWeChatLogin).performClick();
        await(again::isFinishing);
    }

    @Test
    public void qqLoginOfANewAccountAsksToBindAPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ivQQLogin).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("loginType", 0));
        assertNotNull(intent.getStringExtra("open_id"));
    }

    @Test
    public void theAgreementLinkOpensItInTheWebView() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView terms = login.findViewById(R.id.tvTermsAgreement);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);

        WebViewActivity web = started(login, WebViewActivity.class);
        WebView view = web.findViewById(R.id.aboutUsWebView);
        assertEquals("https://app.example/h5/agreement.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void forgotPasswordResetsThePassword() throws Exception {
        portal.users.add("13800000006", "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgetPassword).performClick();
        ForgetPasswordActivity forget = started(login, ForgetPasswordActivity.class);
        type(forget, R.id.edtVerifyCode, smsCode(forget, R.id.edtPhone, "13800000006"));
        forget.findViewById(R.id.tvNext).performClick();
        await(() -> forget.findViewById(R.id.llNewPassword).getVisibility() == View.VISIBLE);
        type(forget, R.id.edtNewPassword, "xyz789");
        forget.findViewById(R.id.tvResetPwd).performClick();

        await(forget::isFinishing);
        assertFalse(passwordLogin("13800000006", "abc123").isFinishing());
        assertTrue(passwordLogin("13800000006", "xyz789").isFinishing());
        assertNotNull(SPUtils.getInstance().getString("token"));
    }
}
