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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import ok.NotNull;

import pc.RefreshLayout;

import sc.OnLoadMoreListener;
import sc.OnRefreshListener;

import sg.Metadata;

import ta.AllOrderContract;

import ub.AllOrderPresenter;

@Metadata(bv = {1, 0, 3}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\t\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u00012\u00020\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\n\u001a\u00020\u0002H\u0016J\b\u0010\u000b\u001a\u00020\bH\u0016J \u0010\f\u001a\u00020\r2\u0016\u0010\u000e\u001a\u0012\u0012\u0004\u0012\u00020\u00100\u000fj\b\u0012\u0004\u0012\u00020\u0010`\u0011H\u0016J\b\u0010\u0012\u001a\u00020\rH\u0016J\b\u0010\u0013\u001a\u00020\rH\u0016J\b\u0010\u0014\u001a\u00020\rH\u0016J\b\u0010\u0015\u001a\u00020\rH\u0016J\b\u0010\u0016\u001a\u00020\rH\u0016J\u0010\u0010\u0017\u001a\u00020\r2\u0006\u0010\u0018\u001a\u00020\bH\u0016J\u0006\u0010\u0019\u001a\u00020\rR\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\bX\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a", d2 = {"Lcom/dravivan/boxcloud/ui/mine/my_order/view/AllOrderFragment;",
        "Lcom/kotlin/baselibrary/ui/fragment/BaseFragment;",
        "Lcom/dravivan/boxcloud/ui/mine/my_order/presenter/AllOrderPresenter;",
        "Lcom/dravivan/boxcloud/contract/AllOrderContract$View;", "()V", "mAllOrderAdapter",
        "Lcom/dravivan/boxcloud/ui/mine/my_order/widget/AllOrderAdapter;", "pageNo", "", "pageSize", "createPresenter",
        "getLayoutId", "getOrderRecordList", "", "mList", "Ljava/util/ArrayList;",
        "Lcom/dravivan/boxcloud/ui/mine/my_order/model/bean/MyOrderBean$Result;", "Lkotlin/collections/ArrayList;",
        "initListener", "initView", "onDestroy", "onRefreshed", "onResume", "pageStatusManager", "status",
        "updateOrderRecord", "app_release"}, k = 1, mv = {1, 4, 0})
public final class AllOrderFragment extends BaseFragment<AllOrderPresenter> implements AllOrderContract.View {
    private int pageNo = 1;
    private final int pageSize = 10;
    private AllOrderAdapter orderAdapter;
    private java.util.HashMap _$_findViewCache;
    
    @java.lang.Override()
    public void showLoading(@NotNull()
    String title) {
        AllOrderContract.View.DefaultImpls.showLoading(this, title);
    }
    
    @java.lang.Override()
    public void showError() {
        AllOrderContract.View.DefaultImpls.showError(this);
    }
    
    @java.lang.Override()
    public void hideLoading() {
        AllOrderContract.View.DefaultImpls.hideLoading(this);
    }
    
    @java.lang.Override()
    public int getLayoutId() {
        return R.layout.fragment_all_order;
    }
    
    @NotNull()
    @java.lang.Override()
    public AllOrderPresenter createPresenter() {
        return new AllOrderPresenter(this);
    }
    
    @java.lang.Override()
    public void onResume() {
        super.onResume();
        getPresenter().requestOrderRecord(pageNo, pageSize);
    }
    
    public final void updateOrderRecord() {
        pageNo = 1;
        getPresenter().requestOrderRecord(pageNo, pageSize);
    }
    
    @java.lang.Override()
    public void initView() {
        super.initView();
        setStatusView((StatusFrameLayout) _$_findCachedViewById(R.id.mStatusLayout));
        orderAdapter = new AllOrderAdapter(this);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.mRyOrderRecord);
        Context context = Objects.requireNonNull(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(orderAdapter);
        pageStatusManager(1);
    }
    
    @java.lang.Override()
    public void initListener() {
        super.initListener();
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).setOnRefreshListener(new OnRefreshListener() {
            @java.lang.Override()
            public final void onRefresh(@NotNull()
            RefreshLayout it) {
                if (orderAdapter != null) {
                    orderAdapter.unBindDisposable();
                }
                pageNo = 1;
                getPresenter().requestOrderRecord(pageNo, pageSize);
            }
        });
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).setOnLoadMoreListener(new OnLoadMoreListener() {
            @java.lang.Override()
            public final void onLoadMore(@NotNull()
            RefreshLayout it) {
                pageNo++;
                getPresenter().requestOrderRecord(pageNo, pageSize);
            }
        });
        AllOrderAdapter adapter = orderAdapter;
        if (adapter != null) {
            adapter.addChildClickViewIds(R.id.tv_to_pay_order);
            adapter.setOnItemChildClickListener(new ItemChildClickListener(adapter, this));
        }
    }
    
    @java.lang.Override()
    public void onRefreshed() {
        AllOrderContract.View.DefaultImpls.onRefreshed(this);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh);
        // the first page ends a pull-to-refresh, later pages end a load-more
        if (pageNo == 1) {
            refreshLayout.g();
        } else {
            refreshLayout.c();
        }
    }
    
    @java.lang.Override()
    public void pageStatusManager(int status) {
        AllOrderContract.View.DefaultImpls.pageStatusManager(this, status);
        showPageStatus(status);
    }
    
    @java.lang.Override()
    public void getOrderRecordList(@NotNull()
    ArrayList<MyOrderBean.Result> mList) {
        if (pageNo == 1) {
            if (orderAdapter != null) {
                orderAdapter.setList(mList);
            }
            if (mList.size() == 0) {
                pageStatusManager(2);
            } else {
                pageStatusManager(0);
            }
        } else {
            if (orderAdapter != null) {
                orderAdapter.addData(mList);
            }
        }
        // a short page means there is nothing more to load
        if (mList.size() < pageSize) {
            ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).e();
        }
    }
    
    @java.lang.Override()
    public void onDestroy() {
        super.onDestroy();
        if (orderAdapter != null) {
            orderAdapter.unBindDisposable();
        }
    }
    
    @java.lang.Override()
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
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
    
    @java.lang.Override()
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
    
    public AllOrderFragment() {
        super();
    }
}
