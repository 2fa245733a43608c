package com.dravivan.boxcloud.ui.mine.my_friend.widget;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.my_friend.model.bean.MyFriendBean;
import com.dravivan.boxcloud.utils.glide.GlideUtil;

import ok.NotNull;

import qj.ViewExtKt;

import sg.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0014\u00a8\u0006\t", d2 = {"Lcom/dravivan/boxcloud/ui/mine/my_friend/widget/MyFriendAdapter;",
        "Lcom/chad/library/adapter/base/BaseQuickAdapter;",
        "Lcom/dravivan/boxcloud/ui/mine/my_friend/model/bean/MyFriendBean$Result;",
        "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "convert", "", "holder", "item",
        "app_release"}, k = 1, mv = {1, 4, 0})
public final class MyFriendAdapter extends BaseQuickAdapter<MyFriendBean.Result, BaseViewHolder> {
    
    @java.lang.Override()
    public void convert(@NotNull()
    BaseViewHolder holder, @NotNull()
    MyFriendBean.Result item) {
        ImageView headImage = (ImageView) holder.getView(R.id.iv_head_image);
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
                ViewExtKt.setTextColor(tvIsFollow, ContextCompat.getColor(getContext(), R.color.color_333333));
                tvIsFollow.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_followed_bg));
                break;
            case -50:
                tvIsFollow.setText("+ \u5173\u6ce8");
                ViewExtKt.setTextColor(tvIsFollow, ContextCompat.getColor(getContext(), R.color.white));
                tvIsFollow.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_un_follow_bg));
                break;
            default:
                break;
        }
    }
    
    public MyFriendAdapter() {
        super(R.layout.item_mine_friend, null);
    }
}
