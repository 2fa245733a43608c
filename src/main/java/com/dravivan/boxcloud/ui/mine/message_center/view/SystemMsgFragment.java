package com.dravivan.boxcloud.ui.mine.message_center.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerix.statusview.StatusFrameLayout;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.contract.SystemMsgContract;
import com.dravivan.boxcloud.ui.mine.message_center.model.bean.SystemMsgBean;
import com.dravivan.boxcloud.ui.mine.message_center.widget.SystemMsgAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 系统消息
 */
public class SystemMsgFragment extends com.kotlin.baselibrary.ui.fragment.BaseFragment<com.dravivan.boxcloud.ui.mine.message_center.presenter.SystemMsgPresenter> implements com.dravivan.boxcloud.contract.SystemMsgContract.View {
    /**
     * One-based page number. A value of 1 decides replace-versus-append in getSystemMsgList and
     * which refresh call onRefreshed ends with.
     */
    private int pageNo = 1;
    /**
     * A page returning fewer than 10 items is taken as the last one.
     */
    private int pageSize = 10;
    /**
     * Sent unchanged with every request: the message type of this tab (ImportantNoticeFragment and
     * ActivityInfoFragment set their own).
     */
    protected int type = 1;
    private com.dravivan.boxcloud.ui.mine.message_center.widget.SystemMsgAdapter mSystemMsgAdapter;
    private java.util.HashMap viewCache;
    
    @java.lang.Override()
    public int getLayoutId() {
        return R.layout.fragment_system_msg;
    }
    
    @java.lang.Override()
    public com.dravivan.boxcloud.ui.mine.message_center.presenter.SystemMsgPresenter createPresenter() {
        return new com.dravivan.boxcloud.ui.mine.message_center.presenter.SystemMsgPresenter(this);
    }
    
    @java.lang.Override()
    public void initView() {
        super.initView();
        // The status layout is registered before initData's first pageStatusManager call.
        StatusFrameLayout statusLayout = (StatusFrameLayout) findViewCached(R.id.mStatusLayout);
        setStatusView(statusLayout);
        mSystemMsgAdapter = new SystemMsgAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.mRySystemMsg);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView msgRecyclerView = (RecyclerView) findViewCached(R.id.mRySystemMsg);
        msgRecyclerView.setAdapter(mSystemMsgAdapter);
    }
    
    @java.lang.Override()
    public void initData() {
        super.initData();
        // Status 1 before the first request. getSystemMsgList later sets 2 for an empty first
        // page, otherwise 0.
        pageStatusManager(1);
        getPresenter().requestSystemMsg(type, pageNo, pageSize);
    }
    
    @java.lang.Override()
    public void initListener() {
        super.initListener();
        ((SmartRefreshLayout) findViewCached(R.id.mRefresh)).setOnRefreshListener(new OnRefreshListener() {
            @java.lang.Override()
            public final void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next result replace the list instead of appending.
                pageNo = 1;
                SystemMsgFragment.this.getPresenter().requestSystemMsg(type, pageNo, pageSize);
            }
        });
        ((SmartRefreshLayout) findViewCached(R.id.mRefresh)).setOnLoadMoreListener(new OnLoadMoreListener() {
            @java.lang.Override()
            public final void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request, so after page 1 a load-more asks for page 2 and its
                // result is appended.
                pageNo = pageNo + 1;
                SystemMsgFragment.this.getPresenter().requestSystemMsg(type, pageNo, pageSize);
            }
        });
        // Relies on initView having created the adapter. Without it, renew clicks are not handled.
        SystemMsgAdapter adapter = mSystemMsgAdapter;
        if (adapter != null) {
            adapter.addChildClickViewIds(R.id.tv_quick_renew);
            adapter.setOnItemChildClickListener(new RenewClickListener(adapter, this));
        }
    }
    
    @java.lang.Override()
    public void getSystemMsgList(java.util.ArrayList<com.dravivan.boxcloud.ui.mine.message_center.model.bean.SystemMsgBean.Result> list) {
        // Only the first page replaces rows and sets the page status. Later pages append and leave
        // the status alone.
        if (pageNo == 1) {
            if (mSystemMsgAdapter != null) {
                mSystemMsgAdapter.setList(list);
            }
            if (list.size() == 0) {
                pageStatusManager(2);
            } else {
                pageStatusManager(0);
            }
        } else {
            if (mSystemMsgAdapter != null) {
                mSystemMsgAdapter.addData(list);
            }
        }
        // For example, 7 items against a size of 10 ends paging. Exactly 10 leaves load-more open,
        // and the next page then comes back short.
        if (list.size() < pageSize) {
            ((SmartRefreshLayout) findViewCached(R.id.mRefresh)).finishLoadMoreWithNoMoreData();
        }
        // mark every unread message in this page as read
        for (SystemMsgBean.Result item : list) {
            // One read request per unread item, so 10 unread messages send 10 requests.
            if (!item.isRead()) {
                getPresenter().requestReadMsg(item.getId());
            }
        }
    }
    
    @java.lang.Override()
    public void onRefreshed() {
        SystemMsgContract.View.super.onRefreshed();
        // Page 1 ends the refresh with g. Later pages end with c.
        if (pageNo == 1) {
            ((SmartRefreshLayout) findViewCached(R.id.mRefresh)).finishRefresh();
        } else {
            ((SmartRefreshLayout) findViewCached(R.id.mRefresh)).finishLoadMore();
        }
    }
    
    @java.lang.Override()
    public void pageStatusManager(int status) {
        SystemMsgContract.View.super.pageStatusManager(status);
        // Also hands the status to the base fragment.
        showPageStatus(status);
    }
    
    public SystemMsgFragment() {
        super();
    }
    
    @java.lang.Override()
    public void showTitle(java.lang.String title) {
        SystemMsgContract.View.super.showTitle(title);
    }
    
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    public android.view.View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            // With no fragment view, before creation or after destruction, this returns null and
            // caches nothing.
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    @java.lang.Override()
    public void hideLoading() {
        SystemMsgContract.View.super.hideLoading();
    }
    
    @java.lang.Override()
    public void showEmpty() {
        SystemMsgContract.View.super.showEmpty();
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view so a recreated view never gets stale references.
        clearViewCache();
    }
}
