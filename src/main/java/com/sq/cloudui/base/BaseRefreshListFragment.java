/*
 * Supplies a fixed list layout with a title bar, a refresh layout, a RecyclerView and a status
 * view, and fills them in initView from subclass hooks. initListener wires the back icon and an
 * adapter observer that switches the empty state whenever the adapter's content changes. Paging
 * goes through loadNextPage, which passes a running page counter to the subclass's loadPage.
 */
package com.sq.cloudui.base;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sq.cloudui.R;
import com.sq.cloudui.pub.RecyclerAdapterUtil;
import com.sq.cloudui.wiget.SimpleTitleBar;
import com.sq.cloudui.wiget.StatusViewLayout;

/**
 * 带标题栏、下拉刷新与空状态处理的列表页基类
 */
public abstract class BaseRefreshListFragment<T extends BasePresenter> extends BaseFragment<T> {

    /**
     * Default page size; subclasses may change it before paging.
     */
    protected int PAGE_SIZE = 20;
    /**
     * Starts at 0, so the first loadNextPage call asks for page 0, the next for page 1.
     */
    protected int mPageNo;
    protected RecyclerView mRecyclerView;
    protected SimpleTitleBar mTitleBar;
    protected SmartRefreshLayout mRefreshLayout;
    protected StatusViewLayout mEmptyViewLayout;
    private RecyclerView.Adapter<?> mAdapter;

    @Override
    protected int getLayout() {
        return R.layout.bp_layout_base_list;
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.bp_title_bar);
        mEmptyViewLayout = findViewById(R.id.mStatusViewLayout);
        mRefreshLayout = findViewById(R.id.bp_msg_refresh_layout);
        mRecyclerView = findViewById(R.id.bp_recycler_view);
        mRecyclerView.setLayoutManager(getRecyclerLayoutManager());
        // Kept in a field so the observer registered in initListener watches this same instance;
        // BaseFragment calls initView before initListener, so it is set by then.
        mAdapter = getRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mTitleBar.setTitleText(getTitleText());
        // Pads the content with the bottom system-bar inset so the list ends above the navigation
        // bar; the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(mRootView, (v, insets1) -> {
            Insets finalSystemBarBz = insets1.getInsets(WindowInsetsCompat.Type.systemBars());
            mRootContent.setPadding(0, 0, 0, finalSystemBarBz.bottom);
            return insets1;
        });
    }

    protected abstract String getTitleText();

    protected abstract RecyclerView.Adapter<?> getRecyclerAdapter();

    protected RecyclerView.LayoutManager getRecyclerLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    @Override
    protected void initListener() {
        //通用处理
        mTitleBar.setBackIconClickListener((v) -> {
            getActivity().onBackPressed();
        });
        // Every change the observer reports leads to handleListDataChange re-checking the item
        // count.
        RecyclerAdapterUtil.registerEveryChangeObserver(this, mAdapter, (obs) -> {
            handleListDataChange();
        });
    }

    protected abstract void loadPage(int pageNo, int pageSize);

    private void handleListDataChange() {
        // Uses this layout's own status view rather than BaseFragment's root status layout; zero
        // items shows the empty state.
        if (mAdapter.getItemCount() <= 0) {
            mEmptyViewLayout.showEmptyStatus();
        } else {
            mEmptyViewLayout.hideStatusView();
        }
    }

    protected void loadNextPage() {
        // Post-increment: the current number is passed and then advanced, for example (0, 20) and
        // then (1, 20).
        loadPage(mPageNo++, PAGE_SIZE);
    }

    protected void disableRefreshLayout() {
        // Turns off both pull-to-refresh and load-more.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }

    protected void setRefreshLayoutComplete() {
        // Ends both indicators whichever one was running.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
