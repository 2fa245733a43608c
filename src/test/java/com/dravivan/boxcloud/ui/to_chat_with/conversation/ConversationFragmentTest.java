package com.dravivan.boxcloud.ui.to_chat_with.conversation;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static com.dravivan.boxcloud.ui.to_chat_with.ImTests.device;
import static com.dravivan.boxcloud.ui.to_chat_with.ImTests.shows;
import static com.dravivan.boxcloud.ui.to_chat_with.ImTests.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.login_register.login.view.LoginActivity;
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;
import com.dravivan.boxcloud.ui.to_chat_with.chat_panel.ChatActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The messages tab of MainActivity: the conversation list and the IM's forced sign-out. */
@RunWith(RobolectricTestRunner.class)
public class ConversationFragmentTest {

    private static ActivityController<MainActivity> messagesTab() {
        Intent intent = new Intent().putExtra("index", MainActivity.TAB_MESSAGES);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void aNewMessageShowsInTheListAndOpensTheChat() throws Exception {
        String me = signIn("13900000101");
        MainActivity main = messagesTab().get();
        await(() -> main.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);

        V2TIMManager friend = device("friend-101");
        friend.sendC2CTextMessage("你好", me, null);
        await(() -> shows(main.findViewById(R.id.conversation_list), "你好"));
        assertEquals(View.GONE, main.findViewById(R.id.llEmpty).getVisibility());

        View row = (View) main.findViewById(R.id.conversation_title).getParent().getParent();
        row.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("friend-101", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
    }

    @Test
    public void signingInOnAnotherPhoneOpensTheOfflineDialog() throws Exception {
        String me = signIn("13900000102");
        ActivityController<MainActivity> controller = messagesTab();
        // each resume restores the IM sign-in and sets up the tab again
        controller.pause().resume().pause().resume();
        MainActivity main = controller.get();

        device(me);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImForceOfflineDialogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("onForceOffline", intent.getStringExtra("type"));
        // one dialog, however often the tab resumed
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        ImForceOfflineDialogActivity dialog = Robolectric.buildActivity(ImForceOfflineDialogActivity.class, intent).setup().get();
        dialog.findViewById(R.id.tvOnlyDialogConfirm).performClick();
        assertFalse(SPUtils.getInstance().getBoolean("isLogin"));
        assertEquals(LoginActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }
}
