/*
 * Adapts a list of conversation records to a RecyclerView. setDataProvider replaces the backing
 * list with the provider's list and, for the library's ConversationProvider, attaches this adapter
 * to it. addItem, removeItem and notifyDataSourceChanged keep that list and the rows in step.
 * onCreateViewHolder picks a holder from the item's type. onBindViewHolder wires click and
 * long-press handlers for every type except 2, then lets the holder lay out the row. Text sizes,
 * the avatar radius and the unread-dot flag are stored here and exposed through getters.
 */
package com.dravivan.boxcloud.im_custom.conversation;

import com.lxj.xpopup.XPopup;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.im_custom.holder.CustomConversationCustomHolder;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCustomHolder;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表适配器，负责provider和view之间的数据适配
 */
public final class CustomConversationListAdapter extends com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter {
    /**
     * Read when the row is clicked, not when it is bound, so replacing it later affects rows
     * already bound. Rows bound while it was null get no click handler until they are rebound.
     */
    public com.dravivan.boxcloud.im_custom.conversation.CustomConversationListLayout.OnItemClickListener mOnItemClickListener;
    /**
     * Attached to a row only if it was non-null when that row was bound.
     */
    public com.dravivan.boxcloud.im_custom.conversation.CustomConversationListLayout.OnItemLongClickListener mOnItemLongClickListener;
    @org.jetbrains.annotations.NotNull()
    public android.content.Context context;
    public int mTopTextSize;
    public int mBottomTextSize;
    public int mDateTextSize;
    public int mItemAvatarRadius;
    public boolean mHasShowUnreadDot;
    /**
     * Starts empty and is replaced by the provider's list in setDataProvider. addItem and
     * removeItem change whichever list it then refers to.
     */
    public java.util.List<com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo> mDataSource;
    
