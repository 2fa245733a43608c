package com.dravivan.boxcloud.ui.to_chat_with.chat_panel;

import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.await;
import static com.dravivan.boxcloud.ui.login_register.login.view.LoginActivityTest.toast;
import static com.dravivan.boxcloud.ui.to_chat_with.ImTests.device;
import static com.dravivan.boxcloud.ui.to_chat_with.ImTests.shows;
import static com.dravivan.boxcloud.ui.to_chat_with.ImTests.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.config.App;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The chat screen: sending a text, and the link cards of custom messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private static ChatActivity chatWith(String id) {
        ChatInfo info = new ChatInfo();
        info.setType(V2TIMConversation.V2TIM_C2C);
        info.setId(id);
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chatInfo", info)).setup().get();
    }

    @Test
    public void aSentTextShowsInTheChat() throws Exception {
        signIn("13900000201");
        ChatLayout layout = chatWith("friend-201").findViewById(R.id.mChatLayout);
        ViewGroup bar = (ViewGroup) layout.getInputLayout().getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText("在吗");
        bar.getChildAt(2).performClick();

        await(() -> shows(layout.getMessageLayout(), "在吗"));
        AtomicReference<String> last = new AtomicReference<>();
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> list) {
                last.set(list.get(0).getUserID() + ":" + list.get(0).getLastMessage().getTextElem().getText());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        await(() -> "friend-201:在吗".equals(last.get()));
    }

    @Test
    public void aLinkCardIsDrawnAndATapOpensItsLink() throws Exception {
        String me = signIn("13900000202");
        String card = "{\"version\":4,\"businessID\":\"text_link\",\"title\":\"一起玩\",\"content\":\"点击进入\","
                + "\"link\":\"https://app.example/game.html?f=game&t=abc\"}";
        device("friend-202").sendC2CCustomMessage(card.getBytes(StandardCharsets.UTF_8), me, null);
        ChatLayout layout = chatWith("friend-202").findViewById(R.id.mChatLayout);

        await(() -> shows(layout.getMessageLayout(), "一起玩"));
        TextView title = layout.getMessageLayout().findViewById(R.id.custom_msg_title);
        assertEquals("点击进入", ((TextView) layout.getMessageLayout().findViewById(R.id.custom_msg_content)).getText().toString());
        ((View) title.getParent()).performClick();
        // the deep-link handler asks the portal for the stream of the card's token, which it does not know
        await(() -> "分享已失效".equals(toast()));
        assertEquals(null, App.Companion.getDeepLinkParam());
    }
}
