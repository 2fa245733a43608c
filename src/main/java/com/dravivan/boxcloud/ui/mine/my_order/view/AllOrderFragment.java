/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more. The shared pageNo
 * drives everything: resume, updateOrderRecord and refresh reset it to 1, and load-more increments
 * it before asking the presenter for that page. The presenter's callbacks read pageNo to decide
 * whether to replace or append rows and which refresh animation to end. initView must create the
 * adapter before initListener wires its child clicks. Found views are cached by id until the view
 * is destroyed.
 */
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.dravivan.boxcloud.contract.AllOrderContract;

import com.dravivan.boxcloud.ui.mine.my_order.presenter.AllOrderPresenter;

public final class AllOrderFragment extends BaseFragment<AllOrderPresenter> implements AllOrderContract.View {
    /**
     * A value of 1 means the list is being rebuilt from scratch; any higher value means rows are
     * appended.
     */
    private int pageNo = 1;
    private final int pageSize = 10;
    private AllOrderAdapter orderAdapter;
    /**
     * Maps a view id to the view found for it, and is created on first lookup.
     */
    private java.util.HashMap _$_findViewCache;
    
    @java.lang.Override()
    public void showLoading(@NotNull()
    String title) {
        AllOrderContract.View.super.showLoading(title);
    }
    
    @java.lang.Override()
    public void showError() {
        AllOrderContract.View.super.showError();
    }
    
    @java.lang.Override()
    public void hideLoading() {
        AllOrderContract.View.super.hideLoading();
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
        // Every return to the fragment reloads from the first page, so a list scrolled to page 3
        // is replaced by page 1 alone.
        pageNo = 1;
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
        // Throws if the fragment is not attached to a context.
        Context context = Objects.requireNonNull(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(orderAdapter);
        // Status 1 is shown until the first response arrives; getOrderRecordList later switches it
        // to 2 or 0.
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
                // Incremented before the request, so the callbacks see a value above 1 and append;
                // after the first page, for example, this requests page 2.
                pageNo++;
                getPresenter().requestOrderRecord(pageNo, pageSize);
            }
        });
        // Child clicks are only registered if initView has already created the adapter; otherwise
        // the pay button never reports clicks.
        AllOrderAdapter adapter = orderAdapter;
        if (adapter != null) {
            adapter.addChildClickViewIds(R.id.tv_to_pay_order);
            adapter.setOnItemChildClickListener(new ItemChildClickListener(adapter, this));
        }
    }
    
    @java.lang.Override()
    public void onRefreshed() {
        AllOrderContract.View.super.onRefreshed();
        // Uses the page just requested: after a refresh or updateOrderRecord it is 1, after any
        // load-more it is 2 or more.
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh);
        // the first page ends a pull-to-refresh, later pages end a load-more
        if (pageNo == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
    
    @java.lang.Override()
    public void pageStatusManager(int status) {
        AllOrderContract.View.super.pageStatusManager(status);
        showPageStatus(status);
    }
    
    @java.lang.Override()
    public void getOrderRecordList(@NotNull()
    ArrayList<MyOrderBean.Result> mList) {
        // The first page replaces all rows and sets the page status: 0 results give status 2, 7
        // results give status 0. Later pages only append and leave the status as it was.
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
            ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).finishLoadMoreWithNoMoreData();
        }
    }
    
    @java.lang.Override()
    public void onDestroy() {
        super.onDestroy();
        if (orderAdapter != null) {
            // Released here because the adapter outlives no other owner once the fragment is
            // destroyed.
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
            // Before the view exists or after it is gone there is no root, so null is returned and
            // nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A missing id is stored as null, which reads back the same as absent, so it is
            // searched again on the next call.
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
        // Clearing here stops views from the destroyed hierarchy being returned once the fragment
        // builds a new view.
        _$_clearFindViewByIdCache();
    }
    
    public AllOrderFragment() {
        super();
    }
}
