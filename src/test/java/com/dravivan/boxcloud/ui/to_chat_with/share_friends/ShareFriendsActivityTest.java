package com.dravivan.boxcloud.ui.to_chat_with.share_friends;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static com.dravivan.boxcloud.ui.to_chat_with.ImTests.befriend;
import static com.dravivan.boxcloud.ui.to_chat_with.ImTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.to_chat_with.chat_panel.ChatActivity;
import com.dravivan.boxcloud.ui.to_chat_with.share_friends.bean.ShareFriendsBean;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing a link to a friend: picking the friend, the message, and the card sent in their chat. */
@RunWith(RobolectricTestRunner.class)
public class ShareFriendsActivityTest {

    @Test
    public void shareToAFriendSendsTheCardAndTheMessage() throws Exception {
        befriend("13900000501", "friend-501");
        ShareFriendsBean bean = new ShareFriendsBean();
        bean.setShareTitle("我的云手机");
        bean.setShareContent("来看看我的屏幕");
        bean.setShareLink("https://app.example/game.html?f=game&t=xyz");
        ShareFriendsActivity share = Robolectric.buildActivity(ShareFriendsActivity.class, new Intent().putExtra("share_Info", bean)).setup().get();
        RecyclerView friends = share.findViewById(R.id.mContactList);
        await(() -> friends.getChildCount() == 1);
        friends.getChildAt(0).performClick();
        assertTrue(shows(share.getWindow().getDecorView(), "[链接]我的云手机"));
        ((EditText) share.findViewById(R.id.edtInput)).setText("快来");
        share.findViewById(R.id.tvConfirm).performClick();

        Intent intent = shadowOf(share).getNextStartedActivity();
        assertEquals("friend-501", ((ChatInfo) intent.getSerializableExtra("chatInfo")).getId());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ChatLayout layout = chat.findViewById(R.id.mChatLayout);
        await(() -> shows(layout.getMessageLayout(), "我的云手机") && shows(layout.getMessageLayout(), "快来"));
        assertTrue(shows(chat.getWindow().getDecorView(), "已发送成功!"));
    }
}
