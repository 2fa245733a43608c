/*
 * Shows a paged, pull-to-refresh list of orders that a presenter fetches for the fixed status
 * value in orderStatus. initView builds the RecyclerView and adapter, and initData asks for page
 * 1. The refresh and load-more listeners reset or advance pageNo and then ask again. The presenter
 * answers through getOrderRecordList and onRefreshed, and both read the shared pageNo to decide
 * whether a reply replaces or extends the list and which refresh animation to end.
 */
package com.dravivan.boxcloud.ui.mine.my_order.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerix.statusview.StatusFrameLayout;
import com.kotlin.baselibrary.ui.fragment.BaseFragment;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean;
import com.dravivan.boxcloud.ui.mine.my_order.widget.AllOrderAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Objects;

import com.dravivan.boxcloud.contract.MyOrderByStatusContract;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.dravivan.boxcloud.ui.mine.my_order.presenter.MyOrderByStatusPresenter;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * @Description 已支付订单列表
 */
public final class PaidFragment extends BaseFragment<MyOrderByStatusPresenter> implements MyOrderByStatusContract.View {

    /**
     * The page asked for last, counted from 1; the reply handlers read it to tell a first page,
     * which replaces the rows, from a later page, which is appended.
     */
    public int pageNo = 1;
    /**
     * Sent with each request; a reply shorter than this is taken as the last page.
     */
    public final int pageSize = 10;
    /**
     * Passed unchanged with every request; it is final here, unlike in the to-be-paid list.
     */
    public final int orderStatus = 50;
    /**
     * Created in initView; the null checks below guard calls that could run before that.
     */
    public AllOrderAdapter allOrderAdapter;

    @Override
    public void showLoading(@NonNull String title) {
        MyOrderByStatusContract.View.super.showLoading(title);
    }

    @Override
    public void hideLoading() {
        MyOrderByStatusContract.View.super.hideLoading();
    }

    @Override
    public void showError() {
        MyOrderByStatusContract.View.super.showError();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paid;
    }

    @Override
    @NonNull
    public MyOrderByStatusPresenter createPresenter() {
        return new MyOrderByStatusPresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        // StatusLayout
        setStatusView((StatusFrameLayout) _$_findCachedViewById(R.id.mStatusLayout));
        allOrderAdapter = new AllOrderAdapter(this);
        ((RecyclerView) _$_findCachedViewById(R.id.mRyOrderRecord)).setLayoutManager(new LinearLayoutManager(Objects.requireNonNull(getContext())));
        ((RecyclerView) _$_findCachedViewById(R.id.mRyOrderRecord)).setAdapter(allOrderAdapter);
        // Code 1 is shown before any data arrives; the replies later switch it to 0 or 2.
        pageStatusManager(1);
    }

    @Override
    public void initData() {
        super.initData();
        // The first load always asks for page 1, because pageNo starts at 1.
        getPresenter().requestOrderRecord(pageNo, pageSize, orderStatus);
    }

    @Override
    public void initListener() {
        super.initListener();
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (allOrderAdapter != null) allOrderAdapter.unBindDisposable();
                // Resetting to 1 makes the reply take the replace branch in getOrderRecordList and
                // makes onRefreshed end the refresh rather than a load-more.
                pageNo = 1;
                getPresenter().requestOrderRecord(pageNo, pageSize, orderStatus);
            }
        });
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so the reply is appended; for example,
                // after pages 1 and 2 this asks for page 3.
                pageNo += 1;
                getPresenter().requestOrderRecord(pageNo, pageSize, orderStatus);
            }
        });
    }

    @Override
    public void onRefreshed() {
        MyOrderByStatusContract.View.super.onRefreshed();
        // pageNo tells which gesture started the request: 1 ends a pull-to-refresh, and anything
        // higher ends a load-more.
        if (pageNo == 1) ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).finishRefresh();
        else ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).finishLoadMore();
    }

    @Override
    public void pageStatusManager(int code) {
        MyOrderByStatusContract.View.super.pageStatusManager(code);
        // Passes the code to the status view that initView set on the base fragment.
        showPageStatus(code);
    }

    @Override
    public void getOrderRecordList(@NonNull ArrayList<MyOrderBean.Result> mList) {
        // An empty page 1 shows status 2 and any other page 1 shows status 0; later pages are
        // appended and leave the status as it was.
        if (pageNo == 1) {
            if (allOrderAdapter != null) allOrderAdapter.setList(mList);
            if (mList.size() == 0) pageStatusManager(2);
            else pageStatusManager(0);
        } else  if (allOrderAdapter != null) allOrderAdapter.addData(mList);

        // Fewer rows than pageSize ends loading more; for example, 7 rows of 10 stops it, while
        // exactly 10 lets another request go out, and that request may come back empty.
        if (mList.size() < pageSize) ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).finishLoadMoreWithNoMoreData();
    }
}
