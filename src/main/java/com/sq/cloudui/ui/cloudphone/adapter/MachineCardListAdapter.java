package com.sq.cloudui.ui.cloudphone.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;

/**
 * The card-list mode's cards: immersive phone cards, one a page, each as tall as the page.
 */
public class MachineCardListAdapter extends MachineImmAdapter {

    private float mMaxChildItemHeight;

    public void setMaxChildItemHeight(float maxChildItemHeight) {
        mMaxChildItemHeight = maxChildItemHeight;
    }

    @Override
    public void onBindView(@NonNull BaseViewHolder holder, DeviceMachine item, int position) {
        super.onBindView(holder, item, position);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (mMaxChildItemHeight > 0 && params != null && params.height != (int) mMaxChildItemHeight) {
            params.height = (int) mMaxChildItemHeight;
            holder.itemView.setLayoutParams(params);
        }
    }
}
