package com.dravivan.boxcloud.ui.cloud_phone.transfer_list.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.adapter.TabFragmentPagerAdapter;
import com.dravivan.boxcloud.config.App;
import com.dravivan.boxcloud.widgets.CustomSlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>
 *     描述:传输列表Activity
 */
public final class TransferListActivity extends BaseNoNetActivity {
    public TabFragmentPagerAdapter mViewPagerAdapter;
    public int mCurrentIndex;
    public final String[] mTitles = new String[]{"正在上传", "上传记录"};
    public ArrayList<Fragment> mFragments = new ArrayList();
    public final UploadingFragment mUploadingFragment = new UploadingFragment();
    public String deviceId;
    public boolean install = true;
    public boolean isUpload;
    public HashMap _$_findViewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_list;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String extraDeviceId = extras.getString("deviceId");
                Intrinsics.checkNotNull(extraDeviceId);
                this.deviceId = extraDeviceId;
                this.install = extras.getBoolean("is_auto_install");
            }
        }

        Bundle bundle = new Bundle();
        String uploadingDeviceId = this.deviceId;
        if (uploadingDeviceId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceId");
        }

        bundle.putString("deviceId", uploadingDeviceId);
        bundle.putBoolean("is_auto_install", this.install);
        bundle.putBoolean("is_upload", this.isUpload);
        this.mUploadingFragment.setArguments(bundle);
        this.mFragments.add(this.mUploadingFragment);
        ArrayList fragments = this.mFragments;
        UploadRecordFragment.Companion companion = UploadRecordFragment.Companion;
        String recordDeviceId = this.deviceId;
        if (recordDeviceId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceId");
        }

        fragments.add(companion.createInstance(recordDeviceId));
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        fragments = this.mFragments;
        String[] titles = this.mTitles;
        this.mViewPagerAdapter = new TabFragmentPagerAdapter(fragmentManager, fragments, titles);
        ViewPager viewPager = (ViewPager)(getViewById(R.id.mViewPager));
        Intrinsics.checkNotNullExpressionValue(viewPager, "mViewPager");
        viewPager.setOffscreenPageLimit(mTitles.length);
        ViewPager pager = (ViewPager)(getViewById(R.id.mViewPager));
        Intrinsics.checkNotNullExpressionValue(pager, "mViewPager");
        pager.setAdapter(this.mViewPagerAdapter);
        ((CustomSlidingTabLayout)(getViewById(R.id.mCustomSlidingTabLayout))).setViewPager((ViewPager)(getViewById(R.id.mViewPager)));
        pager = (ViewPager)(getViewById(R.id.mViewPager));
        Intrinsics.checkNotNullExpressionValue(pager, "mViewPager");
        pager.setCurrentItem(this.mCurrentIndex);
        ((CustomSlidingTabLayout)(getViewById(R.id.mCustomSlidingTabLayout))).showTabCount(0, 0, 15);
    }

    @Override
    public void initListener() {
        super.initListener();
        ((CustomSlidingTabLayout)(getViewById(R.id.mCustomSlidingTabLayout))).setOnTabSelectListener((OnTabSelectListener)(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                ViewPager viewPager = (ViewPager)(TransferListActivity.this.getViewById(R.id.mViewPager));
                Intrinsics.checkNotNullExpressionValue(viewPager, "mViewPager");
                viewPager.setCurrentItem(position);
                switch(position) {
                    case 0:
                        MobclickAgent.onEvent(App.Companion.getMContext(), "uploading_menu_uploading");
                        break;
                    case 1:
                        MobclickAgent.onEvent(App.Companion.getMContext(), "uploading_menu_upload_record");
                }

            }
        }));
    }

    public final void updateUploadingCount(int count) {
        ((CustomSlidingTabLayout)(getViewById(R.id.mCustomSlidingTabLayout))).showTabCount(0, count, 15);
    }

    public void clearViewCache() {
        HashMap viewCache = this._$_findViewCache;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    public View getViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }
}
