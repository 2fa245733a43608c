/*
 * Binds group member records to list rows, showing each member's circular avatar, nickname,
 * selection check box and an admin tag. Two public fields, set through the setters, steer convert.
 * The admin account decides which row gets the tag and loses its check box, and the select flag
 * decides whether check boxes appear at all. The setters only assign fields, so rows change only
 * when they are next bound.
 */
package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.widget;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.utils.glide.GlideUtil;

import java.util.Objects;

public final class GroupAllMembersAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupAllMembersBean.Member, com.chad.library.adapter.base.viewholder.BaseViewHolder> {
    public java.lang.String isAdminAccount;
    public boolean isShowSelect = false;
    
    public GroupAllMembersAdapter() {
        super(R.layout.item_group_all_members);
    }
    
    @java.lang.Override()
    public void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.viewholder.BaseViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupAllMembersBean.Member item) {
        CharSequence headerImg = item.getHeaderImg();
        // Fall back to the default avatar when the member has no header image
        if (headerImg == null || headerImg.length() == 0) {
            GlideUtil.showCircle(R.mipmap.user_default_avatar, (ImageView) holder.getView(2131296770));
        } else {
            GlideUtil.showCircle(item.getHeaderImg(), (ImageView) holder.getView(2131296770));
        }
        holder.setText(2131297426, item.getNickName());
        CheckBox checkBox = (CheckBox) holder.getView(R.id.contact_check_box);
        // The check state is reset from the item on every bind, so a reused row never keeps the
        // previous member's tick.
        checkBox.setChecked(item.isSelected());
        if (Objects.equals(isAdminAccount, item.getMember_Account())) {
            holder.setGone(R.id.tvGroupAdmin, false);
        } else {
            holder.setGone(R.id.tvGroupAdmin, true);
        }
        // The admin can never be selected
        if (isShowSelect) {
            if (Objects.equals(isAdminAccount, item.getMember_Account())) {
                holder.setGone(R.id.contact_check_box, true);
            } else {
                holder.setGone(R.id.contact_check_box, false);
            }
        } else {
            holder.setGone(R.id.contact_check_box, true);
        }
    }
    
    public final void setAdminAccount(@org.jetbrains.annotations.Nullable()
    java.lang.String isAdminAccount) {
        this.isAdminAccount = isAdminAccount;
    }
    
    public final void setIsShowSelect(boolean isShowSelect) {
        this.isShowSelect = isShowSelect;
    }
}
