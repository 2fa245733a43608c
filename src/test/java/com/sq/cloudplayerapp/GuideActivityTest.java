package com.sq.cloudplayerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sq.cloudui.R;
import com.sq.cloudui.pub.storage.LocalStorage;
import com.sq.cloudui.ui.web.WebViewActivity;
import com.sq.cloudui.wiget.dialog.MessDialog;
import com.sq.cloudui.wiget.spannable.LinkSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The sq start: the consent dialog of a first start, and the way on to the home. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void runIoWorkInline() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    private static GuideActivity start() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MessDialog consentDialog() {
        return (MessDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(MessDialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartAsksForConsent() {
        GuideActivity activity = start();

        MessDialog dialog = consentDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.bp_dialog_title_personal_info_safe_tip),
                ((TextView) dialog.findViewById(R.id.bp_dialog_title)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreeThenEnterOpensTheHome() {
        GuideActivity activity = start();
        click(consentDialog(), R.id.bp_dialog_confirm);

        assertFalse(consentDialog().isShowing());
        assertTrue(LocalStorage.getDefault().getBoolean("KEY_GUIDE_AGREE_USER_PRIVACY", false));
        activity.findViewById(R.id.bp_guide_enter).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineFinishes() {
        GuideActivity activity = start();
        click(consentDialog(), R.id.bp_dialog_cancel);

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterStartGoesStraightToTheHome() {
        start();
        MessDialog firstDialog = consentDialog();
        click(firstDialog, R.id.bp_dialog_confirm);

        GuideActivity again = start();
        assertSame(firstDialog, consentDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void policyLinkOpensTheWebPage() {
        GuideActivity activity = start();
        TextView message = consentDialog().findViewById(R.id.bp_dialog_message);
        Spanned text = (Spanned) message.getText();
        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(message);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/protocol/policy_privacy.html", page.getStringExtra("webUrl"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.bp_web_view_container)).getChildAt(0);
        String html = new String(Base64.decode(shadowOf(webView).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(html, html.contains("隐私政策") && html.contains("我们只为提供云手机服务"));
    }
}
