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

import h6.b;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * <p>
 *     描述:传输列表Activity
 */
@Metadata(mv = {1, 4, 0}, bv = {1, 0, 3}, k = 1, d1 = {"\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0015\u001a\u00020\tH\u0016J\b\u0010\u0016\u001a\u00020\u0017H\u0016J\b\u0010\u0018\u001a\u00020\u0017H\u0016J\u000e\u0010\u0019\u001a\u00020\u00172\u0006\u0010\u001a\u001a\u00020\tR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\n\u001a\u0012\u0012\u0004\u0012\u00020\f0\u000bj\b\u0012\u0004\u0012\u00020\f`\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00040\u000fX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0010R\u000e\u0010\u0011\u001a\u00020\u0012X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0013\u001a\u0004\u0018\u00010\u0014X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b"}, d2 = {"Lcom/dravivan/boxcloud/ui/cloud_phone/transfer_list/view/TransferListActivity;",
        "Lcom/kotlin/baselibrary/ui/activity/BaseNoNetActivity;", "()V", "deviceId", "", "install", "", "isUpload",
        "mCurrentIndex", "", "mFragments", "Ljava/util/ArrayList;", "Landroidx/fragment/app/Fragment;",
        "Lkotlin/collections/ArrayList;", "mTitles", "", "[Ljava/lang/String;", "mUploadingFragment",
        "Lcom/dravivan/boxcloud/ui/cloud_phone/transfer_list/view/UploadingFragment;", "mViewPagerAdapter",
        "Lcom/dravivan/boxcloud/adapter/TabFragmentPagerAdapter;", "getLayoutId", "initData", "", "initListener",
        "updateUploadingCount", "count", "app_release"})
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
        ((CustomSlidingTabLayout)(getViewById(R.id.mCustomSlidingTabLayout))).setOnTabSelectListener((b)(new b() {
            @Override
            public void a(int position) {
            }

            @Override
            public void b(int position) {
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

    @Override
    public void clearViewCache() {
        HashMap viewCache = this._$_findViewCache;
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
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
