package com.dravivan.boxcloud.ui.mine.message_center.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.cloud_phone.renew.view.DeviceRenewActivity;
import com.dravivan.boxcloud.ui.mine.message_center.widget.SystemMsgAdapter;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.TuplesKt;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

/**
 * Opens renewal for the clicked system-message row. It holds the adapter and fragment it was built
 * with.
 */
public final class RenewClickListener implements OnItemChildClickListener {
    @Override
    public final void onItemChildClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int i) {
        // Only the quick-renew button registered in SystemMsgFragment.initListener is handled.
        // Other ids do nothing.
        if (view.getId() == R.id.tv_quick_renew) {
            // Reads from the stored adapter, not baseAdapter. i must index its data, and each item
            // must be a SystemMsgBean.Result.
            String deviceId = adapter.getData().get(i).getDeviceId();
            Fragment receiver = fragment;
            // The row's device id goes along under the key "deviceId".
            Pair[] params = {TuplesKt.to("deviceId", deviceId)};
            // Throws if the fragment is no longer attached.
            FragmentActivity activity = receiver.requireActivity();
            AnkoInternals.internalStartActivity(activity, DeviceRenewActivity.class, params);
        }
    }

    public final SystemMsgAdapter adapter;
    public final SystemMsgFragment fragment;

    public RenewClickListener(SystemMsgAdapter systemMsgAdapter, SystemMsgFragment systemMsgFragment) {
        this.adapter = systemMsgAdapter;
        this.fragment = systemMsgFragment;
    }
}
