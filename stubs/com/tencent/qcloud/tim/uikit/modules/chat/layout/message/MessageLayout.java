// Stand-in for TUIKit (see TUIKit): the list of a chat's messages, the oldest first, under an
// empty header row (so a row's adapter position is its index + 1). Text, images and video
// snapshots are drawn here; custom messages by the app's draw listener. Long-pressing a message or
// tapping an avatar goes to the item listener; showItemPopMenu offers copy and delete.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> messages = new ArrayList<>();
    private int avatar;
    private int avatarRadius;
    private Drawable leftBubble;
    private Drawable rightBubble;
    private IOnCustomMessageDrawListener customDrawListener;
    private OnItemClickListener onItemClickListener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return position == 0 ? 0 : 1;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return viewType == 0 ? new ViewHolder(new View(parent.getContext())) { } : row(parent.getContext());
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                if (position > 0) bind((MessageCustomHolder) holder, messages.get(position - 1));
            }

            @Override
            public int getItemCount() {
                return messages.size() + 1;
            }
        });
    }

    public void setAvatar(int resId) {
        avatar = resId;
    }

    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
    }

    public void setLeftBubble(Drawable bubble) {
        leftBubble = bubble;
    }

    public void setRightBubble(Drawable bubble) {
        rightBubble = bubble;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        customDrawListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Shows these messages, the oldest first. */
    public void setMessages(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        getAdapter().notifyDataSetChanged();
        scrollToPosition(messages.size());
    }

    public void addMessage(MessageInfo info) {
        messages.add(info);
        getAdapter().notifyItemInserted(messages.size());
        scrollToPosition(messages.size());
    }

    /** The menu of the message at index: copy (a text) and delete. */
    public void showItemPopMenu(int index, MessageInfo info, View view) {
        if (index < 0 || index >= messages.size()) return;
        V2TIMMessage message = info.getTimMessage();
        PopupMenu menu = new PopupMenu(getContext(), view);
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) menu.getMenu().add(0, 1, 0, "复制");
        menu.getMenu().add(0, 2, 1, "删除");
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", message.getTextElem().getText()));
            } else {
                V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(message, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        int at = messages.indexOf(info);
                        if (at < 0) return;
                        messages.remove(at);
                        getAdapter().notifyItemRemoved(at + 1);
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
            }
            return true;
        });
        menu.show();
    }

    private MessageCustomHolder row(Context context) {
        int size = ScreenUtil.getPxByDp(40);
        int gap = ScreenUtil.getPxByDp(8);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(gap, gap, gap, gap);
        row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ImageView left = new ImageView(context);
        row.addView(left, new LinearLayout.LayoutParams(size, size));
        FrameLayout bubble = new FrameLayout(context);
        bubble.setPadding(gap, gap, gap, gap);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(gap, 0, gap, 0);
        FrameLayout holder = new FrameLayout(context);
        holder.addView(bubble, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(holder, params);
        ImageView right = new ImageView(context);
        row.addView(right, new LinearLayout.LayoutParams(size, size));
        return new MessageCustomHolder(row, bubble, left, right);
    }

    private void bind(MessageCustomHolder holder, MessageInfo info) {
        V2TIMMessage message = info.getTimMessage();
        boolean self = info.isSelf();
        ImageView avatarView = self ? holder.rightAvatar : holder.leftAvatar;
        holder.leftAvatar.setVisibility(self ? INVISIBLE : VISIBLE);
        holder.rightAvatar.setVisibility(self ? VISIBLE : INVISIBLE);
        RequestBuilder<Drawable> face = message.getFaceUrl() == null || message.getFaceUrl().isEmpty()
                ? Glide.with(this).load(avatar) : Glide.with(this).load(message.getFaceUrl());
        (avatarRadius > 0 ? face.transform(new RoundedCorners(avatarRadius)) : face).into(avatarView);
        avatarView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onUserIconClick(v, holder.getAdapterPosition(), info);
        });
        ((FrameLayout.LayoutParams) holder.bubble.getLayoutParams()).gravity = self ? Gravity.END : Gravity.START;
        Drawable bubble = self ? rightBubble : leftBubble;
        holder.bubble.setBackground(bubble == null ? null : bubble.getConstantState().newDrawable());
        holder.bubble.setOnLongClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onMessageLongClick(v, holder.getAdapterPosition(), info);
            return true;
        });
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                TextView text = new TextView(getContext());
                text.setText(message.getTextElem().getText());
                holder.addMessageContentView(text);
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setMaxWidth(ScreenUtil.getPxByDp(160));
                image.setMaxHeight(ScreenUtil.getPxByDp(160));
                holder.addMessageContentView(image);
                Glide.with(this).load(message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE
                        ? message.getImageElem().getPath() : message.getVideoElem().getSnapshotPath()).into(image);
                break;
            default:
                holder.bubble.removeAllViews();
                if (customDrawListener != null) customDrawListener.onDraw(holder, info);
                if (holder.bubble.getChildCount() == 0) {
                    TextView unknown = new TextView(getContext());
                    unknown.setText("[自定义消息]");
                    holder.addMessageContentView(unknown);
                }
        }
    }
}
