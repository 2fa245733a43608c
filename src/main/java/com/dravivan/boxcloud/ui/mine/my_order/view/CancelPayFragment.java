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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import contract.MyOrderByStatusContract;

import java.util.ArrayList;
import java.util.HashMap;

import mh.Intrinsics;

import ok.NotNull;

import pc.RefreshLayout;

import presenter.MyOrderByStatusPresenter;

import sc.OnLoadMoreListener;
import sc.OnRefreshListener;

import sg.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u00012\u00020\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u000b\u001a\u00020\u0002H\u0016J\b\u0010\f\u001a\u00020\bH\u0016J \u0010\r\u001a\u00020\u000e2\u0016\u0010\u000f\u001a\u0012\u0012\u0004\u0012\u00020\u00110\u0010j\b\u0012\u0004\u0012\u00020\u0011`\u0012H\u0016J\b\u0010\u0013\u001a\u00020\u000eH\u0016J\b\u0010\u0014\u001a\u00020\u000eH\u0016J\b\u0010\u0015\u001a\u00020\u000eH\u0016J\b\u0010\u0016\u001a\u00020\u000eH\u0016J\u0010\u0010\u0017\u001a\u00020\u000e2\u0006\u0010\u0018\u001a\u00020\bH\u0016R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\bX\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u0019"}, d2 = {"Lcom/dravivan/boxcloud/ui/mine/my_order/view/CancelPayFragment;", "Lcom/kotlin/baselibrary/ui/fragment/BaseFragment;", "Lcom/dravivan/boxcloud/ui/mine/my_order/presenter/MyOrderByStatusPresenter;", "Lcom/dravivan/boxcloud/contract/MyOrderByStatusContract$View;", "()V", "mAllOrderAdapter", "Lcom/dravivan/boxcloud/ui/mine/my_order/widget/AllOrderAdapter;", "orderStatus", "", "pageNo", "pageSize", "createPresenter", "getLayoutId", "getOrderRecordList", "", "mList", "Ljava/util/ArrayList;", "Lcom/dravivan/boxcloud/ui/mine/my_order/model/bean/MyOrderBean$Result;", "Lkotlin/collections/ArrayList;", "initData", "initListener", "initView", "onRefreshed", "pageStatusManager", "status", "app_release"}, k = 1, mv = {1, 4, 0})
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
        MyOrderByStatusContract.View.DefaultImpls.hideLoading(this);
    }

    @Override
    public void showLoading() {
        MyOrderByStatusContract.View.DefaultImpls.showLoading(this);
    }

    @Override
    public void showTitle(@NotNull String str) {
        Intrinsics.e(str, "title");
        MyOrderByStatusContract.View.DefaultImpls.showTitle(this, str);
    }

    @Override
    public void getOrderRecordList(@NotNull ArrayList<MyOrderBean.Result> arrayList) {
        Intrinsics.e(arrayList, "mList");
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
            ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).e();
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
        Intrinsics.d(statusFrameLayout, "mStatusLayout");
        setStatusView(statusFrameLayout);
        this.mAllOrderAdapter = new AllOrderAdapter(this);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.mRyOrderRecord);
        Intrinsics.d(recyclerView, "mRyOrderRecord");
        Context context = getContext();
        Intrinsics.a(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.mRyOrderRecord);
        Intrinsics.d(recyclerView2, "mRyOrderRecord");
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
                Intrinsics.e(refreshLayout, "it");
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
                Intrinsics.e(refreshLayout, "it");
                CancelPayFragment.this.pageNo++;
                CancelPayFragment.this.getPresenter().requestOrderRecord(CancelPayFragment.this.pageNo, CancelPayFragment.this.pageSize, CancelPayFragment.this.orderStatus);
            }
        });
    }

    @Override
    public void onRefreshed() {
        MyOrderByStatusContract.View.DefaultImpls.onRefreshed(this);
        // First page ends the pull-to-refresh, later pages end the load-more
        if (this.pageNo == 1) {
            ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).g();
        } else {
            ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).c();
        }
    }

    @Override
    public void pageStatusManager(int status) {
        MyOrderByStatusContract.View.DefaultImpls.pageStatusManager(this, status);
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
