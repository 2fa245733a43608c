package com.dravivan.boxcloud.ui.mine.my_order.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.adapter.TabFragmentPagerAdapter;
import com.dravivan.boxcloud.config.App;
import com.umeng.analytics.MobclickAgent;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class MyOrderActivity extends BaseNoNetActivity {
    public HashMap _$_findViewCache;
    public AllOrderFragment mAllOrderFragment = new AllOrderFragment();
    public final CancelPayFragment mCancelPayFragment = new CancelPayFragment();
    public int mCurrentIndex;
    public ArrayList<Fragment> mFragments = new ArrayList<>();
    public final PaidFragment mPaidFragment = new PaidFragment();
    public final String[] mTitles = {"全部", "待支付", "已支付", "已取消"};
    public final TobePaidFragment mTobePaidFragment = new TobePaidFragment();
    public TabFragmentPagerAdapter mViewPagerAdapter;

    @Override // com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override // com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
    public void initView() {
        super.initView();
        this.mFragments.add(this.mAllOrderFragment);
        this.mFragments.add(this.mTobePaidFragment);
        this.mFragments.add(this.mPaidFragment);
        this.mFragments.add(this.mCancelPayFragment);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        this.mViewPagerAdapter = new TabFragmentPagerAdapter(supportFragmentManager, this.mFragments, this.mTitles);
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.mMyOrderViewPage);
        Intrinsics.checkNotNullExpressionValue(viewPager, "mMyOrderViewPage");
        viewPager.setOffscreenPageLimit(this.mTitles.length);
        ViewPager viewPager2 = (ViewPager) _$_findCachedViewById(R.id.mMyOrderViewPage);
        Intrinsics.checkNotNullExpressionValue(viewPager2, "mMyOrderViewPage");
        viewPager2.setAdapter(this.mViewPagerAdapter);
        ((SlidingTabLayout) _$_findCachedViewById(R.id.mMyOrderTabLayout)).setViewPager((ViewPager) _$_findCachedViewById(R.id.mMyOrderViewPage));
        ViewPager viewPager3 = (ViewPager) _$_findCachedViewById(R.id.mMyOrderViewPage);
        Intrinsics.checkNotNullExpressionValue(viewPager3, "mMyOrderViewPage");
        viewPager3.setCurrentItem(this.mCurrentIndex);
        MobclickAgent.onEvent(App.Companion.getMContext(), "mine_menu_my_order");
    }

    @Override // com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
    public void initListener() {
        super.initListener();
        ((SlidingTabLayout) _$_findCachedViewById(R.id.mMyOrderTabLayout)).setOnTabSelectListener(new OnTabSelectListener() {

            // Tab selected: show its page and report the tab event
            @Override
            public void onTabSelect(int position) {
                ViewPager viewPager = (ViewPager) MyOrderActivity.this._$_findCachedViewById(R.id.mMyOrderViewPage);
                Intrinsics.checkNotNullExpressionValue(viewPager, "mMyOrderViewPage");
                viewPager.setCurrentItem(position);
                if (position == 0) {
                    MobclickAgent.onEvent(App.Companion.getMContext(), "my_order_menu_all");
                } else if (position == 1) {
                    MobclickAgent.onEvent(App.Companion.getMContext(), "my_order_menu_to_be_pay");
                } else if (position == 2) {
                    MobclickAgent.onEvent(App.Companion.getMContext(), "my_order_menu_payed");
                } else if (position == 3) {
                    MobclickAgent.onEvent(App.Companion.getMContext(), "my_order_menu_cancel");
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override // com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
