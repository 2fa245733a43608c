// Stand-in for TUIKit (see TUIKit): the base of a conversation list's adapter, which the app
// implements (its rows, their text sizes, avatar radius and unread dot).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;

public abstract class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public abstract void setDataProvider(IConversationProvider provider);

    public abstract ConversationInfo getItem(int position);

    public abstract void addItem(int position, ConversationInfo info);

    public abstract void removeItem(int position);

    /** Redraws the row of this conversation id. */
    public abstract void notifyDataSourceChanged(String conversationId);

    public abstract void setItemTopTextSize(int size);

    public abstract int getItemTopTextSize();

    public abstract void setItemBottomTextSize(int size);

    public abstract int getItemBottomTextSize();

    public abstract void setItemDateTextSize(int size);

    public abstract int getItemDateTextSize();

    public abstract void setItemAvatarRadius(int radius);

    public abstract int getItemAvatarRadius();

    public abstract void disableItemUnreadDot(boolean flag);

    public abstract boolean hasItemUnreadDot();
}
