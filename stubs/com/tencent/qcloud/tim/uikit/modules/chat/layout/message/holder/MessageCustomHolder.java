// Stand-in for TUIKit (see TUIKit): a message row: the sender's avatar (left for others, right
// for oneself) beside a bubble that holds the message's content view.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class MessageCustomHolder extends RecyclerView.ViewHolder implements ICustomMessageViewGroup {
    public final FrameLayout bubble;
    public final ImageView leftAvatar;
    public final ImageView rightAvatar;

    public MessageCustomHolder(View itemView, FrameLayout bubble, ImageView leftAvatar, ImageView rightAvatar) {
        super(itemView);
        this.bubble = bubble;
        this.leftAvatar = leftAvatar;
        this.rightAvatar = rightAvatar;
    }

    @Override
    public void addMessageContentView(View view) {
        bubble.removeAllViews();
        bubble.addView(view);
    }
}
