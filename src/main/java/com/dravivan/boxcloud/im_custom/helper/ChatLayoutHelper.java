/*
 * Applies the app's look to a chat screen and sends activity results to its custom input panel.
 * customizeChatLayout keeps the layout and sets avatar and bubble images and a custom message
 * renderer on the message list. It then swaps the input's extra panel for the one
 * CustomInputFragment this helper holds, and turns on audio and video calls. onActivityResult
 * passes results to that same fragment instance.
 */
package com.dravivan.boxcloud.im_custom.helper;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.config.App;
import com.dravivan.boxcloud.im_custom.chat_panel.CustomInputFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;

import com.blankj.utilcode.util.LogUtils;

public class ChatLayoutHelper {

    public static final String TAG = ChatLayoutHelper.class.getSimpleName();
    public Context mContext;
    public ChatLayout mChatLayout;
    /**
     * Created together with the helper, so each customizeChatLayout call installs this instance
     * and onActivityResult reaches that instance.
     */
    public CustomInputFragment mCustomInputFragment = new CustomInputFragment();

    public ChatLayoutHelper(Context context) {
        mContext = context;
    }

    public void customizeChatLayout(ChatLayout layout) {
        mChatLayout = layout;

        MessageLayout messageLayout = layout.getMessageLayout();

        messageLayout.setAvatar(R.mipmap.user_default_avatar);
        messageLayout.setAvatarRadius(50);
        messageLayout.setLeftBubble(ContextCompat.getDrawable(App.mContext, R.mipmap.chat_bubble_left));
        messageLayout.setRightBubble(ContextCompat.getDrawable(App.mContext, R.mipmap.chat_bubble_right));
        // Custom-element messages in this list are drawn by CustomMessageDraw, which keeps the
        // layout for the long-press menu.
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDraw(layout));

        InputLayout inputLayout = layout.getInputLayout();
        inputLayout.replaceMoreInput(mCustomInputFragment.setChatLayout(layout));

        inputLayout.enableAudioCall();
        inputLayout.enableVideoCall();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("myLog: ChatLayoutHelper  onActivityResult");
        mCustomInputFragment.onActivityResult(requestCode, resultCode, data);
    }
}
