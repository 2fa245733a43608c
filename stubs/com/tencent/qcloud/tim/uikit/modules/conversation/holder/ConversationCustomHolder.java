// Stand-in for TUIKit (see TUIKit): a row the app adds itself (type 2): its title, in the row's
// layout, a TextView.
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationCustomHolder extends ConversationBaseHolder {
    public ConversationCustomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        ((TextView) itemView).setText(conversation.getTitle());
    }
}
