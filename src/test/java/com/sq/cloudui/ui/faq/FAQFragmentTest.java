package com.sq.cloudui.ui.faq;

import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.viewWithText;
import static com.sq.cloudui.ui.cloudphone.view.CloudPhoneFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sq.cloudui.base.FragmentPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import sqserver.SqServer;

/** The FAQ page: the service's questions, an answer shown on a tap. */
@RunWith(RobolectricTestRunner.class)
public class FAQFragmentTest {

    @Test
    public void showsTheQuestionsAndOpensAnAnswer() throws Exception {
        SqServer server = SqServer.start();
        System.setProperty("sq.host", server.getUrl());
        server.addFaq("How do I renew?", "On the phone's card.");
        server.addFaq("Can I share a phone?", "Yes, from its menu.");
        FragmentPageActivity.start(RuntimeEnvironment.getApplication(), FAQFragment.class, new Bundle());
        Activity page = Robolectric.buildActivity(FragmentPageActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        waitFor(() -> viewWithText(page.getWindow().getDecorView(), "• Can I share a phone?") != null);
        View answer = viewWithText(page.getWindow().getDecorView(), "On the phone's card.");
        assertEquals(View.GONE, answer.getVisibility());
        ((View) viewWithText(page.getWindow().getDecorView(), "• How do I renew?").getParent()).performClick();
        waitFor(() -> viewWithText(page.getWindow().getDecorView(), "On the phone's card.").getVisibility() == View.VISIBLE);
        server.stop();
    }
}
