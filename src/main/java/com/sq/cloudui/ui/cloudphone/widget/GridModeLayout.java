/*
 * Shows the device machine list as a two-column vertical grid in a RecyclerView, filling the
 * layout hooks of BaseCpModeLayout. initView creates the grid manager, spacing decoration and
 * MachineGridListAdapter once and binds them. initListener and setDataList use mAdapter without a
 * null check, so they need initView to have run first. Data and refresh calls go to the adapter,
 * while page position reads and scrolls go through the grid manager.
 */
package com.sq.cloudui.ui.cloudphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sq.cloudui.R;
import com.sq.cloudui.ui.cloudphone.DeviceMachineUtil;
import com.sq.cloudui.ui.cloudphone.adapter.BaseMachineListAdapter;
import com.sq.cloudui.ui.cloudphone.adapter.MachineGridListAdapter;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.util.SizeUtil;
import com.sq.cloudui.wiget.help.GridSpaceItemDecoration;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

import java.util.List;

/**
 * 宫格 Layout
 */
public class GridModeLayout extends BaseCpModeLayout {

    /** 宫格 列 数量 */
    private static final int GRID_SPAN_COUNT = 2;

    private RecyclerView mRecyclerView;
    /**
     * Typed as LinearLayoutManager but holds a GridLayoutManager, so positions read or scrolled
     * through it are adapter indexes counted across both columns.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private GridSpaceItemDecoration mGridSpaceItemDecoration;
    private MachineGridListAdapter mAdapter;

    public GridModeLayout(@NonNull Context context) {
        super(context);
    }

    public GridModeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridModeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GridModeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bp_cpl_layout_mode_grid;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = findViewById(R.id.rv_grid_card_device);
        // Gap between cards: 16dp converted to pixels for the current screen density.
        int space = SizeUtil.dp2px(getContext(), 16.0F);
        // Each part is created only when null, so a repeated initView reuses it; for the
        // decoration this also keeps the gap from being added twice.
        if (null == mLinearLayoutManager) {
            mLinearLayoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        }
        if (null == mGridSpaceItemDecoration) {
            // Its span count must equal the manager's so the gaps line up with the columns.
            mGridSpaceItemDecoration = new GridSpaceItemDecoration(GRID_SPAN_COUNT, space, 0, true, true);
            mRecyclerView.addItemDecoration(mGridSpaceItemDecoration);
        }
        if (null == mAdapter) {
            mAdapter = new MachineGridListAdapter(true);
        }

        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // The outer listener is read on each change rather than captured here, so a listener set
        // later still receives events, and a change with no listener set is dropped.
        mAdapter.registerAdapterDataObserver(new EveryChangeAdapterObserver() {
            @Override
            public void onEveryItemChange() {
                if (mEveryAdapterItemChangeListener != null) {
                    mEveryAdapterItemChangeListener.onEveryItemChange();
                }
            }
        });
    }

    @Override
    public void setDataList(List<DeviceMachine> list) {
        // A null list leaves the current data in place; an empty list is passed on to the adapter.
        if (null == list) {
            return;
        }
        mAdapter.setDataList(list);
    }

    @Override
    public void addDataList(List<DeviceMachine> list) {
        // A null or empty list, or a call before the adapter exists, adds nothing.
        if (list != null && !list.isEmpty()) {
            if (mAdapter != null) {
                mAdapter.addData(list);
            }
        }
    }

    @Override
    public int getLayoutCurrPagePosition() {
        // 获取当前的第一个完全可见 Item 的位置索引
        return mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
    }

    @Override
    public void setLayoutCurrPagePosition(int position) {
        mLinearLayoutManager.scrollToPosition(position);
    }

    @Override
    public void setOnAdapterChildClickListener(BaseMachineListAdapter.OnChildClickListener listener) {
        if (null != mAdapter) {
            mAdapter.setOnChildClickListener(listener);
        }
    }

    @Override
    public void setOnEveryAdapterItemChangeListener(OnEveryChangeAdapterListener listener) {
        this.mEveryAdapterItemChangeListener = listener;
    }

    @Override
    protected BaseEasyAdapter<DeviceMachine> getLayoutAdapter() {
        return mAdapter;
    }

    @Override
    public void notifyRefreshItem(String userPhoneId) {
        int position = DeviceMachineUtil.findDevicePosition(mAdapter.getDataList(), userPhoneId);
        // A negative index means the id was not found in the current data, so nothing is redrawn.
        if (position < 0) {
            return;
        }
        mAdapter.notifyItemChanged(position);
    }
}
