/*
 * Hosts the buy screen, a tab strip over a ViewPager with one device-selection page per product
 * and a final extension-service page. Setup and the reload button ask the presenter for the
 * purchase-count limit. Its success handler then requests the product types, and
 * getDeviceTypeSelectList rebuilds the pages and tabs. Index i of the page list pairs with index i
 * of the tab list, and the pager adapter is built over these two list objects. Views come from an
 * id cache that is emptied in onDestroyView.
 */
package com.dravivan.boxcloud.ui.buy.index.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.sollerix.statusview.StatusFrameLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.contract.DeviceTypeSelectContract;
import com.dravivan.boxcloud.ui.buy.extent_server.view.ExtentServerFragment;
import com.dravivan.boxcloud.ui.buy.index.model.bean.BuyTabBean;
import com.dravivan.boxcloud.ui.buy.index.presenter.DeviceTypeSelectPresenter;
import com.dravivan.boxcloud.ui.buy.index.widget.DeviceTypeSelectPagerAdapter;
import com.dravivan.boxcloud.widgets.CustomSlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;

public final class BuyFragment extends com.kotlin.baselibrary.ui.fragment.BaseFragment<com.dravivan.boxcloud.ui.buy.index.presenter.DeviceTypeSelectPresenter> implements com.dravivan.boxcloud.contract.DeviceTypeSelectContract.View {
    public com.dravivan.boxcloud.ui.buy.index.widget.DeviceTypeSelectPagerAdapter mDeviceTypeSelectPagerAdapter;
    /**
     * Filled in getDeviceTypeSelectList in step with mDeviceTypeSelectTabBeanList. It is final
     * because the adapter is handed this exact object.
     */
    public final java.util.ArrayList<androidx.fragment.app.Fragment> mFragments = new ArrayList<>();
    public final java.util.ArrayList<com.dravivan.boxcloud.ui.buy.index.model.bean.BuyTabBean> mDeviceTypeSelectTabBeanList = new ArrayList<>();
    public java.util.HashMap mViewCache;
    
    @java.lang.Override
    public int getLayoutId() {
        return R.layout.fragment_buy;
    }
    
    @java.lang.Override
    public com.dravivan.boxcloud.ui.buy.index.presenter.DeviceTypeSelectPresenter createPresenter() {
        return new DeviceTypeSelectPresenter(this);
    }
    
    @java.lang.Override
    public void initData() {
        super.initData();
        StatusFrameLayout layout = (StatusFrameLayout) _$_findCachedViewById(R.id.mStatusLayout);
        setStatusView(layout);
        // Starts the load chain: the limit answer arrives in getBuyCountLimitSuccess, which then
        // requests the product types.
        getPresenter().requestBuyCountLimit();
        pageStatusManager(1);
        FragmentManager childFragmentManager = getChildFragmentManager();
        mDeviceTypeSelectPagerAdapter = new DeviceTypeSelectPagerAdapter(childFragmentManager, mDeviceTypeSelectTabBeanList, mFragments);
        ViewPager pager = (ViewPager) _$_findCachedViewById(R.id.deviceTypeSelectViewPager);
        pager.setAdapter(mDeviceTypeSelectPagerAdapter);
        // Page 1 is selected at setup, the same page gotoBuyDeviceFragment picks when there are at
        // least two products.
        pager.setCurrentItem(1);
    }
    
    /**
     * 切换框体
     */
    @java.lang.Override
    public void pageStatusManager(int status) {
        DeviceTypeSelectContract.View.DefaultImpls.pageStatusManager(this, status);
        showPageStatus(status);
    }
    
    /**
     * 跳转到扩展服务
     */
    public final void gotoExtentServerFragment() {
        ViewPager pager = (ViewPager) _$_findCachedViewById(R.id.deviceTypeSelectViewPager);
        // The extension-service page is appended last in getDeviceTypeSelectList, so this aims at
        // the end of the pager.
        pager.setCurrentItem(mDeviceTypeSelectTabBeanList.size());
    }
    
    /**
     * 跳转到购买设备
     */
    public final void gotoBuyDeviceFragment() {
        ViewPager pager = (ViewPager) _$_findCachedViewById(R.id.deviceTypeSelectViewPager);
        // More than two tabs means at least two products plus the extension tab. For example, 3
        // products give 4 tabs and page 1, while 1 product gives 2 tabs and page 0.
        pager.setCurrentItem(mDeviceTypeSelectTabBeanList.size() > 2 ? 1 : 0);
    }
    
