package com.dravivan.boxcloud.ui.mine.coupon_center.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sollerix.statusview.StatusFrameLayout;
import com.kotlin.baselibrary.ui.fragment.BaseNoNetFragment;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.coupon_center.widget.RedPacketAdapter;
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;

import kh.JvmStatic;

import kotlin.Pair;

import mh.DefaultConstructorMarker;
import mh.Intrinsics;

import ok.NotNull;
import ok.Nullable;

import org.jetbrains.anko.internals.AnkoInternals;

import pc.RefreshLayout;

import sc.OnRefreshListener;

import sg.Metadata;
import sg.TuplesKt;
import sg.Unit;

import y5.OnItemChildClickListener;

@Metadata(bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0007\u001a\u00020\u0004H\u0016J\b\u0010\b\u001a\u00020\tH\u0016J\b\u0010\n\u001a\u00020\tH\u0016J\b\u0010\u000b\u001a\u00020\tH\u0016J\u0012\u0010\f\u001a\u00020\t2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcom/dravivan/boxcloud/ui/mine/coupon_center/view/RedPacketFragment;", "Lcom/kotlin/baselibrary/ui/fragment/BaseNoNetFragment;", "()V", "couponTypeId", "", "mRedPacketAdapter", "Lcom/dravivan/boxcloud/ui/mine/coupon_center/widget/RedPacketAdapter;", "getLayoutId", "initData", "", "initListener", "initView", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "app_release"}, k = 1, mv = {1, 4, 0})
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
            Unit unit = Unit.a;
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
        StatusFrameLayout statusFrameLayout = (StatusFrameLayout) _$_findCachedViewById(R.ViewIds.mStatusLayout);
        Intrinsics.d(statusFrameLayout, "mStatusLayout");
        setStatusView(statusFrameLayout);
        this.mRedPacketAdapter = new RedPacketAdapter();
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.ViewIds.mRyRedPacket);
        Intrinsics.d(recyclerView, "mRyRedPacket");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.ViewIds.mRyRedPacket);
        Intrinsics.d(recyclerView2, "mRyRedPacket");
        recyclerView2.setAdapter(this.mRedPacketAdapter);
        ((SmartRefreshLayout) _$_findCachedViewById(R.ViewIds.mRefresh)).q(false);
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
            redPacketAdapter.addChildClickViewIds(R.ViewIds.tv_use_now);
            redPacketAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                // "Use now" opens the main screen on the tab with index 1.
                @Override
                public final void onItemChildClick(@NotNull BaseQuickAdapter<Object, BaseViewHolder> adapter,
                        @NotNull View view, int position) {
                    int index = 1;
                    Fragment fragment = RedPacketFragment.this;
                    Pair[] params = {TuplesKt.to("index", Integer.valueOf(index))};
                    FragmentActivity activity = fragment.requireActivity();
                    AnkoInternals.internalStartActivity(activity, MainActivity.class, params);
                    k4.a.a();
                }
            });
        }
        ((SmartRefreshLayout) _$_findCachedViewById(R.ViewIds.mRefresh)).a(new OnRefreshListener() {
            @Override
            public final void onRefresh(@NotNull RefreshLayout it) {
                ((SmartRefreshLayout) RedPacketFragment.this._$_findCachedViewById(R.ViewIds.mRefresh)).d(1000);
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
