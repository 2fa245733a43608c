/*
 * Binds each friend result into an item_mine_friend row. The row gets a circular avatar, with a
 * bundled default image when the result has no header image, plus the name. It also gets a follow
 * button whose text, text colour and background are chosen by the result's status.
 */
package com.dravivan.boxcloud.ui.mine.my_friend.widget;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.my_friend.model.bean.MyFriendBean;
import com.dravivan.boxcloud.utils.glide.GlideUtil;

import org.jetbrains.annotations.NotNull;

public final class MyFriendAdapter extends BaseQuickAdapter<MyFriendBean.Result, BaseViewHolder> {
    
    @java.lang.Override()
    public void convert(@NotNull()
    BaseViewHolder holder, @NotNull()
    MyFriendBean.Result item) {
        ImageView headImage = (ImageView) holder.getView(R.id.iv_head_image);
        // Only null selects the default avatar; any other value, whatever it holds, is passed to
        // the image loader.
        if (item.getHeaderImage() == null) {
            GlideUtil.showCircle(R.mipmap.friend_default_avatar, headImage);
        } else {
            GlideUtil.showCircle(item.getHeaderImage(), headImage);
        }
        holder.setText(R.id.tv_name, item.getName());
        TextView tvIsFollow = (TextView) holder.getView(R.id.tvIsFollow);
        // 50: already followed, -50: not followed yet
        switch (item.getStatus()) {
            case 50:
                tvIsFollow.setText("\u5df2\u5173\u6ce8");
                tvIsFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                tvIsFollow.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_followed_bg));
                break;
            case -50:
                tvIsFollow.setText("+ \u5173\u6ce8");
                tvIsFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tvIsFollow.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_un_follow_bg));
                break;
            // Any other status leaves the button untouched, so a reused row keeps the text and
            // style it last showed for an earlier item.
            default:
                break;
        }
    }
    
    public MyFriendAdapter() {
        // Every row uses item_mine_friend, and the adapter starts with no data.
        super(R.layout.item_mine_friend, null);
    }
}
