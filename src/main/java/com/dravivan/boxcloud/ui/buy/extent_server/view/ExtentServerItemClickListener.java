/*
 * Handles a tap on a package row's buy view. A package with status 0 only gets a toast saying it
 * is free for now. Any other status opens ExtentServerSelectActivity with the package's details as
 * extras. The package is read by tapped position from the adapter given at construction, and the
 * fragment supplies the activity that starts the next screen.
 */
package com.dravivan.boxcloud.ui.buy.extent_server.view;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dravivan.boxcloud.ui.buy.extent_server.widget.ExtentServerAdapter;
import com.dravivan.boxcloud.utils.TrackViewUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.anko.internals.AnkoInternals;

public final class ExtentServerItemClickListener implements OnItemChildClickListener {
    public final ExtentServerAdapter adapter;
    public final ExtentServerFragment fragment;

    @Override
    public final void onItemChildClick(@NotNull BaseQuickAdapter adapter,
                                       @NotNull View view, int position) {
        // The callback's own adapter argument is not used; rows come from the field captured at
        // construction.
        if (this.adapter.getData().get(position).getStatus() == 0) {
            ToastUtils.showShort("该服务已限时免费，您无需购买即可使用");
        } else {
            // This is a case-sensitive match on the name. Only packages whose name contains this
            // text are tracked, and tracking does not stop the launch below.
            if (StringsKt.contains(this.adapter.getData().get(position).getName(), "语音通话", false)){
                TrackViewUtils.INSTANCE.track("buy_extent_server_click_with_voice");
            }
            ExtentServerFragment host = this.fragment;
            // The SKU list travels as JSON text under KEY_PACKAGE_LIST so that it fits in a single
            // extra.
            String processJson = GsonUtils.toJson(ExtentServerItemClickListener.this.adapter.getData().get(position).getProductAccessorySkus());
            Pair[] pairs = new Pair[]{TuplesKt.to(ExtentServerFragment.KEY_PACKAGE_LIST, processJson)
                    ,TuplesKt.to(ExtentServerFragment.KEY_SERVER_LIST_ID, this.adapter.getData().get(position).getId())
                    ,TuplesKt.to(ExtentServerFragment.KEY_ICON_URL, this.adapter.getData().get(position).getLogoUrl())
                    ,TuplesKt.to(ExtentServerFragment.KEY_SERVER_NAME, this.adapter.getData().get(position).getName())
                    ,TuplesKt.to(ExtentServerFragment.KEY_SERVER_DESC, this.adapter.getData().get(position).getProductIntro())
                    ,TuplesKt.to(ExtentServerFragment.KEY_TARGET, this.adapter.getData().get(position).getTarget())};
            // requireActivity throws if the fragment is not attached to an activity at the time of
            // the tap.
            FragmentActivity activity = host.requireActivity();
            AnkoInternals.internalStartActivity(activity, ExtentServerSelectActivity.class, pairs);
        }
    }

    public ExtentServerItemClickListener(ExtentServerAdapter adapter, ExtentServerFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }
}