    public CustomConversationListAdapter(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        super();
        this.context = context;
        // Unread dots are shown by default, and the avatar radius defaults to 100 dp converted to
        // pixels.
        mHasShowUnreadDot = true;
        mItemAvatarRadius = ScreenUtil.getPxByDp(100.0F);
        mDataSource = new ArrayList<>();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.content.Context getContext() {
        return context;
    }
    
    public final void setContext(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        this.context = context;
    }
    
    public final void setOnItemClickListener(@org.jetbrains.annotations.NotNull()
    com.dravivan.boxcloud.im_custom.conversation.CustomConversationListLayout.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    
    public final void setOnItemLongClickListener(@org.jetbrains.annotations.NotNull()
    com.dravivan.boxcloud.im_custom.conversation.CustomConversationListLayout.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }
    
    @java.lang.Override()
    public void setDataProvider(@org.jetbrains.annotations.NotNull()
    com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider provider) {
        mDataSource = provider.getDataSource();
        // Only the library's ConversationProvider gets a reference back to this adapter. Other
        // providers just supply the list.
        if (provider instanceof ConversationProvider) {
            provider.attachAdapter(this);
        }
        // Redraws every row from the newly assigned list.
        notifyDataSetChanged();
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent, int viewType) {
        // Inflates with TUIKit's application context instead of the parent's context, so themed
        // attributes resolve against that context.
        LayoutInflater inflater = LayoutInflater.from(TUIKit.getAppContext());
        View view;
        RecyclerView.ViewHolder holder;
        // View type 2 keeps the library's custom holder; all other types use the app's own layout
        if (viewType == 2) {
            view = inflater.inflate(R.layout.conversation_custom_adapter, parent, false);
            holder = new ConversationCustomHolder(view);
        } else {
            view = inflater.inflate(R.layout.custom_conversation_adapter, parent, false);
            holder = new CustomConversationCustomHolder(view);
        }
        ((ConversationBaseHolder) holder).setAdapter(this);
        return holder;
    }
    
    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        // Null only when the list is empty, since RecyclerView supplies positions within
        // getItemCount.
        ConversationInfo conversationInfo = getItem(position);
        ConversationBaseHolder baseHolder = (ConversationBaseHolder) holder;
        // Rows of type 2 get no click or long-press handlers and only go through layoutViews.
        if (getItemViewType(position) != 2) {
            // A new popup builder is created on each bind. It is anchored to this row's view, kept
            // open on outside touches and handed to the long-press listener.
            XPopup.Builder longClickBuilder = new XPopup.Builder(context).watchView(holder.itemView).dismissOnTouchOutside(Boolean.valueOf(false));
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        CustomConversationListLayout.OnItemClickListener listener = CustomConversationListAdapter.this.mOnItemClickListener;
                        if (listener != null) {
                            // position and conversationInfo were captured at bind time, so they
                            // describe the row as it was last bound. This is why addItem and
                            // removeItem force a full rebind.
                            listener.onItemClick(view, position, conversationInfo);
                        }
                    }
                });
            }
            if (mOnItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public final boolean onLongClick(View view) {
                        CustomConversationListLayout.OnItemLongClickListener listener = CustomConversationListAdapter.this.mOnItemLongClickListener;
                        listener.OnItemLongClick(view, position, conversationInfo, longClickBuilder);
                        // Returning true consumes the long press, so no click is delivered after
                        // it.
                        return true;
                    }
                });
            }
        }
        // Runs for every view type, including type 2.
        baseHolder.layoutViews(conversationInfo, position);
    }
    
    @java.lang.Override()
    public void onViewRecycled(@org.jetbrains.annotations.NotNull()
    androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        // Only common holders expose an icon view. Clearing its background on recycle keeps the
        // previous row's background off the reused view.
        if (holder instanceof ConversationCommonHolder) {
            RelativeLayout conversationIconView = ((ConversationCommonHolder) holder).conversationIconView;
            conversationIconView.setBackground(null);
        }
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo getItem(int position) {
        List<ConversationInfo> dataSource = mDataSource;
        // An empty list yields null instead of throwing. A non-empty list with an out-of-range
        // position still throws from List.get.
        if (dataSource.size() == 0) {
            return null;
        }
        return dataSource.get(position);
    }
    
    @java.lang.Override()
    public int getItemCount() {
        return mDataSource.size();
    }
    
    @java.lang.Override()
    public int getItemViewType(int position) {
        List<ConversationInfo> dataSource = mDataSource;
        if (dataSource != null) {
            // The conversation's own type drives holder choice. For example, type 2 gets the
            // library's ConversationCustomHolder, while type 1 or any other value gets
            // CustomConversationCustomHolder.
            return dataSource.get(position).getType();
        }
        // With no list, every row reports type 1, which onCreateViewHolder sends to the app's own
        // layout.
        return 1;
    }
    
    @java.lang.Override()
    public void addItem(int position, @org.jetbrains.annotations.NotNull()
    com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo info) {
        mDataSource.add(position, info);
        notifyItemInserted(position);
        // The full notifyDataSetChanged after the insert rebinds every row, so the positions
        // captured by the click listeners shift along with the list.
        notifyDataSetChanged();
    }
    
    @java.lang.Override()
    public void removeItem(int position) {
        mDataSource.remove(position);
        notifyItemRemoved(position);
        // Same full rebind after removal. For example, removing row 2 of 5 leaves rows 2 and 3
        // showing former rows 3 and 4, whose listeners need their new positions.
        notifyDataSetChanged();
    }
    
    @java.lang.Override()
    public void notifyDataSourceChanged(@org.jetbrains.annotations.NotNull()
    java.lang.String info) {
        // Linear scan by conversation id. Only the first match is refreshed, and an unknown id
        // changes nothing.
        int size = mDataSource.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(info, mDataSource.get(i).getConversationId())) {
                notifyItemChanged(i);
                return;
            }
        }
    }
    
    /**
     * The text sizes are only stored. This adapter never applies them itself and exposes them
     * through the getters.
     */
    @java.lang.Override()
    public void setItemTopTextSize(int size) {
        mTopTextSize = size;
    }
    
    @java.lang.Override()
    public int getItemTopTextSize() {
        return mTopTextSize;
    }
    
    @java.lang.Override()
    public void setItemBottomTextSize(int size) {
        mBottomTextSize = size;
    }
    
    @java.lang.Override()
    public int getItemBottomTextSize() {
        return mBottomTextSize;
    }
    
    @java.lang.Override()
    public void setItemDateTextSize(int size) {
        mDateTextSize = size;
    }
    
    @java.lang.Override()
    public int getItemDateTextSize() {
        return mDateTextSize;
    }
    
    /**
     * Overrides the 100 dp default set in the constructor.
     */
    @java.lang.Override()
    public void setItemAvatarRadius(int radius) {
        mItemAvatarRadius = radius;
    }
    
    @java.lang.Override()
    public int getItemAvatarRadius() {
        return mItemAvatarRadius;
    }
    
    @java.lang.Override()
    public void disableItemUnreadDot(boolean flag) {
        // The flag is inverted: disableItemUnreadDot(true) makes hasItemUnreadDot() return false.
        mHasShowUnreadDot = !flag;
    }
    
    @java.lang.Override()
    public boolean hasItemUnreadDot() {
        return mHasShowUnreadDot;
    }
}
