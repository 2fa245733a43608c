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

import h6.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;

import mh.Intrinsics;

import sg.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0017\u001a\u00020\bH\u0016J\b\u0010\u0018\u001a\u00020\u0019H\u0016J\b\u0010\u001a\u001a\u00020\u0019H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\t\u001a\u0012\u0012\u0004\u0012\u00020\u000b0\nj\b\u0012\u0004\u0012\u00020\u000b`\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00110\u0010X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0012R\u000e\u0010\u0013\u001a\u00020\u0014X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0015\u001a\u0004\u0018\u00010\u0016X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b"}, d2 = {"Lcom/dravivan/boxcloud/ui/mine/my_order/view/MyOrderActivity;", "Lcom/kotlin/baselibrary/ui/activity/BaseNoNetActivity;", "()V", "mAllOrderFragment", "Lcom/dravivan/boxcloud/ui/mine/my_order/view/AllOrderFragment;", "mCancelPayFragment", "Lcom/dravivan/boxcloud/ui/mine/my_order/view/CancelPayFragment;", "mCurrentIndex", "", "mFragments", "Ljava/util/ArrayList;", "Landroidx/fragment/app/Fragment;", "Lkotlin/collections/ArrayList;", "mPaidFragment", "Lcom/dravivan/boxcloud/ui/mine/my_order/view/PaidFragment;", "mTitles", "", "", "[Ljava/lang/String;", "mTobePaidFragment", "Lcom/dravivan/boxcloud/ui/mine/my_order/view/TobePaidFragment;", "mViewPagerAdapter", "Lcom/dravivan/boxcloud/adapter/TabFragmentPagerAdapter;", "getLayoutId", "initListener", "", "initView", "app_release"}, k = 1, mv = {1, 4, 0})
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
        Intrinsics.d(supportFragmentManager, "supportFragmentManager");
        this.mViewPagerAdapter = new TabFragmentPagerAdapter(supportFragmentManager, this.mFragments, this.mTitles);
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.mMyOrderViewPage);
        Intrinsics.d(viewPager, "mMyOrderViewPage");
        viewPager.setOffscreenPageLimit(this.mTitles.length);
        ViewPager viewPager2 = (ViewPager) _$_findCachedViewById(R.id.mMyOrderViewPage);
        Intrinsics.d(viewPager2, "mMyOrderViewPage");
        viewPager2.setAdapter(this.mViewPagerAdapter);
        ((SlidingTabLayout) _$_findCachedViewById(R.id.mMyOrderTabLayout)).setViewPager((ViewPager) _$_findCachedViewById(R.id.mMyOrderViewPage));
        ViewPager viewPager3 = (ViewPager) _$_findCachedViewById(R.id.mMyOrderViewPage);
        Intrinsics.d(viewPager3, "mMyOrderViewPage");
        viewPager3.setCurrentItem(this.mCurrentIndex);
        MobclickAgent.onEvent(App.Companion.getMContext(), "mine_menu_my_order");
    }

    @Override // com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
    public void initListener() {
        super.initListener();
        ((SlidingTabLayout) _$_findCachedViewById(R.id.mMyOrderTabLayout)).setOnTabSelectListener(new OnTabSelectListener() {

            // Tab selected: show its page and report the tab event
            @Override
            public void b(int position) {
                ViewPager viewPager = (ViewPager) MyOrderActivity.this._$_findCachedViewById(R.id.mMyOrderViewPage);
                Intrinsics.d(viewPager, "mMyOrderViewPage");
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
            public void a(int position) {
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
