package com.dravivan.boxcloud.ui.mine.message_center.view;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.adapter.TabFragmentPagerAdapter;
import com.dravivan.boxcloud.config.App;
import com.dravivan.boxcloud.contract.MessageCenterContract;
import com.umeng.analytics.MobclickAgent;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.HashMap;

/**
 * 消息中心
 */
public final class MessageCenterActivity extends com.kotlin.baselibrary.ui.activity.BaseActivity<com.dravivan.boxcloud.ui.mine.message_center.presenter.MessageCenterPresenter> implements com.dravivan.boxcloud.contract.MessageCenterContract.View {
    /**
     * Stays 0 in this class, so the pager always opens on the first tab.
     */
    private int mCurrentIndex = 0;
    /**
     * Tab labels by index. They must stay in the same order as the fragments added to mFragments
     * in initView.
     */
    private final java.lang.String[] mTitles = {"重要通知", "系统公告", "活动资讯"};
    private com.dravivan.boxcloud.adapter.TabFragmentPagerAdapter mViewPagerAdapter;
    private java.util.ArrayList<androidx.fragment.app.Fragment> mFragments = new java.util.ArrayList<>();
    /**
     * The three tab fragments are built once with the activity, so each tab keeps the same
     * instance for the activity's lifetime.
     */
    private final com.dravivan.boxcloud.ui.mine.message_center.view.ActivityInfoFragment mActivityInfoFragment = new com.dravivan.boxcloud.ui.mine.message_center.view.ActivityInfoFragment();
    private final com.dravivan.boxcloud.ui.mine.message_center.view.SystemMsgFragment mSystemMsgFragment = new com.dravivan.boxcloud.ui.mine.message_center.view.SystemMsgFragment();
    private final com.dravivan.boxcloud.ui.mine.message_center.view.ImportantNoticeFragment mImportantNoticeFragment = new com.dravivan.boxcloud.ui.mine.message_center.view.ImportantNoticeFragment();
    private java.util.HashMap viewCache;
    
    @java.lang.Override()
    public com.dravivan.boxcloud.ui.mine.message_center.presenter.MessageCenterPresenter createPresenter() {
        return new com.dravivan.boxcloud.ui.mine.message_center.presenter.MessageCenterPresenter(this);
    }
    
    @java.lang.Override()
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }
    
    @java.lang.Override()
    public void initView() {
        super.initView();
        // This add order fixes the tab positions. Any pos handed to showUnReadMsg or hideUnReadMsg
        // refers to this order: 0, 1, 2.
        mFragments.add(mImportantNoticeFragment);
        mFragments.add(mSystemMsgFragment);
        mFragments.add(mActivityInfoFragment);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        mViewPagerAdapter = new TabFragmentPagerAdapter(supportFragmentManager, mFragments, mTitles);
        ViewPager viewPager = (ViewPager) findViewCached(R.id.msgCenterViewPage);
        // setViewPager below builds its tabs from the pager's adapter, so the adapter has to be
        // set first.
        viewPager.setAdapter(mViewPagerAdapter);
        ((SlidingTabLayout) findViewCached(R.id.mMsgCenterTabLayout)).setViewPager((ViewPager) findViewCached(R.id.msgCenterViewPage));
        ((ViewPager) findViewCached(R.id.msgCenterViewPage)).setCurrentItem(mCurrentIndex);
        // Fires on every initView, so each opening of the message center is counted once.
        MobclickAgent.onEvent(App.Companion.getMContext(), "mine_menu_msg_center");
        // Unread counts are asked for once here. Nothing else in this class asks again.
        getPresenter().requestUnReadMsgCount();
    }
    
    @java.lang.Override()
    public void initListener() {
        super.initListener();
        ((SlidingTabLayout) findViewCached(R.id.mMsgCenterTabLayout)).setOnTabSelectListener(new OnTabSelectListener() {
            // Selecting a tab moves the pager to the same position. The other callback is left
            // empty.
            @java.lang.Override()
            public void onTabSelect(int position) {
                ((ViewPager) findViewCached(R.id.msgCenterViewPage)).setCurrentItem(position);
            }

            @java.lang.Override()
            public void onTabReselect(int position) {
            }
        });
    }
    
    /**
     * pos is a tab index in mFragments order.
     */
    @java.lang.Override()
    public void showUnReadMsg(int pos) {
        ((SlidingTabLayout) findViewCached(R.id.mMsgCenterTabLayout)).showDot(pos);
        ((SlidingTabLayout) findViewCached(R.id.mMsgCenterTabLayout)).setMsgMargin(pos, 35.0F, 0.0F);
    }
    
    @java.lang.Override()
    public void hideUnReadMsg(int pos) {
        ((SlidingTabLayout) findViewCached(R.id.mMsgCenterTabLayout)).hideMsg(pos);
    }
    
    public MessageCenterActivity() {
        super();
    }
    
    /**
     * The contract methods below only pass through to the contract's default behaviour, with no
     * activity-specific handling.
     */
    @java.lang.Override()
    public void showTitle(java.lang.String title) {
        MessageCenterContract.View.super.showTitle(title);
    }
    
    /**
     * The cache exists only after the first lookup, so clearing before then does nothing.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    @java.lang.Override()
    public void pageStatusManager(int status) {
        MessageCenterContract.View.super.pageStatusManager(status);
    }
    
    /**
     * Caches views by id until clearViewCache. A null result is stored but counts as a miss, so
     * the lookup runs again on the next call.
     */
    public android.view.View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    @java.lang.Override()
    public void onRefreshed() {
        MessageCenterContract.View.super.onRefreshed();
    }
    
    @java.lang.Override()
    public void hideLoading() {
        MessageCenterContract.View.super.hideLoading();
    }
    
    @java.lang.Override()
    public void showEmpty() {
        MessageCenterContract.View.super.showEmpty();
    }
}
