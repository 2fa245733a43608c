package com.dravivan.boxcloud.ui.mine.my_order.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerix.statusview.StatusFrameLayout;
import com.kotlin.baselibrary.ui.fragment.BaseFragment;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean;
import com.dravivan.boxcloud.ui.mine.my_order.widget.AllOrderAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Objects;

import contract.MyOrderByStatusContract;

import pc.j_2;

import presenter.MyOrderByStatusPresenter;

import sc.b;
import sc.d_2;

/**
 * @Description 已支付订单列表
 */
public final class PaidFragment extends BaseFragment<MyOrderByStatusPresenter> implements MyOrderByStatusContract.View {

    /**
     * pageNo is the only state that tells replies apart: page 1 replaces the list, and any higher
     * page is appended.
     */
    public int pageNo = 1;
    public final int pageSize = 10;
    public final int orderStatus = 50;
    public AllOrderAdapter allOrderAdapter;

    @Override
    public void showLoading(@NonNull String title) {
        MyOrderByStatusContract.View.DefaultImpls.showLoading(this, title);
    }

    @Override
    public void hideLoading() {
        MyOrderByStatusContract.View.DefaultImpls.hideLoading(this);
    }

    @Override
    public void showError() {
        MyOrderByStatusContract.View.DefaultImpls.showError(this);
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
        setStatusView((StatusFrameLayout) findCachedViewById(R.id.mStatusLayout));
        // allOrderAdapter is only assigned here, which is why other methods check it for null
        // before using it.
        allOrderAdapter = new AllOrderAdapter(this);
        ((RecyclerView) findCachedViewById(R.id.mRyOrderRecord)).setLayoutManager(new LinearLayoutManager(Objects.requireNonNull(getContext())));
        ((RecyclerView) findCachedViewById(R.id.mRyOrderRecord)).setAdapter(allOrderAdapter);
        pageStatusManager(1);
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().requestOrderRecord(pageNo, pageSize, orderStatus);
    }

    @Override
    public void initListener() {
        super.initListener();
        ((SmartRefreshLayout) findCachedViewById(R.id.mRefresh)).a(new d_2() {
            @Override
            public void a(@NonNull j_2 refreshLayout) {
                if (allOrderAdapter != null) allOrderAdapter.unBindDisposable();
                // The page number is reset before the request, so the reply replaces the list
                // instead of being appended.
                pageNo = 1;
                getPresenter().requestOrderRecord(pageNo, pageSize, orderStatus);
            }
        });
        ((SmartRefreshLayout) findCachedViewById(R.id.mRefresh)).a(new b() {
            @Override
            public void b(@NonNull j_2 refreshLayout) {
                // pageNo is advanced before the request, so getOrderRecordList sees the new page
                // number when the reply arrives.
                pageNo += 1;
                getPresenter().requestOrderRecord(pageNo, pageSize, orderStatus);
            }
        });
    }

    @Override
    public void onRefreshed() {
        MyOrderByStatusContract.View.DefaultImpls.onRefreshed(this);
        // Which refresh-layout call runs depends on pageNo. Page 1 covers the first load and
        // pull-to-refresh, and anything higher covers a load-more.
        if (pageNo == 1) ((SmartRefreshLayout) findCachedViewById(R.id.mRefresh)).g();
        else ((SmartRefreshLayout) findCachedViewById(R.id.mRefresh)).c();
    }

    @Override
    public void pageStatusManager(int code) {
        MyOrderByStatusContract.View.DefaultImpls.pageStatusManager(this, code);
        // The contract's default handling runs first, then the base fragment's showPageStatus gets
        // the same code.
        showPageStatus(code);
    }

    @Override
    public void getOrderRecordList(@NonNull ArrayList<MyOrderBean.Result> mList) {
        if (pageNo == 1) {
            if (allOrderAdapter != null) allOrderAdapter.setList(mList);
            // An empty first page gets status 2 and any other first page gets 0. Later pages leave
            // the page status alone.
            if (mList.size() == 0) pageStatusManager(2);
            else pageStatusManager(0);
        } else  if (allOrderAdapter != null) allOrderAdapter.addData(mList);

        // A reply shorter than pageSize marks the last page, e.g. 7 of 10 items. An exactly full
        // last page only triggers this after one more request comes back empty.
        if (mList.size() < pageSize) ((SmartRefreshLayout) findCachedViewById(R.id.mRefresh)).e();
    }
}
