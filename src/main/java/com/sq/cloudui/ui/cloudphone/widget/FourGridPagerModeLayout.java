/*
 * Splits the device list into pages of four and shows them in a vertical ViewPager2, where each
 * page holds its own grid RecyclerView. The inner PageAdapter keeps the whole flat device list and
 * reports one item per page. On bind it slices out that page's devices into a child grid adapter
 * whose cell height comes from the screen size and orientation. Because getLayoutAdapter returns
 * null, the data and refresh calls are overridden to go through PageAdapter. The indicator tracks
 * the page count and current page, and an orientation change re-sets the adapter and restores the
 * page.
 */
package com.sq.cloudui.ui.cloudphone.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.sq.cloudui.R;
import com.sq.cloudui.pub.ActivityKit;
import com.blankj.utilcode.util.BarUtils;
import com.sq.cloudui.pub.ResUtil;
import com.sq.cloudui.ui.cloudphone.DeviceMachineUtil;
import com.sq.cloudui.ui.cloudphone.adapter.BaseMachineListAdapter;
import com.sq.cloudui.ui.cloudphone.adapter.MachineGridListAdapter;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.wiget.banner.RecyclerIndicator;
import com.sq.cloudui.wiget.help.GridSpaceItemDecoration;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.ScreenUtils;

/**
 * 四宫格翻页模式
 */
public class FourGridPagerModeLayout extends BaseCpModeLayout {
    /**
     * Devices per page, and also the divisor that maps a device index to its page index.
     */
    private static final int PAGE_SIZE = 4;
    private ViewPager2 mViewPager;
    private PageAdapter mAdapter;
    private RecyclerIndicator mIndicator;
    private View mIndicatorContainer;
    /**
     * Handed to each page's child adapter at bind time, so it only reaches pages bound after it is
     * set.
     */
    private BaseMachineListAdapter.OnChildClickListener mOnAdapterChildClickListener;

    public FourGridPagerModeLayout(@NonNull Context context) {
        super(context);
    }

    public FourGridPagerModeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FourGridPagerModeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FourGridPagerModeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected BaseEasyAdapter<DeviceMachine> getLayoutAdapter() {
        // With null here, the inherited refreshMachineLockState returns without doing anything.
        return null;
    }

    @Override
    public void addDataList(List<DeviceMachine> datas) {
        // Replaces rather than appends, because PageAdapter.setDataList clears its list before
        // copying the new one in.
        mAdapter.setDataList(datas);
    }

    @Override
    public int getLayoutCurrPagePosition() {
        return mViewPager.getCurrentItem();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bp_cpl_layout_mode_four_grid_pager;
    }

