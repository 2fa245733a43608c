package com.dravivan.boxcloud.ui.mine.coupon_center.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sollerix.statusview.StatusFrameLayout;
import com.kotlin.baselibrary.ui.fragment.BaseNoNetFragment;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.coupon_center.widget.RedPacketAdapter;
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

import kotlin.jvm.JvmStatic;

import kotlin.Pair;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.jetbrains.anko.internals.AnkoInternals;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import kotlin.TuplesKt;
import kotlin.Unit;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public final class RedPacketFragment extends BaseNoNetFragment {
    public static final Companion Companion = new Companion(null);
    public int couponTypeId;
    public RedPacketAdapter mRedPacketAdapter;
    public HashMap _$_findViewCache;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        @NotNull
        public final RedPacketFragment newInstance(int couponTypeId) {
            RedPacketFragment fragment = new RedPacketFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("couponTypeId", couponTypeId);
            Unit unit = Unit.INSTANCE;
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.couponTypeId = arguments.getInt("couponTypeId");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_red_packet;
    }

    @Override
    public void initView() {
        super.initView();
        StatusFrameLayout statusFrameLayout = (StatusFrameLayout) _$_findCachedViewById(R.id.mStatusLayout);
        Intrinsics.checkNotNullExpressionValue(statusFrameLayout, "mStatusLayout");
        setStatusView(statusFrameLayout);
        this.mRedPacketAdapter = new RedPacketAdapter();
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.mRyRedPacket);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "mRyRedPacket");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.mRyRedPacket);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "mRyRedPacket");
        recyclerView2.setAdapter(this.mRedPacketAdapter);
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        super.initData();
        showPageStatus(2);
    }

    @Override
    public void initListener() {
        super.initListener();
        RedPacketAdapter redPacketAdapter = this.mRedPacketAdapter;
        if (redPacketAdapter != null) {
            redPacketAdapter.addChildClickViewIds(R.id.tv_use_now);
            redPacketAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                // "Use now" opens the main screen on the tab with index 1.
                @Override
                public final void onItemChildClick(@NotNull BaseQuickAdapter<?, ?> adapter,
                        @NotNull View view, int position) {
                    Fragment fragment = RedPacketFragment.this;
                    Pair[] params = {TuplesKt.to("index", Integer.valueOf(MainActivity.TAB_BUY))};
                    FragmentActivity activity = fragment.requireActivity();
                    AnkoInternals.internalStartActivity(activity, MainActivity.class, params);
                    ActivityUtils.finishAllActivities();
                }
            });
        }
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(@NotNull RefreshLayout it) {
                ((SmartRefreshLayout) RedPacketFragment.this._$_findCachedViewById(R.id.mRefresh)).finishRefresh(1000);
            }
        });
    }

    @JvmStatic
    @NotNull
    public static final RedPacketFragment newInstance(int couponTypeId) {
        return Companion.newInstance(couponTypeId);
    }

    // Looks up a view by id once and keeps it for later calls; null while the fragment has no view.
    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