    /**
     * 初始化列表信息
     */
    @java.lang.Override
    public void getDeviceTypeSelectList(
    java.util.List<com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceTypeSelectBean.Result> list, int limitCount) {
        // Both lists are cleared and refilled in place, not replaced, because the adapter was
        // built over these same objects.
        mFragments.clear();
        mDeviceTypeSelectTabBeanList.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int productId = list.get(i).getId();
            mFragments.add(DeviceSelectFragment.Companion.newInstance(productId, limitCount));
            mDeviceTypeSelectTabBeanList.add(new BuyTabBean(list.get(i).getProductName(), productId));
        }
        mFragments.add(new ExtentServerFragment());
        // The extension tab gets product id 0, which onActivityResult also matches. With an empty
        // product list this is the only page.
        mDeviceTypeSelectTabBeanList.add(new BuyTabBean("\u6269\u5c55\u670d\u52a1", 0));
        ((CustomSlidingTabLayout) _$_findCachedViewById(R.id.tabLayout)).setViewPager((ViewPager) _$_findCachedViewById(R.id.deviceTypeSelectViewPager));
        if (mDeviceTypeSelectPagerAdapter != null) {
            mDeviceTypeSelectPagerAdapter.notifyDataSetChanged();
        }
        ViewPager pager = (ViewPager) _$_findCachedViewById(R.id.deviceTypeSelectViewPager);
        // The limit equals the page count, so the pager keeps every page alive instead of
        // destroying pages out of view.
        pager.setOffscreenPageLimit(mDeviceTypeSelectTabBeanList.size());
    }
    
    @java.lang.Override
    public void initListener() {
        super.initListener();
        ((CustomSlidingTabLayout) _$_findCachedViewById(R.id.tabLayout)).setOnTabSelectListener(new OnTabSelectListener() {
            @java.lang.Override
            public void onTabSelect(int position) {
                ViewPager pager = (ViewPager) BuyFragment.this._$_findCachedViewById(R.id.deviceTypeSelectViewPager);
                pager.setCurrentItem(position);
            }

            @java.lang.Override
            public void onTabReselect(int position) {}
        });
        ((StatusFrameLayout) _$_findCachedViewById(R.id.mStatusLayout)).setChildClickListener(R.id.tvNetworkReload, new View.OnClickListener() {
            @java.lang.Override
            public final void onClick(View it) {
                BuyFragment.this.pageStatusManager(1);
                BuyFragment.this.getPresenter().requestBuyCountLimit();
            }
        });
    }
    
    public final void loadingFinish() {
        // Status 0 replaces the status 1 set when requests start in initData and on reload.
        pageStatusManager(0);
    }
    
    /**
     * 获取购买数量限制
     */
    @java.lang.Override
    public void getBuyCountLimitSuccess(int limitCount) {
        // The limit is handed on with the type request rather than stored here.
        // getDeviceTypeSelectList later receives a limit that it gives to every product page.
        getPresenter().requestDeviceTypeSelect(limitCount);
    }
    
    @java.lang.Override
    public void onActivityResult(int requestCode, int resultCode,
    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras;
        Integer callBackProductId;
        if (data != null && (extras = data.getExtras()) != null) {
            // Bundle.getInt returns 0 for a missing key, so a result without a product id reaches
            // the extension page, whose tab id is 0.
            callBackProductId = extras.getInt("productId");
        } else {
            callBackProductId = null;
        }
        // Forward the result only to the page of the product it belongs to
        int size = mFragments.size();
        // One counter indexes both lists, so they must stay the same length. Every page whose tab
        // id matches gets the result, and nothing is forwarded without data or extras.
        for (int i = 0; i < size; i++) {
            int productId = mDeviceTypeSelectTabBeanList.get(i).getProductId();
            if (callBackProductId != null && productId == callBackProductId.intValue()) {
                mFragments.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    
    @java.lang.Override
    public View _$_findCachedViewById(int viewId) {
        if (mViewCache == null) {
            mViewCache = new HashMap();
        }
        View view = (View) mViewCache.get(viewId);
        // A null stored for an id that was not found reads as a miss and is looked up again.
        // Before the fragment has a view, nothing is cached and null is returned.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            mViewCache.put(viewId, view);
        }
        return view;
    }
    
    @java.lang.Override
    public void _$_clearFindViewByIdCache() {
        HashMap viewCache = this.mViewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    @java.lang.Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; without clearing, a recreated view would
        // be served stale references.
        _$_clearFindViewByIdCache();
    }
}
