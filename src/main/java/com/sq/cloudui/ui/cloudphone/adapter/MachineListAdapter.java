/*
 * Plain list variant of the device list adapter: it supplies the horizontal card layout and leaves
 * view creation and binding to BaseMachineListAdapter. Both of its overrides only call super, and
 * @CallSuper requires any subclass override to call super as well.
 */
package com.sq.cloudui.ui.cloudphone.adapter;

import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.sq.cloudui.R;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

public class MachineListAdapter extends BaseMachineListAdapter {
    private static final String TAG = "MachineListAdapter";

    @Override
    public int getItemResId(int position) {
        return R.layout.bp_item_cloud_phone_list_card_horizontal;
    }

    @CallSuper
    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @CallSuper
    @Override
    public void onBindView(@NonNull BaseViewHolder holder, DeviceMachine item, int position) {
        super.onBindView(holder, item, position);
    }

}
