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

import h6.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;

import mh.Intrinsics;

import sg.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0004H\u0016J\b\u0010\u0010\u001a\u00020\u0011H\u0016J\b\u0010\u0012\u001a\u00020\u0011H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0005\u001a\u0012\u0012\u0004\u0012\u00020\u00070\u0006j\b\u0012\u0004\u0012\u00020\u0007`\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\fR\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/dravivan/boxcloud/ui/mine/coupon_center/view/CouponCenterActivity;", "Lcom/kotlin/baselibrary/ui/activity/BaseNoNetActivity;", "()V", "mCurrentIndex", "", "mFragments", "Ljava/util/ArrayList;", "Landroidx/fragment/app/Fragment;", "Lkotlin/collections/ArrayList;", "mTitles", "", "", "[Ljava/lang/String;", "mViewPagerAdapter", "Lcom/dravivan/boxcloud/adapter/TabFragmentPagerAdapter;", "getLayoutId", "initListener", "", "initView", "app_release"}, k = 1, mv = {1, 4, 0})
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
        Intrinsics.d(fragmentManager, "supportFragmentManager");
        this.mViewPagerAdapter = new TabFragmentPagerAdapter(fragmentManager, this.mFragments, this.mTitles);
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.ViewIds.mCouponCenterViewPager);
        Intrinsics.d(viewPager, "mCouponCenterViewPager");
        viewPager.setOffscreenPageLimit(this.mTitles.length);
        ViewPager viewPager2 = (ViewPager) _$_findCachedViewById(R.ViewIds.mCouponCenterViewPager);
        Intrinsics.d(viewPager2, "mCouponCenterViewPager");
        viewPager2.setAdapter(this.mViewPagerAdapter);
        ((SlidingTabLayout) _$_findCachedViewById(R.ViewIds.mCouponCenterTabLayout)).setViewPager((ViewPager) _$_findCachedViewById(R.ViewIds.mCouponCenterViewPager));
        ViewPager viewPager3 = (ViewPager) _$_findCachedViewById(R.ViewIds.mCouponCenterViewPager);
        Intrinsics.d(viewPager3, "mCouponCenterViewPager");
        viewPager3.setCurrentItem(this.mCurrentIndex);
        MobclickAgent.onEvent(App.Companion.getMContext(), "mine_menu_coupon_center");
    }

    @Override
    public void initListener() {
        super.initListener();
        ((SlidingTabLayout) _$_findCachedViewById(R.ViewIds.mCouponCenterTabLayout)).setOnTabSelectListener(new OnTabSelectListener() {
            // Shows the page of the selected tab.
            @Override
            public void b(int position) {
                ViewPager viewPager = (ViewPager) CouponCenterActivity.this._$_findCachedViewById(R.ViewIds.mCouponCenterViewPager);
                Intrinsics.d(viewPager, "mCouponCenterViewPager");
                viewPager.setCurrentItem(position);
            }

            @Override
            public void a(int position) {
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
