// Stand-in for TUIKit (see TUIKit): what an input panel sees of the chat it sends into.
package com.tencent.qcloud.tim.uikit.modules.chat.interfaces;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public interface IChatLayout {
    InputLayout getInputLayout();

    /** Sends the message into this chat; retry tells a message sent again after a failure. */
    void sendMessage(MessageInfo message, boolean retry);
}
