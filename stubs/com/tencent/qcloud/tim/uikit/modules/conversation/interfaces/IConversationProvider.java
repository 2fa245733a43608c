// Stand-in for TUIKit (see TUIKit): the rows of the conversation list and the adapter that shows them.
package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

public interface IConversationProvider {
    List<ConversationInfo> getDataSource();

    void attachAdapter(ConversationListAdapter adapter);
}
