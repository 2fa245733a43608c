package com.dravivan.boxcloud.ui.mine.coupon_center.view;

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

public final class CouponCenterActivity extends BaseNoNetActivity {
    public int mCurrentIndex;
    public TabFragmentPagerAdapter mViewPagerAdapter;
    public HashMap _$_findViewCache;
    public final String[] mTitles = {"优惠券", "折扣卡", "红包"};
    public ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_center;
    }

    @Override
    public void initView() {
        super.initView();
        this.mFragments.add(CouponFragment.Companion.newInstance(0));
        this.mFragments.add(DiscountCardFragment.Companion.newInstance(1));
        this.mFragments.add(RedPacketFragment.Companion.newInstance(2));
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        this.mViewPagerAdapter = new TabFragmentPagerAdapter(fragmentManager, this.mFragments, this.mTitles);
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.mCouponCenterViewPager);
        Intrinsics.checkNotNullExpressionValue(viewPager, "mCouponCenterViewPager");
        viewPager.setOffscreenPageLimit(this.mTitles.length);
        ViewPager viewPager2 = (ViewPager) _$_findCachedViewById(R.id.mCouponCenterViewPager);
        Intrinsics.checkNotNullExpressionValue(viewPager2, "mCouponCenterViewPager");
        viewPager2.setAdapter(this.mViewPagerAdapter);
        ((SlidingTabLayout) _$_findCachedViewById(R.id.mCouponCenterTabLayout)).setViewPager((ViewPager) _$_findCachedViewById(R.id.mCouponCenterViewPager));
        ViewPager viewPager3 = (ViewPager) _$_findCachedViewById(R.id.mCouponCenterViewPager);
        Intrinsics.checkNotNullExpressionValue(viewPager3, "mCouponCenterViewPager");
        viewPager3.setCurrentItem(this.mCurrentIndex);
        MobclickAgent.onEvent(App.Companion.getMContext(), "mine_menu_coupon_center");
    }

    @Override
    public void initListener() {
        super.initListener();
        ((SlidingTabLayout) _$_findCachedViewById(R.id.mCouponCenterTabLayout)).setOnTabSelectListener(new OnTabSelectListener() {
            // Shows the page of the selected tab.
            @Override
            public void onTabSelect(int position) {
                ViewPager viewPager = (ViewPager) CouponCenterActivity.this._$_findCachedViewById(R.id.mCouponCenterViewPager);
                Intrinsics.checkNotNullExpressionValue(viewPager, "mCouponCenterViewPager");
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Looks up a view by id once and keeps it for later calls.
    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
}