    @Override
    protected void initListener() {
        mAdapter.registerAdapterDataObserver(new EveryChangeAdapterObserver() {
            @Override
            public void onEveryItemChange() {
                if (mEveryAdapterItemChangeListener != null) {
                    mEveryAdapterItemChangeListener.onEveryItemChange();
                }
                // Visibility follows the device count while the dot count follows pages, e.g. 9
                // devices give 8/4 + 1 = 3 dots.
                int itemSize = mAdapter.getDataList().size();
                int pageCount = mAdapter.getItemCount();
                if (itemSize <= 0) {
                    mIndicatorContainer.setVisibility(GONE);
                } else {
                    mIndicatorContainer.setVisibility(VISIBLE);
                }
                mIndicator.setIndicatorSize(pageCount);
            }
        });
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mIndicator.setCurrSelectPosition(position);
            }
        });
    }

    @Override
    protected void initView(View layoutView) {
        mViewPager = findViewById(R.id.bp_vp_four_grid_wrap);
        mIndicator = findViewById(R.id.bp_riv_four_grid_indicator);
        mIndicatorContainer = findViewById(R.id.bp_cv_four_grid_indicator_container);
        // ViewPager2's first child is its internal RecyclerView, and removing its animator stops
        // page-level change animations.
        View child = mViewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).setItemAnimator(null);
        }
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        mAdapter = new PageAdapter();
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void notifyRefreshItem(String deviceId) {
        mAdapter.notifyRefreshItem(deviceId);
    }

    @Override
    protected void onRefreshUiOrientationChanged(Configuration newConfig) {
        super.onRefreshUiOrientationChanged(newConfig);
        if (mViewPager != null && mAdapter != null) {
            // Restoring is skipped when the saved page falls outside the current page count.
            int currentItem = mViewPager.getCurrentItem();
            int pageCount = mAdapter.getItemCount();
            if (currentItem < 0 || currentItem >= pageCount) {
                return;
            }
            // 重新设置 Adapter 并恢复当前页
            mViewPager.setAdapter(mAdapter);
            // Re-setting the adapter drops the existing page views, so new ones are created with
            // the span count and cell height for the new orientation. The saved page is then shown
            // again without animation.
            mViewPager.setCurrentItem(currentItem, false);
        }
    }

    @Override
    public void setDataList(List<DeviceMachine> datas) {
        mAdapter.setDataList(datas);
    }

    @Override
    public void setLayoutCurrPagePosition(int pos) {
        mViewPager.setCurrentItem(pos, false);
    }

    @Override
    public void setOnAdapterChildClickListener(BaseMachineListAdapter.OnChildClickListener listener) {
        this.mOnAdapterChildClickListener = listener;
    }

    private class PageAdapter extends RecyclerView.Adapter<BaseEasyAdapter.BaseViewHolder> {
        /**
         * The full flat device list; the adapter's items are pages derived from it.
         */
        private List<DeviceMachine> mDataList = new ArrayList<>();

        public MachineGridListAdapter createChildAdapter() {
            float itemHeight = 0f;
            // In portrait the available height is split across two rows, otherwise one row fills
            // it. Example: screen 2400, spacing 10, tab 150, top margin 20, tab bottom margin 30,
            // no nav bar gives (2400 - 20 - 150 - 20 - 10 - 30) / 2 = 1085, versus 2400 - 10 - 150
            // - 20 - 30 = 2190 in the else branch.
            if (com.blankj.utilcode.util.ScreenUtils.isPortrait()) {
                // Portrait removes the grid spacing three times (twice as a float and once as a
                // pixel offset), while landscape removes it once.
                int screenHeight = ScreenUtils.getScreenSize(getContext())[1];
                itemHeight = (screenHeight - ResUtil.getDimension(getContext(), R.dimen.bp_cpl_grid_layout_space) * 2f
                        - ResUtil.getDimension(getContext(), R.dimen.bp_main_tab_layout_height)
                        - ResUtil.getDimension(getContext(), R.dimen.bp_margin_top_below_title_bar)
                        - getContext().getResources().getDimensionPixelOffset(R.dimen.bp_cpl_grid_layout_space)
                        - ResUtil.getDimension(getContext(), R.dimen.bp_main_tab_layout_margin_bottom)
                        - (BarUtils.isNavBarVisible(ActivityKit.getInstance().getCurrentActivity())
                        ? BarUtils.getNavBarHeight() : 0)) / 2;
            } else {
                int screenHeight = ScreenUtils.getScreenSize(getContext())[1];
                itemHeight = screenHeight - ResUtil.getDimension(getContext(), R.dimen.bp_cpl_grid_layout_space)
                        - ResUtil.getDimension(getContext(), R.dimen.bp_main_tab_layout_height)
                        - ResUtil.getDimension(getContext(), R.dimen.bp_margin_top_below_title_bar)
                        - ResUtil.getDimension(getContext(), R.dimen.bp_main_tab_layout_margin_bottom)
                        - (BarUtils.isNavBarVisible(ActivityKit.getInstance().getCurrentActivity())
                        ? BarUtils.getNavBarHeight() : 0);
            }
            // The height cap comes from the screen and not from the page's measured size, so every
            // page gets the same value.
            MachineGridListAdapter adapter = new MachineGridListAdapter(true);
            adapter.setMaxItemHeight(itemHeight);
            return adapter;
        }

        public List<DeviceMachine> getDataList() {
            return mDataList;
        }

        @Override
        public int getItemCount() {
            // Counted from the last index with Java's truncating division: 0 devices give -1/4 + 1
            // = 1 page, 4 give 3/4 + 1 = 1, and 5 give 4/4 + 1 = 2.
            return mappingIndex2PageIndex(mDataList.size() - 1) + 1;
        }

        /**
         * 计算索引
         *
         * @param index item索引
         * @return 页索引
         */
        public int mappingIndex2PageIndex(int index) {
            // Indices 0-3 map to page 0 and 4-7 to page 1; -1 also maps to 0 because division
            // truncates toward zero.
            return index / PAGE_SIZE;
        }

        public void notifyRefreshItem(String deviceId) {
            int devicePosition = DeviceMachineUtil.findDevicePosition(mDataList, deviceId);
            // Rebinds only the page that holds the device, e.g. a device at index 6 refreshes page
            // 1.
            notifyItemRangeChanged(mappingIndex2PageIndex(devicePosition), 1);
        }

        public void setDataList(List<DeviceMachine> dataList) {
            if (dataList == null) {
                return;
            }
            // The adapter's items are pages, so the sizes notified are page counts.
            int oldSize = getItemCount();
            // An empty input still gives curSize 1 (-1/4 + 1), so page 0 is reported as changed
            // with no devices.
            int curSize = mappingIndex2PageIndex(dataList.size() - 1) + 1;
            mDataList.clear();
            // 缩小范围，做出删除动画
            if (oldSize > 0 && curSize < oldSize) {
                // Example: going from 10 devices (3 pages) to 5 (2 pages) removes 1 page starting
                // at index 2, then pages 0-1 are reported as changed.
                this.notifyItemRangeRemoved(curSize, oldSize - curSize);
            }

            if (curSize > 0) {
                mDataList.addAll(dataList);
                this.notifyItemRangeChanged(0, curSize);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseEasyAdapter.BaseViewHolder holder, int position) {
            RecyclerView gridRecyclerView = holder.getView(R.id.bp_rv_four_grid);
            // A null slice is replaced with an empty list, so the child adapter still receives a
            // list for this page.
            List<DeviceMachine> pageDataList = DeviceMachineUtil.getPageData(mDataList, position, PAGE_SIZE);
            if (pageDataList == null) {
                pageDataList = new ArrayList<>();
            }
            MachineGridListAdapter adapter = (MachineGridListAdapter) gridRecyclerView.getAdapter();
            // A child adapter is normally attached in onCreateViewHolder, and this covers a grid
            // that arrives without one.
            if (adapter == null) {
                adapter = createChildAdapter();
                gridRecyclerView.setAdapter(adapter);
            }
            adapter.setDataList(pageDataList);
            // Re-applied on every bind, so a listener set after a page was created reaches it on
            // its next bind.
            adapter.setOnChildClickListener(mOnAdapterChildClickListener);
        }

        @NonNull
        @Override
        public BaseEasyAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layoutResId = R.layout.bp_cpl_item_four_grid;
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(layoutResId, parent, false);
            BaseEasyAdapter.BaseViewHolder holder = new BaseEasyAdapter.BaseViewHolder(view);
            RecyclerView rvGrid = holder.getView(R.id.bp_rv_four_grid);
            // spaceItem
            int spaceSize = getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.bp_cpl_grid_layout_space);
            // The span count is fixed when a page view is created, so it only changes once pages
            // are re-created, as after an orientation change.
            int spanCount = getSpanCount(view.getContext());
            GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(spanCount, spaceSize, spaceSize, false, true);
            rvGrid.addItemDecoration(itemDecoration);
            GridLayoutManager layoutManager = new GridLayoutManager(holder.itemView.getContext(), spanCount, RecyclerView.VERTICAL, false);
            rvGrid.setLayoutManager(layoutManager);
            // 取消Item动画，避免闪烁过渡
            rvGrid.setItemAnimator(null);
            MachineGridListAdapter adapter = createChildAdapter();
            rvGrid.setAdapter(adapter);
            return holder;
        }

        private int getSpanCount(Context context) {
            // Four columns in landscape, otherwise a 2 by 2 grid.
            return com.blankj.utilcode.util.ScreenUtils.isLandscape() ? 4 : 2;
        }

    }
}
