// Stand-in for TUIKit (see TUIKit): a row of an IM conversation, with its avatar view.
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;

public abstract class ConversationCommonHolder extends ConversationBaseHolder {
    public ConversationIconView conversationIconView;

    public ConversationCommonHolder(View itemView) {
        super(itemView);
    }
}
