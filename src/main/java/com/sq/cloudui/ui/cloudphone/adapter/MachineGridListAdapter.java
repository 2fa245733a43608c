/*
 * Grid-layout variant of the device list adapter. It uses the grid card layout and adds an AI
 * button that opens H5AiBottomPopup for the bound device. It can also cap each card's size. The AI
 * button shows only when the CMS app config enables the AI agent and the constructor flag is set.
 * The size cap applies only after setMaxItemHeight is given a positive value.
 */
package com.sq.cloudui.ui.cloudphone.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.sq.cloudui.R;
import com.sq.cloudui.ai.pop.H5AiBottomPopup;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.ui.cms.CmsManager;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

public class MachineGridListAdapter extends BaseMachineListAdapter {
    private static final String TAG = "MachineGridListAdapter";

    /**
     * Stays false with the no-argument constructor, so the AI button stays hidden.
     */
    private boolean mEnableAiButton;

    private float maxChildItemHeight;

    public MachineGridListAdapter() {
        super();
    }

    public MachineGridListAdapter(boolean enableAiButton) {
        super();
        mEnableAiButton = enableAiButton;
    }

    @Override
    protected void bindClickListener(BaseEasyAdapter.BaseViewHolder holder, DeviceMachine item, int position, Object selectInfo) {
        super.bindClickListener(holder, item, position, selectInfo);
        holder.setOnClickListener(R.id.bp_cpl_iv_ai_h5_pop, v -> H5AiBottomPopup.show(v.getContext(), item));
    }

    @Override
    public int getItemResId(int position) {
        return R.layout.bp_item_cloud_phone_grid;
    }

    @CallSuper
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);


        if (CmsManager.getInstance().getAppUiConfig().isEnableAiAgent()) {
            holder.setVisibility(R.id.bp_cpl_iv_ai_h5_pop, mEnableAiButton ? View.VISIBLE : View.GONE);
        } else {
            holder.setVisibility(R.id.bp_cpl_iv_ai_h5_pop, View.GONE);
        }


        // 卡片高度超过最大高度时, 按 164:326 的比例缩小
        View v = holder.getView(R.id.bp_cpl_item_device_rel_layout);
        // Zero, the default, turns the cap off.
        if (maxChildItemHeight > 0.0f) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Only a fixed pixel height can exceed the cap, because MATCH_PARENT and WRAP_CONTENT
            // are negative. Example: a cap of 652 gives a width of 164*652/326 = 328 and a height
            // of 652.
            if (layoutParams.height > maxChildItemHeight) {
                layoutParams.width = (int) (164f * maxChildItemHeight / 326f);
                layoutParams.height = (int) maxChildItemHeight;
            }
        }

    }


    public void setMaxItemHeight(float mMaxChildItemHeight) {
        this.maxChildItemHeight = mMaxChildItemHeight;
    }

}
