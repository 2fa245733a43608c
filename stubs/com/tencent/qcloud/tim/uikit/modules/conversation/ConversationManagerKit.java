// Stand-in for TUIKit (see TUIKit): the signed-in user's conversations as list rows, the pinned
// ones first, then by their last message. When the IM reports a change the rows are loaded again
// and the IMEventListeners hear which conversations changed.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationManagerKit {
    private static final ConversationManagerKit instance = new ConversationManagerKit();

    private final ConversationProvider provider = new ConversationProvider();
    private final Set<String> topIds = new HashSet<>();

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    /** Listens to the IM's conversation changes (TUIKit.init). */
    public void init() {
        V2TIMManager.getConversationManager().setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                changed(conversationList);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                changed(conversationList);
            }
        });
    }

    private void changed(List<V2TIMConversation> conversations) {
        loadConversation(null);
        TUIKit.refreshConversations(conversations);
    }

    /** Loads the rows; callback hears the ConversationProvider. */
    public void loadConversation(IUIKitCallBack callback) {
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> conversations) {
                List<ConversationInfo> top = new ArrayList<>();
                List<ConversationInfo> rest = new ArrayList<>();
                for (V2TIMConversation conversation : conversations) {
                    boolean isTop = topIds.contains(conversation.getConversationID());
                    (isTop ? top : rest).add(new ConversationInfo(conversation, isTop));
                }
                top.addAll(rest);
                provider.setDataSource(top);
                if (callback != null) callback.onSuccess(provider);
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError("ConversationManagerKit", code, desc);
            }
        });
    }

    public boolean isTopConversation(String conversationId) {
        return topIds.contains(conversationId);
    }

    /** Pins a conversation to the top of the list, or unpins it. */
    public void setConversationTop(String conversationId, boolean isTop) {
        if (isTop) topIds.add(conversationId);
        else topIds.remove(conversationId);
        loadConversation(null);
    }

    /** Deletes the conversation at this row. */
    public void deleteConversation(int position, ConversationInfo info) {
        V2TIMManager.getConversationManager().deleteConversation(info.getConversationId(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        provider.removeItem(position);
    }

    /** Drops the rows of a user who signed out. */
    public void clear() {
        topIds.clear();
        provider.setDataSource(new ArrayList<>());
    }
}
