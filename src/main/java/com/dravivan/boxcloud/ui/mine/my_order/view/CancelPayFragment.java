package com.dravivan.boxcloud.ui.mine.my_order.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerix.statusview.StatusFrameLayout;
import com.kotlin.baselibrary.ui.fragment.BaseFragment;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean;
import com.dravivan.boxcloud.ui.mine.my_order.widget.AllOrderAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.dravivan.boxcloud.contract.MyOrderByStatusContract;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.dravivan.boxcloud.ui.mine.my_order.presenter.MyOrderByStatusPresenter;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class CancelPayFragment extends BaseFragment<MyOrderByStatusPresenter> implements MyOrderByStatusContract.View {
    public HashMap _$_findViewCache;
    public AllOrderAdapter mAllOrderAdapter;
    public int pageNo = 1;
    public final int pageSize = 10;
    public final int orderStatus = -20;

    @Override // com.kotlin.baselibrary.ui.fragment.BaseFragment
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void hideLoading() {
        MyOrderByStatusContract.View.super.hideLoading();
    }

    @Override
    public void showLoading() {
        MyOrderByStatusContract.View.super.showLoading();
    }

    @Override
    public void showTitle(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "title");
        MyOrderByStatusContract.View.super.showTitle(str);
    }

    @Override
    public void getOrderRecordList(@NotNull ArrayList<MyOrderBean.Result> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "mList");
        if (this.pageNo == 1) {
            AllOrderAdapter allOrderAdapter = this.mAllOrderAdapter;
            if (allOrderAdapter != null) {
                allOrderAdapter.setList(arrayList);
            }
            if (arrayList.size() == 0) {
                pageStatusManager(2);
            } else {
                pageStatusManager(0);
            }
        } else {
            AllOrderAdapter allOrderAdapter2 = this.mAllOrderAdapter;
            if (allOrderAdapter2 != null) {
                allOrderAdapter2.addData(arrayList);
            }
        }
        if (arrayList.size() < this.pageSize) {
            ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).finishLoadMoreWithNoMoreData();
        }
    }

    @Override // com.kotlin.baselibrary.ui.fragment.BaseFragment
    public int getLayoutId() {
        return R.layout.fragment_cancel_pay;
    }

    @Override // com.kotlin.baselibrary.ui.fragment.BaseFragment
    @NotNull
    public MyOrderByStatusPresenter createPresenter() {
        return new MyOrderByStatusPresenter(this);
    }

    @Override // com.kotlin.baselibrary.ui.fragment.BaseFragment
    public void initView() {
        super.initView();
        StatusFrameLayout statusFrameLayout = (StatusFrameLayout) _$_findCachedViewById(R.id.mStatusLayout);
        Intrinsics.checkNotNullExpressionValue(statusFrameLayout, "mStatusLayout");
        setStatusView(statusFrameLayout);
        this.mAllOrderAdapter = new AllOrderAdapter(this);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.mRyOrderRecord);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "mRyOrderRecord");
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.mRyOrderRecord);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "mRyOrderRecord");
        recyclerView2.setAdapter(this.mAllOrderAdapter);
        pageStatusManager(1);
    }

    @Override // com.kotlin.baselibrary.ui.fragment.BaseFragment
    public void initData() {
        super.initData();
        getPresenter().requestOrderRecord(this.pageNo, this.pageSize, this.orderStatus);
    }

    @Override // com.kotlin.baselibrary.ui.fragment.BaseFragment
    public void initListener() {
        super.initListener();
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).setOnRefreshListener(new OnRefreshListener() {

            @Override
            public final void onRefresh(@NotNull RefreshLayout refreshLayout) {
                Intrinsics.checkNotNullParameter(refreshLayout, "it");
                AllOrderAdapter adapter = CancelPayFragment.this.mAllOrderAdapter;
                if (adapter != null) {
                    adapter.unBindDisposable();
                }
                CancelPayFragment.this.pageNo = 1;
                CancelPayFragment.this.getPresenter().requestOrderRecord(CancelPayFragment.this.pageNo, CancelPayFragment.this.pageSize, CancelPayFragment.this.orderStatus);
            }
        });
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public final void onLoadMore(@NotNull RefreshLayout refreshLayout) {
                Intrinsics.checkNotNullParameter(refreshLayout, "it");
                CancelPayFragment.this.pageNo++;
                CancelPayFragment.this.getPresenter().requestOrderRecord(CancelPayFragment.this.pageNo, CancelPayFragment.this.pageSize, CancelPayFragment.this.orderStatus);
            }
        });
    }

    @Override
    public void onRefreshed() {
        MyOrderByStatusContract.View.super.onRefreshed();
        // First page ends the pull-to-refresh, later pages end the load-more
        if (this.pageNo == 1) {
            ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).finishRefresh();
        } else {
            ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).finishLoadMore();
        }
    }

    @Override
    public void pageStatusManager(int status) {
        MyOrderByStatusContract.View.super.pageStatusManager(status);
        showPageStatus(status);
    }

    @Override // com.kotlin.baselibrary.ui.fragment.BaseFragment
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
