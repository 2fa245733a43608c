/*
 * Shows the to-be-paid orders as a paged, pull-to-refresh list, where each row's pay button opens
 * the payment confirmation screen. It works like PaidFragment but loads in onResume instead of
 * initData, so the list is fetched again each time the fragment returns to the foreground. The
 * refresh, load-more and onResume paths set pageNo before they call the presenter. The presenter's
 * callbacks getOrderRecordList and onRefreshed read pageNo to choose between replacing and
 * appending. PayClickListener holds this fragment and its adapter so it can start the payment
 * screen.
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
 * @Description 待付款订单列表
 */
public final class TobePaidFragment extends BaseFragment<MyOrderByStatusPresenter> implements MyOrderByStatusContract.View {

    public int pageNo = 1;
    public final int pageSize = 10;
    /**
     * Sent with every request; it is not final here, but nothing in this class changes it.
     */
    public int orderStatus = 0;
    /**
     * Built in initView; initListener attaches the pay listener only if the adapter exists by
     * then.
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
        return R.layout.fragment_tobe_pay;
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
        // Status 1 stays until the first reply switches it to 0 or 2.
        pageStatusManager(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is made on every resume, not once in initData, so the list reloads whenever
        // the fragment comes back, e.g. after the payment screen. It resets pageNo to 1 so the
        // reply replaces the list.
        pageNo = 1;
        getPresenter().requestOrderRecord(pageNo, pageSize, orderStatus);
    }

    @Override
    public void initListener() {
        super.initListener();
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (allOrderAdapter != null) allOrderAdapter.unBindDisposable();
                // Going back to 1 makes the reply replace the rows and makes onRefreshed end the
                // refresh animation.
                pageNo = 1;
                getPresenter().requestOrderRecord(pageNo, pageSize, orderStatus);
            }
        });
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced first so the reply is appended to the rows already shown.
                pageNo += 1;
                getPresenter().requestOrderRecord(pageNo, pageSize, orderStatus);
            }
        });

        if (allOrderAdapter != null) {
            // PayClickListener is called only for child view ids registered here.
            allOrderAdapter.addChildClickViewIds(R.id.tv_to_pay_order);
            // 设置支付按钮监听
            allOrderAdapter.setOnItemChildClickListener(new PayClickListener(allOrderAdapter,this));

        }
    }

    @Override
    public void onRefreshed() {
        MyOrderByStatusContract.View.super.onRefreshed();
        // A pageNo of 1 ends a pull-to-refresh, and a higher one ends a load-more.
        if (pageNo == 1) ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).finishRefresh();
        else ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).finishLoadMore();
    }

    /**
     * 从第一页重新加载订单
     */
    public final void updateOrderRecord() {
        // Unlike the refresh listener, this does not call unBindDisposable, and onRefreshed still
        // calls finishRefresh when the reply comes in.
        pageNo = 1;
        getPresenter().requestOrderRecord(pageNo, pageSize, orderStatus);
    }

    @Override
    public void pageStatusManager(int code) {
        MyOrderByStatusContract.View.super.pageStatusManager(code);
        // Passes the code to the status view set in initView.
        showPageStatus(code);
    }

    @Override
    public void getOrderRecordList(@NonNull ArrayList<MyOrderBean.Result> mList) {
        // A non-empty page 1 shows status 0 and an empty one shows status 2; later pages are
        // appended without changing the status.
        if (pageNo == 1) {
            if (allOrderAdapter != null) allOrderAdapter.setList(mList);
            if (mList.size() == 0) pageStatusManager(2);
            else pageStatusManager(0);
        } else  if (allOrderAdapter != null) allOrderAdapter.addData(mList);

        // A short page ends loading more; for example, 3 rows of 10 means no further request is
        // made on scroll.
        if (mList.size() < pageSize) ((SmartRefreshLayout) _$_findCachedViewById(R.id.mRefresh)).finishLoadMoreWithNoMoreData();
    }

}
